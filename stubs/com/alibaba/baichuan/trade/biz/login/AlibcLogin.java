// Stand-in for the Alibaba Baichuan trade SDK (not served): Taobao sign-in. The service cannot be had here,
// so every request is answered with a failure on the main thread; it never reports a sign-in.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    // Code passed to onFailure: the Taobao sign-in service is not available in this build.
    private static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static final String MESSAGE_SERVICE_UNAVAILABLE = "Taobao sign-in is not available";

    private static AlibcLogin instance;

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        reportFailure(callback);
    }

    public void logout(AlibcLoginCallback callback) {
        reportFailure(callback);
    }

    private void reportFailure(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_SERVICE_UNAVAILABLE, MESSAGE_SERVICE_UNAVAILABLE);
            }
        });
    }
}
