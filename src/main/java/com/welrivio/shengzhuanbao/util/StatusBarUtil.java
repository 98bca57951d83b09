/*
 * Adjusts an activity's status bar: making it transparent so content draws under it, painting it
 * white with dark icons, or reading its height. Stock window flags are applied by API level. On
 * API 23+, a system string from DeviceUtil selects one of two vendor paths. Each of these sets
 * dark status text through hidden fields reached by reflection, and catches its own exceptions, so
 * a missing field or method leaves the bar unchanged.
 */
package com.welrivio.shengzhuanbao.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 修改状态栏颜色，支持4.4以上版本
 *
 */
public class StatusBarUtil {

    /**
     * 沉浸式状态栏
     *
     * @param activity
     */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // On API 21+ the layout flags let content extend under the bar, which is then drawn fully
        // transparent; on API 19–20 the translucent-status flag is OR-ed into the window
        // attributes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            Log.i("BaseActivity", "低于4.4的android系统版本不存在沉浸式状态栏");
        }

        // On API 23+ this second call replaces the visibility flags set above, so the final set is
        // dark icons plus fullscreen layout, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏深色字体
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }


    /**
     * True from API 19, the first level at which either branch of setStatusBar changes the bar.
     */
    public static boolean isEnableStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    /**
     * 白色状态栏，深色字体
     *
     * @param activity
     */
    public static void setStatusBarColor(Activity activity) {
        // Does nothing below API 23, where dark status-bar icons have no stock flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // 不设置透明防止冲突
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Passing only the light-status flag also drops any fullscreen layout flag set by
            // setStatusBar, so content sits below the white bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            //判断下各个厂商的定制系统标识
            setStatusTextColorForMiNUAndMeiZu(true, activity.getWindow());
        }

    }

    /**
     * 在MIUI V6  Flyme系统中修改状态栏字体颜色
     *
     * @param dark
     * @param window
     */
    private static void setStatusTextColorForMiNUAndMeiZu(boolean dark, Window window) {
        try {
            String system = DeviceUtil.getSystem();
            // Exact match on the system string; any other value leaves the text colour to the
            // stock flag alone.
            if (TextUtils.equals(system, "sys_miui")) {
                setStatusBarDarkMode(dark, window);
            } else if (TextUtils.equals(system, "sys_flyme")) {
                setStatusBarDarkIcon(window, dark);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 修改小米状态栏字体颜色
     *
     * @param darkmode 是否设为暗黑模式 ， true为深色字体
     * @param window
     */
    public static void setStatusBarDarkMode(boolean darkmode, Window window) {
        Class<? extends Window> clazz = window.getClass();
        try {
            // The mask passed to setExtraFlags is the one dark-mode flag, so only that bit
            // changes: a value equal to the flag sets it, 0 clears it.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要状态栏改变字体颜色
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改魅族状态栏字体颜色
     *
     * @param window
     * @param dark
     * @return true:成功，false:失败
     */
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        // Returns false for a null window or when any reflective step throws, and true only after
        // the changed attributes are written back.
        boolean result = false;
        if (window != null) {
            try {
                final WindowManager.LayoutParams lp = window.getAttributes();
                final Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                final Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Both fields are hidden, hence setAccessible; the flag is static, hence the null
                // target. Example: bit 4 and stored value 1 give 5 when dark and stay 1 otherwise.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.i("MeiZu", "setStatusBarDarkIcon: failed");
            }
        }
        return result;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the dimension is not found the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }


}
