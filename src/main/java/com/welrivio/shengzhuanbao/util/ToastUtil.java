/*
 * Shows short toasts with a custom layout through one lazily built Toast and its TextView, both
 * kept in static fields and reused by every call.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrivio.shengzhuanbao.R;

public class ToastUtil {

    private static Toast toast;
    private static TextView toastText;

    public static void showToast(Context context, int resId) {
        String text = context.getResources().getString(resId);
        showToast(context, text);
    }

    public static void showToast(Context context, String text) {
        // Built on first use only, so later calls keep the first context and just replace the
        // text.
        if (toast == null) {
            createToast(context);
        }

        toastText.setText(text);
        toast.show();
    }

    private static void createToast(Context context) {
        toast = new Toast(context);
        View toastView = View.inflate(context, R.layout.toast_view, null);
        toastText = (TextView) toastView.findViewById(R.id.toast_text);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);

    }

}
