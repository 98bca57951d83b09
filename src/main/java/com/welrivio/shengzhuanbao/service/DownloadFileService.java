/*
 * A started Android service that downloads files with FinalHttp, one download per start command,
 * each tracked by URL in a static map. It can show a progress notification and launch the package
 * installer when done. FinalHttp callbacks go through updateProgress and send, which post messages
 * to a Handler. The handler redraws or cancels notifications, starts the install and removes
 * finished tasks. When the map becomes empty, the service stops itself. totalSize and currentSize
 * are one pair shared by all tasks: updateProgress writes them and showDownloadNotification reads
 * them.
 */
package com.welrivio.shengzhuanbao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.DownloadTaskModel;
import com.welrivio.shengzhuanbao.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownloadFileService extends Service {
    /**
     * Key of the serialized DownloadTaskModel extra that onStartCommand reads.
     */
    public static final String EXTRA_PARAM = "param";

    private static final String TAG = "DownloadFileService";
    private static final int DOWN_LOAD_FINISHED = 1;
    private static final int DOWN_LOAD_PROGRESS_UPDATE = 2;
    private static final int DOWN_LOAD_ERROR = 3;

    /**
     * Set in onCreate and cleared in onDestroy, so isDownloading can tell whether the service is
     * alive.
     */
    private static DownloadFileService instance;

    //记录正在下载的任务名称和url
    private static HashMap<String, DownloadTaskModel> downLoadMap;

    private NotificationManager notificationManager;
    /**
     * Latest byte counts from updateProgress; the error path resets both to zero.
     */
    private long currentSize;
    private long totalSize;

    /**
     * A Handler built without a Looper binds to the constructing thread, here the service's main
     * thread. Notification, install and map work therefore run there, whatever thread the download
     * callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DownloadTaskModel task = (DownloadTaskModel) msg.obj;
            switch (msg.what) {
                case DOWN_LOAD_FINISHED:
                    if (task.getNeedShowNotification()) {
                        notificationManager.cancel(task.getNotificationId());
                    }
                    if (task.getNeedInstall()) {
                        installApk(task.getFileName());
                    }
                    onDownloadFinish(true, task);
                    break;
                case DOWN_LOAD_PROGRESS_UPDATE:
                    if (task.getNeedShowNotification()) {
                        showDownloadNotification(task, "正在下载中", false);
                    }
                    break;
                case DOWN_LOAD_ERROR:
                    if (task.getNeedShowNotification()) {
                        // With both sizes at zero, the failure notification takes the unknown-size
                        // branch and shows "0K/未知大小" with a full bar.
                        totalSize = 0;
                        currentSize = 0;
                        showDownloadNotification(task, "下载失败", true);
                    }
                    onDownloadFinish(false, task);
                    break;
            }
        }
    };

    private void installApk(String currentFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file=new File(currentFileName);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welrivio.shengzhuanbao.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // NEW_TASK is required to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 下载完成回调
     */
    private void onDownloadFinish(boolean isSuccess, DownloadTaskModel taskModel) {
        // Removing the URL makes isDownloading false for it. The service stops only after the last
        // tracked task ends.
        downLoadMap.remove(taskModel.getTaskUrl());
        if (downLoadMap.size() == 0) {
            stopSelf();
        }
    }

    /**
     * Rebuilds the whole notification on each call. isCanDelete picks auto-cancel for the final
     * failure state, or non-clearable while the download runs.
     */
    private void showDownloadNotification(DownloadTaskModel task, String statu, boolean isCanDelete) {
        Notification notification = new Notification();
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (isCanDelete) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = Notification.FLAG_NO_CLEAR;
        }
        notification.icon = R.mipmap.icon;
        notification.tickerText = "正在下载";
        notification.contentView = new RemoteViews(getPackageName(), R.layout.down_progress_view);
        notification.contentIntent = pendingIntent;
        notification.contentView.setTextViewText(R.id.content_view_text1, task.getTaskName() + statu);
        if (totalSize > 0) {
            // The product is computed in long, so large files do not overflow. For example, 512 of
            // 2048 bytes gives 51200/2048 = 25, shown as "25%".
            int progress = (int) (currentSize * 100 / totalSize);
            notification.contentView.setTextViewText(R.id.content_view_text2, progress + "%");
            notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
        } else {
            // When the length is unknown, the text shows kilobytes, e.g. 3072 bytes gives
            // "3K/未知大小", and the bar is drawn full.
            notification.contentView.setTextViewText(R.id.content_view_text2, currentSize / 1024 + "K/未知大小");
            notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
        }
        notificationManager.notify(task.getNotificationId(), notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        instance = this;
        downLoadMap = new HashMap<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a task without a URL is ignored and starts nothing.
        if (intent != null) {
            DownloadTaskModel param = (DownloadTaskModel) intent.getSerializableExtra(EXTRA_PARAM);
            if (param != null && !TextUtils.isEmpty(param.getTaskUrl())) {
                ToastUtil.showToast(this,"开始下载新版本");
                FinalHttp finalHttp = new FinalHttp();
                String url = param.getTaskUrl();
                // Registered before the download begins, so isDownloading is true at once; a
                // repeated URL replaces the earlier entry.
                downLoadMap.put(url, param);
                // Posts a 0/0 update so the notification appears before any bytes arrive.
                updateProgress(param, 0, 0);
                // Data goes to fileName + ".tmp", and onSuccess renames it, so the final path
                // exists only once the download is complete.
                finalHttp.download(url, param.getFileName()+".tmp", new DownloadListner(param));
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadListner extends AjaxCallBack<File> {

        private DownloadTaskModel model;

        public DownloadListner(DownloadTaskModel model) {
            this.model = model;
        }

        @Override
        public void onLoading(long count, long current) {
            super.onLoading(count, current);
            updateProgress(model,count, current);
        }

        @Override
        public void onSuccess(File file) {
            super.onSuccess(file);
            // Moves the temporary file to the plain file name that installApk later opens.
            file.renameTo(new File(model.getFileName()));
            send(model, DOWN_LOAD_FINISHED);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            send(model, DOWN_LOAD_ERROR);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the statics makes isDownloading return false after the service ends.
        instance = null;
        downLoadMap = null;
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    public static boolean isDownloading(String url) {
        return instance != null && downLoadMap != null && downLoadMap.get(url) != null;
    }

    /**
     * Stores the counts before posting, so the handler reads whatever values are latest when it
     * draws.
     */
    private void updateProgress(DownloadTaskModel model,long count, long current) {
        totalSize = count;
        currentSize = current;
        send(model, DOWN_LOAD_PROGRESS_UPDATE);
    }

    /**
     * Wraps the task and message code in a Message for the main-thread handler.
     */
    public void send(DownloadTaskModel model, int what) {
        Message msg = new Message();
        msg.obj = model;
        msg.what = what;
        handler.sendMessage(msg);
    }

}
