/*
 * Checks a server for a newer app version and, when one exists, offers to download it through
 * DownloadFileService. One shared instance serves as the HTTP callback, the Runnable that shows
 * the dialog, the button listener and the dismiss listener. The flow runs checkUpdateInfo,
 * onResponse, parseUpdateInfo, createUpdateDialog, run, then onClick. The activity and the
 * checking flag are static; dismissing the dialog clears the activity and the instance, so the
 * next getInstance builds a new one.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.DownloadTaskModel;
import com.welrivio.shengzhuanbao.data.UpdateInfo;
import com.welrivio.shengzhuanbao.service.DownloadFileService;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;

import java.io.File;

import okhttp3.Request;

/**
 * 检查更新处理类
 */

public class UpdateManager extends OkHttpClientManager.ResultCallback<String> implements View.OnClickListener, Runnable,
        OnBindViewListener, DialogInterface.OnDismissListener {

    private static final String TAG = "UpdateManager";
    private static FragmentActivity activity;
    private UpdateInfo updateInfo;
    private static UpdateManager updateManager;
    private static boolean isChecking=false;
    private boolean isAutoCheck;

    private TDialog tDialog;

    public static UpdateManager getInstance(FragmentActivity ac) {
        if (updateManager == null) {
            updateManager = new UpdateManager(ac);
        }

        // While a request is in flight the stored activity is kept, so the dialog belongs to the
        // activity that started the check.
        if (!isChecking && ac != null) {
            activity = ac;
        }
        return updateManager;
    }

    private UpdateManager(FragmentActivity ac) {
        activity = ac;
    }



    /**
     * A call made during a running check only overwrites the auto-check mode, which then governs
     * that check's toasts and dialog delay.
     */
    public void checkUpdateInfo(boolean isAutoCheck) {
        this.isAutoCheck = isAutoCheck;
        if (!isChecking) {
            isChecking = true;
            String url = String.format(Const.URLS.CHECK_UPDATE,
                    MyApplication.getDeviceKey(),
                    String.valueOf(AppUtils.getClientVersionCode(activity)));
            OkHttpClientManager.getInstance().httpGetAsyn(url, this);
        }

    }

    private void showManualUpdateError(int errorId) {
        // Automatic checks stay silent; only a user-started check reports errors or an up-to-date
        // result.
        if (!isAutoCheck && activity != null) {
            ToastUtil.showToast(activity, errorId);
        }
    }

    @Override
    public void run() {
        showUpdateWindow();
    }

    private void showUpdateWindow() {
        try {
            tDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_ok: {
                tDialog.dismiss();
                startDownloadVersion();
            }
            break;
            case R.id.update_cancel: {
                tDialog.dismiss();
            }
            break;

            default:
        }
    }

    public void startDownloadVersion() {
        // Does nothing once the activity is cleared; the APK is saved under a fixed name at the
        // external storage root.
        if (activity != null) {
            // 已在下载中则不重复下载
            if (!DownloadFileService.isDownloading(updateInfo.getAppaddress())) {
                Intent intent = new Intent(activity, DownloadFileService.class);
                String uri = updateInfo.getAppaddress();
                String appName = activity.getResources().getString(R.string.app_name);
                String savePath = Environment.getExternalStorageDirectory() + File.separator + "swj.apk";
                DownloadTaskModel model = new DownloadTaskModel(appName, uri, savePath, true, true, 1);
                intent.putExtra(DownloadFileService.EXTRA_PARAM, model);
                activity.startService(intent);
            }
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        Log.i(TAG, "onError");
        isChecking = false;
        showManualUpdateError(R.string.load_info_error);
    }

    @Override
    public void onResponse(String response) {
        Log.i(TAG, "onResponse: " + response);
        // Cleared before parsing, so a new check may start even when parsing fails.
        isChecking = false;
        if (TextUtils.isEmpty(response)) {
            showManualUpdateError(R.string.load_info_error);
            return;
        }
        parseUpdateInfo(response);
    }

    private void parseUpdateInfo(String json) {
        try {
            updateInfo = JSON.parseObject(json, UpdateInfo.class);
            if (updateInfo == null) {
                showManualUpdateError(R.string.load_info_error);
            } else {
                String code = updateInfo.getCode();
                // Any code other than "1" is treated as no update available.
                if ("1".equals(code)) {
                    String version = updateInfo.getVersion();

                    int currentVersionCode = AppUtils.getClientVersionCode(activity);
                    // Only an all-digit version is compared: "12" against installed code 10 opens
                    // the dialog, while "1.2" counts as 0 and reports up to date.
                    int cloudVersion = TextUtils.isDigitsOnly(version) ? Integer.parseInt(version) : 0;
                    if (cloudVersion > currentVersionCode) {
                        createUpdateDialog();
                    } else {
                        showManualUpdateError(R.string.already_newest_verison);
                    }
                } else {
                    showManualUpdateError(R.string.already_newest_verison);
                }
            }
        } catch (Exception e) {
            showManualUpdateError(R.string.load_info_error);
            e.printStackTrace();
        }
    }

    private void createUpdateDialog() {

        TDialog.Builder builder = TDialogUtil.createBuilder(activity, R.layout.update_info_dialog, true, Gravity.CENTER);
        builder.setOnBindViewListener(this);
        builder.setOnDismissListener(this);
        tDialog = builder.create();
        Log.i(TAG, "show deleteConfirmPupWindow");
        // Automatic checks wait one second; the posted Runnable is this instance, so run() shows
        // the dialog on the main thread.
        int delayTime = isAutoCheck ? 1000 : 0;
        new Handler(activity.getMainLooper()).postDelayed(this, delayTime);
    }

    @Override
    public void bindView(BindViewHolder viewHolder) {
        viewHolder.getView(R.id.update_ok).setOnClickListener(this);
        viewHolder.getView(R.id.update_cancel).setOnClickListener(this);
        viewHolder.setText(R.id.update_info, updateInfo.getAppinfo());

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the shared state so the next getInstance starts fresh with a new activity.
        tDialog = null;
        activity = null;
        updateManager = null;
    }
}
