/*
 * Asks the package manager about installed packages. It returns the running app's versionCode, or
 * 0 if its own package cannot be found. It also reports whether another package is installed,
 * judged only by whether the lookup throws NameNotFoundException.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static int getClientVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
