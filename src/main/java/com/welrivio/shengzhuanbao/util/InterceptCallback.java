package com.welrivio.shengzhuanbao.util;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Navigation callback of the app's routes. A route stopped by LoginIntercepor has already had the
 * login screen opened for it, so every outcome is only logged.
 */
public class InterceptCallback implements NavigationCallback {
    private static final String TAG = "InterceptCallback";

    @Override
    public void onFound(Postcard postcard) {
        Log.i(TAG, "onFound: " + postcard.getPath());
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.i(TAG, "onLost: " + postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
        Log.i(TAG, "onArrival: " + postcard.getPath());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        Log.i(TAG, "onInterrupt: " + postcard.getPath());
    }
}
