/*
 * Shows a promotion poster fetched from the server and lets the user share it through the UMeng
 * share SDK or save it to the device. On create, a NetWorkTask posts the OS name and current time
 * and passes the reply to parseResult. A valid image URL is stored in picUrl and drawn with Glide,
 * and 800 ms later the handler reveals the promote button. The button opens a popup of share
 * targets whose clicks return to onClick, which either shares picUrl or starts a background
 * download. Download outcomes and the button reveal all go through the one handler, which
 * onDestroy clears; any failure to get a usable poster shows a toast and closes the screen.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.inter.ImageDownLoadCallBack;
import com.welrivio.shengzhuanbao.service.DownLoadImageService;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

@Route(path = "/app/PromotionPageActivity")
public class PromotionPageActivity extends MainOtherBaseActivity implements View.OnClickListener, UMShareListener, ImageDownLoadCallBack {

    private static final String TAG = "PromotionPageActivity";
    private NetWorkTask netWorkTask;
    private String picUrl;
    private View promotionPlatSelectView;

    /**
     * Created during construction on the main thread, so messages posted from the download
     * callbacks run their toasts and view changes on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    showToast(R.string.save_failed);
                    break;

                case MSG_VISIBLE:
                    showToast(R.string.save_success);
                    break;

                case SHOW_BTN:
                    findViewById(R.id.btn_promote).setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    @Override
    protected void initViews() {
        findViewById(R.id.btn_promote).setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_promotion_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopTitie(R.string.promote_title);
        loadInfo();
        initProgressDialog();
    }

    private void loadInfo() {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            // The argument is ignored; doInBackground builds its own request body.
            netWorkTask.execute("");
        }
    }

    /**
     * Message codes for the handler: download success and download failure; SHOW_BTN below reveals
     * the button.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_promote:
                showPromotionPlatSelectWindow();
                break;

            // The remaining cases are views inside the popup inflated by
            // showPromotionPlatSelectWindow, which sets this activity as their click listener.
            case R.id.share_cancel:
                hidePopupWindow();
                break;
            case R.id.plat_weichat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.plat_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.plat_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.plat_weichat_social:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.plat_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.plat_save_to_local:
                // picUrl is the image URL taken from the last successful reply, the same one the
                // share targets use.
                onDownLoad(picUrl);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private class NetWorkTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            JsonObject object = new JsonObject();
            object.addProperty("os", "android");
            // Milliseconds since the epoch, sent as a string.
            object.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return doPostHttpRequestbyJson("https://203.0.113.10:8888/newapi/tuiGuangPoster", object);
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();

            parseResult(result);

            // Cleared after parsing so loadInfo could start a new request.
            netWorkTask = null;
        }
    }

    private void onDownLoad(String url) {
        // The activity is passed as the callback, so the service reports back through
        // onDownLoadSuccess or onDownLoadFailed.
        DownLoadImageService service = new DownLoadImageService(getApplicationContext(), url, this);
        //启动图片下载的线程
        new Thread(service).start();
    }


    @Override
    public void onDownLoadSuccess(Bitmap bitmap) {
        // The bitmap is not used; only a success toast is posted, 100 ms later, through the
        // handler.
        Message msg = new Message();
        msg.what = MSG_VISIBLE;
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onDownLoadFailed() {
        Message msg = new Message();
        msg.what = MSG_ERROR;
        handler.sendMessageDelayed(msg, 100);
    }

    private void share(SHARE_MEDIA type) {

        // Closes the target popup before handing off to the share SDK.
        hidePopupWindow();
        UMImage image = new UMImage(this, picUrl);
        // A second UMImage from the same URL serves as the thumbnail, compressed with the SCALE
        // style.
        UMImage thumb = new UMImage(this, picUrl);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(thumb);
        new ShareAction(this).setPlatform(type)
                .withMedia(image).withText("边省边赚，惊喜不断")
                .setCallback(this).share();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending SHOW_BTN or toast messages so none of them reach this activity after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        promotionPlatSelectView = null;
    }

    private void showPromotionPlatSelectWindow() {
        // A new popup view is inflated on every tap, and its clickable targets are wired to this
        // activity's onClick.
        promotionPlatSelectView = View.inflate(this, R.layout.select_share_plat_layout, null);
        promotionPlatSelectView.findViewById(R.id.share_cancel).setOnClickListener(this);
        promotionPlatSelectView.findViewById(R.id.plat_weichat).setOnClickListener(this);
        promotionPlatSelectView.findViewById(R.id.plat_weichat_social).setOnClickListener(this);
        promotionPlatSelectView.findViewById(R.id.plat_qq).setOnClickListener(this);
        promotionPlatSelectView.findViewById(R.id.plat_qzone).setOnClickListener(this);
        promotionPlatSelectView.findViewById(R.id.plat_sina).setOnClickListener(this);

        promotionPlatSelectView.findViewById(R.id.plat_save_to_local).setOnClickListener(this);

        // Stored in the inherited popupWindow field and shown pinned to the bottom of the window.
        popupWindow = CommonPopupWindow.getWindow(this, promotionPlatSelectView);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //开始分享
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Each share callback closes the progress dialog and logs; only onResult adds a success
        // toast.
        hideDialog();
        Log.i(TAG, "onStart");
    }

    //分享成功
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.i(TAG, "onResult");
        hideDialog();
        showToast(R.string.share_success);
    }

    //分享失败
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.i(TAG, "onError");
        hideDialog();
    }

    //分享取消
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.i(TAG, "onCancel");
        hideDialog();
    }

    /**
     * Message code that reveals the promote button.
     */
    private static final int SHOW_BTN = 3;

    private void parseResult(String result) {
        Log.i(TAG, "result is: " + result);

        try {
            // An empty reply, a status that isRequestOk rejects, an img value that is not a valid
            // URL, and any exception all end in showFailedInfo, which closes the screen.
            if (TextUtils.isEmpty(result)) {
                showFailedInfo();

            } else {
                JSONObject object = new JSONObject(result);
                if (isRequestOk(object.optString("status"))) {
                    picUrl = object.optString("img");
                    // A missing img gives "" from optString, which is not a valid URL and leads to
                    // showFailedInfo.
                    if (URLUtil.isValidUrl(picUrl)) {
                        ImageView imageView = (ImageView) findViewById(R.id.promtion_pic);

                        Glide.with(this).load(picUrl).into(imageView);
                        // The button appears 800 ms after the poster load starts, so share and
                        // save are offered only once picUrl holds a valid URL.
                        handler.sendEmptyMessageDelayed(SHOW_BTN, 800);
                    } else {
                        showFailedInfo();
                    }
                } else {
                    showFailedInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showFailedInfo();
        }
    }

    private void showFailedInfo() {
        showToast(isNetWorkEnable() ? R.string.load_info_error : R.string.net_work_is_not_avaliable);
        // Closes the activity after the toast, since there is no poster to promote.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to UMShareAPI so the share SDK can finish flows that return
        // through activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
