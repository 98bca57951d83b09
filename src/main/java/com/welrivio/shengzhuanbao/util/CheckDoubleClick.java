/*
 * Reports a click as a double click when it comes within 500 ms of the last accepted one; rejected
 * clicks keep the old time.
 */
package com.welrivio.shengzhuanbao.util;

public class CheckDoubleClick {
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
