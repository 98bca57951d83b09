package com.welrivio.shengzhuanbao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Locale;

public class LocalTextUtil {

    /**
     * Two decimals with a point, e.g. "12.50", so the text parses back as a double.
     */
    public static String formatDoubleText(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Hides the middle four digits of a phone number: "138****1234".
     */
    public static String dealPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Leaves empty text on the clipboard, so the same link is not picked up again.
     */
    public static void clearClipBoard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
