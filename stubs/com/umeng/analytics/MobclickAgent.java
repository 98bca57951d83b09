// Stand-in for Umeng analytics (com.umeng.umsdk:common is not used: a plain stand-in was chosen instead of
// checking whether it runs offline). Statistics are not collected: every call is a no-op.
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
