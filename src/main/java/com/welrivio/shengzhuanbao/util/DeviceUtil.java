/*
 * Small device helpers: a label for the vendor's system, matched case-insensitively on
 * Build.MANUFACTURER, and screen measures from the display metrics.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {

    /**
     * "sys_miui" on Xiaomi, "sys_flyme" on Meizu, "sys_other" elsewhere.
     */
    public static String getSystem() {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "sys_miui";
        }
        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28 rather than 27.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
