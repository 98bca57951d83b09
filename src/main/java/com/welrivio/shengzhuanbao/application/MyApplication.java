/*
 * Sets up the process when it starts: onCreate keeps the Application in a static field, starts
 * ARouter, installs the push notification click handler and then registers the device. The device
 * key is read from shared preferences, or created and stored there on first use. Registration
 * posts the key with the OS name on a new thread, so the main thread does not wait on the network,
 * and the server's reply is only logged.
 */
package com.welrivio.shengzhuanbao.application;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.MyUmengNotificationClickHandler;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import java.util.UUID;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static final String DEVICE_KEY = "deviceKey";

    /**
     * Set first thing in onCreate; getDeviceKey reads preferences through it, so it must not be
     * called before onCreate has run.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        PushAgent.getInstance(this).setNotificationClickHandler(new MyUmengNotificationClickHandler());
        registerDevice();
    }

    /**
     * The key this device sends with its requests: made once, kept in the shared preferences.
     */
    public static String getDeviceKey() {
        String deviceKey = SharedPreferenceUtil.getString(instance, DEVICE_KEY, "");
        if (TextUtils.isEmpty(deviceKey)) {
            // A random UUID without its four dashes, leaving 32 hex characters.
            deviceKey = UUID.randomUUID().toString().replace("-", "");
            SharedPreferenceUtil.putString(instance, DEVICE_KEY, deviceKey);
        }
        return deviceKey;
    }

    /**
     * The app has no location source, so no city is known.
     */
    public static String getCity() {
        return "";
    }

    private void registerDevice() {
        // Read on the calling thread before the worker starts, so the key is already stored when
        // the request is sent.
        final String deviceKey = getDeviceKey();
        new Thread() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("deviceKey", deviceKey);
                jsonObject.addProperty("os", Const.OS);
                String result = OkHttpClientManager.getInstance().doPostHttpRequestbyJson(Const.URLS.INIT_INFO, jsonObject);
                Log.i(TAG, "deviceRegister result: " + result);
            }
        }.start();
    }
}
