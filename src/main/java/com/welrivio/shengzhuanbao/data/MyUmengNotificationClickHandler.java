/*
 * Sends every kind of push-notification click to one handler, which starts the start-up activity
 * with the push details attached. Each of the four overridden callbacks only logs its name and
 * calls onMessageClick without calling the base implementation. That replaces the base class's
 * handling for launching the app, opening a URL, opening an activity and custom actions.
 * onMessageClick acts only when the message extras hold both type and androidUrl; otherwise the
 * click does nothing.
 */
package com.welrivio.shengzhuanbao.data;

import android.content.Context;
import android.content.Intent;

import com.welrivio.shengzhuanbao.activity.StartUpActivity;
import com.welrivio.shengzhuanbao.util.Log;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 自定义点击消息后的处理行为时，需要继承UmengNotificationClickHandler，该类已经定义好处理消息的基本行为，
 * 用户可以实现自己的逻辑，自定义处理消息的行为，
 * 另外该类存在dealWithCustomAction接口调用，用于处理用户自定义的消息中心点击事件。
 */

public class MyUmengNotificationClickHandler extends UmengNotificationClickHandler{

    private static final String TAG = "MyUmengNotificationClickHandler";

    /**
     * 处理事件的入口 开发者需要在该方法中实现自己的处理逻辑，比如, 打开一个链接，打开通知指定的app等
     *
     * @param context 用于打开下一个activity等需要context的操作
     * @param msg     UMessage声明，含有txt,icon_url等参数与通知中心对应，可以从中取出，也可以取出extra中的参数
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        Log.i(TAG, "launchApp");
        onMessageClick(context, msg);
    }

    /**
     * 处理打开url的事件 通知点击后可以打开一个链接，这里将对这个行为进行控制
     *
     * @param context 用于打开下一个activity等需要context的操作
     * @param msg     UMessage声明，含有txt,icon_url等参数与通知中心对应，可以从中取出，也可以取出extra中的参数
     */
    @Override
    public void openUrl(Context context, UMessage msg) {
        Log.i(TAG, "openUrl");
        onMessageClick(context, msg);
    }

    /**
     * 处理打开activity的事件 通过控制context去打开某个activity
     *
     * @param context 用于打开下一个activity等需要context的操作
     * @param msg     UMessage声明，含有txt,icon_url等参数与通知中心对应，可以从中取出，也可以取出extra中的参数
     */
    @Override
    public void openActivity(Context context, UMessage msg) {
        Log.i(TAG, "openActivity");
        onMessageClick(context, msg);
    }

    /**
     * 处理用户自定义消息的事件 自定义消息也是一种通知，如果想把这个消息中心作为一些点击事件的入口，可以采用这个方法
     *
     * @param context 用于打开下一个activity等需要context的操作
     * @param msg     UMessage声明，含有txt,icon_url等参数与通知中心对应，可以从中取出，也可以取出extra中的参数
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.i(TAG, "dealWithCustomAction");
        onMessageClick(context, msg);
    }

    /**
     * Needs both type and androidUrl in the extras. The title is optional and only logged, not
     * passed on, and the PushData always gets 0.0 as its third argument.
     */
    private void onMessageClick(Context context, UMessage msg) {
        Map<String, String> map = msg.extra;
        if (map != null && map.containsKey("type") && map.containsKey("androidUrl")) {
            String type = map.get("type");
            String url = map.get("androidUrl");
            String title = map.get("title");
            Log.i(TAG, "url = " + url);
            Log.i(TAG, "type = " + type);
            Log.i(TAG, "detailBackValue = " + title);
            Intent intent = new Intent(context, StartUpActivity.class);
            // Intent.putExtra with an object needs PushData to be Parcelable or Serializable.
            intent.putExtra("pushData", new PushData(type, url, 0.0));
            intent.putExtra("isPush", true);
            // The context here need not be an Activity, and starting an activity from a
            // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
