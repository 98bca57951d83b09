/*
 * Gathers device and app facts: version name, model, the manifest channel tag and a device
 * identifier. It also converts sp units to pixels and checks mobile numbers. The lookups that can
 * fail return an empty string rather than throw.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.regex.Pattern;

public class ByteUtil {

    /**
     * Anchored at both ends, so extra digits or spaces fail: "13812345678" matches, while
     * "1381234567" (10 digits) and "12812345678" (second digit 2) do not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The app's versionName.
     */
    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersion(Context context) {
        return getClientVersion(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data; "" when there is none.
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString("UMENG_CHANNEL");
                if (channel != null) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The phone's IMEI; where the system withholds it, the ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure here, such as a missing permission, is only logged and leaves imei null,
            // so the ANDROID_ID fallback below takes over.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.i("ByteUtil", "getDeviceId: " + e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Callers never get null, even when both sources give nothing.
        return imei == null ? "" : imei;
    }

    /**
     * The size in pixels of sp scaled points.
     */
    public static float getSpTextSize(Context context, int sp) {
        // Scales by the display's scaledDensity, so the result follows the user's font-size
        // setting; e.g. 14 sp at scaledDensity 2.0 gives 28.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMatchPhoneNumber(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone).matches();
    }
}
