package com.welrivio.shengzhuanbao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The app's popup windows: a focusable popup as wide as the screen and as tall as its content,
 * which the caller places with showAtLocation. The back key closes it.
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A popup that also closes on a touch outside it.
     */
    public static CommonPopupWindow getWindow(Context context, View contentView) {
        CommonPopupWindow popupWindow = new CommonPopupWindow(contentView);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * The user agreement popup: a touch outside it does not close it, only its buttons or the
     * back key do, so the user has to agree or refuse.
     */
    public static CommonPopupWindow getUserProtrolWindow(Context context, View contentView) {
        CommonPopupWindow popupWindow = new CommonPopupWindow(contentView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                boolean outside = x < 0 || x >= view.getWidth() || y < 0 || y >= view.getHeight();
                return event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN && outside);
            }
        });
        return popupWindow;
    }
}
