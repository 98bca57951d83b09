package com.welrivio.shengzhuanbao.view;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.timmy.tdialog.TDialog;

/**
 * Starts the app's TDialogs: a dialog on the activity's fragment manager showing the given layout
 * at the given gravity, 80% of the screen wide (the whole width at the bottom).
 */
public class TDialogUtil {
    private static final float CENTER_WIDTH_ASPECT = 0.8f;
    private static final float BOTTOM_WIDTH_ASPECT = 1.0f;

    /**
     * @param cancelable whether a touch outside the dialog closes it
     */
    public static TDialog.Builder createBuilder(FragmentActivity activity, int layout, boolean cancelable, int gravity) {
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(layout)
                .setGravity(gravity)
                .setCancelableOutside(cancelable)
                .setScreenWidthAspect(activity, gravity == Gravity.BOTTOM ? BOTTOM_WIDTH_ASPECT : CENTER_WIDTH_ASPECT);
    }
}
