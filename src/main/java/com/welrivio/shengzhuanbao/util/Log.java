package com.welrivio.shengzhuanbao.util;

import com.welrivio.shengzhuanbao.BuildConfig;

/**
 * The app's log: written only in debug builds.
 */
public class Log {

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }
}
