// Stand-in for Umeng analytics. The served com.umeng.umsdk:common 9.3.8 does not load under Robolectric (its
// MobclickAgent fails bytecode verification: "Expecting a stackmap frame"), so statistics are not collected here:
// every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
