package com.welrivio.shengzhuanbao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a page or a request is in progress: a spinning progress bar on a
 * small rounded dark square in the middle of the screen.
 */
public class CustomProgressDialog extends Dialog {
    private static final int BOX_SIZE_DP = 80;
    private static final int CORNER_RADIUS_DP = 8;
    private static final int BOX_COLOR = 0xB0000000;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));
        Window window = getWindow();
        if (window != null) {
            int boxSize = (int) (BOX_SIZE_DP * context.getResources().getDisplayMetrics().density);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(boxSize, boxSize);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The loading dialog of the screens: dims the screen behind it.
     */
    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * The loading dialog of the home page: the page behind it stays undimmed.
     */
    public static CustomProgressDialog createIndexDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    private static FrameLayout createContentView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int boxSize = (int) (BOX_SIZE_DP * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(BOX_COLOR);
        background.setCornerRadius(CORNER_RADIUS_DP * density);

        FrameLayout box = new FrameLayout(context);
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new FrameLayout.LayoutParams(boxSize / 2, boxSize / 2, Gravity.CENTER));
        return box;
    }
}
