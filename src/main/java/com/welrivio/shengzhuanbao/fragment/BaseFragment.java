/*
 * Abstract base for the app's fragments: it keeps the attached Context, a progress dialog and a
 * popup window, and calls the subclass's loadData when the fragment resumes while shown or is
 * shown through a hide/show change. Order matters: onAttach stores mContext before onCreate builds
 * the dialog with it, and onDestroy dismisses both windows before dropping them. Helpers wrap
 * toasts, a centered prize popup, routing to a web page through ARouter, and an EventBus post that
 * asks for the search tab. The handler lets other code show or hide the dialog by message code.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.ToastUtil;
import com.welrivio.shengzhuanbao.util.User;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.welrivio.shengzhuanbao.view.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    //是否显示过
    protected boolean hasVisible = false;
    /**
     * Set in onAttach and used for the dialog, toasts, popup inflation and navigation, so it is
     * only usable after the fragment is attached.
     */
    public Context mContext;
    public CustomProgressDialog customProgressDialog;
    public View contentView;
    protected CommonPopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so mContext is set when the dialog is created.
        initProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasVisible is not assigned in this class; a subclass can set it so data still loads on
        // resume when isVisible() reports false.
        if (isVisible() || hasVisible){
            Log.i(TAG, "onResume visible");
            loadData();
        }else {
            Log.i(TAG, "onResume not visible");        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only when the fragment is both shown and resumed; a show() while paused is left to
        // onResume, which then loads because the fragment is visible.
        if (isVisible() && isResumed()){
            loadData();
            Log.i(TAG, "onHiddenChanged isVisible");
        }else {
            Log.i(TAG, "onHiddenChanged not Visible");
        }
    }


    /**
     * Can be called on every resume and every show, so implementations must guard against repeated
     * or overlapping loads themselves.
     */
    public abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Windows are dismissed before the references are cleared so they do not stay on screen
        // after the fragment is gone.
        hideDialog();
        hidePopupWindow();
        popupWindow = null;
        customProgressDialog = null;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default is "not handled"; subclasses override to consume keys.
        return false;
    }

    protected void initProgressDialog() {
        // Builds the dialog only once; it is cancelable, so the back key can dismiss it.
        if (customProgressDialog == null) {
            customProgressDialog = CustomProgressDialog.createDialog(mContext);
            customProgressDialog.setCancelable(true);
        }
    }

    public void showDialog() {
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    public void hideDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    public void showToast(int messageId) {
        ToastUtil.showToast(mContext, messageId);
    }

    public void showToast(String message) {
        ToastUtil.showToast(mContext, message);
    }

    /**
     * Inflates the prize layout, fills the fee and info texts and shows it centered over the
     * activity's decor view; popupWindow is replaced, so only the latest popup is dismissed by
     * hidePopupWindow.
     */
    public void takeActivePrizeSucess(String feeNum, String acticeInfo) {
        View view = View.inflate(mContext, R.layout.active_success_view, null);
        popupWindow = CommonPopupWindow.getWindow(mContext, view);
        view.findViewById(R.id.active_close).setOnClickListener(new MyOnclick());
        view.findViewById(R.id.active_confirm).setOnClickListener(new MyOnclick());
        TextView textView = (TextView) view.findViewById(R.id.fee);
        textView.setText(feeNum);
        TextView info = (TextView) view.findViewById(R.id.info);
        info.setText(acticeInfo);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

    }

    protected void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }

    protected void showWebActivity(String url, String title, boolean shouldInterCepteLogin) {
        // The URL and title travel as the serializable "data" extra, and the boolean tells the web
        // page whether to check login; InterceptCallback receives the routing result.
        OutNavigation outNavigation = new OutNavigation(url, title);
        ARouter.getInstance().build("/app/WebActivity")
                .withBoolean(Const.SHOULD_INTERCEPT_LOGIN_KEY, shouldInterCepteLogin)
                .withSerializable("data", outNavigation)
                .navigation(mContext, new InterceptCallback());
    }

    protected void showSearchFragment(boolean hasSplash) {

        Log.i(TAG, "showSearchFragment");
        // Any EventBus subscriber to EventBottomBarCheckType receives type "search" together with
        // the hasSplash flag.
        EventBus.getDefault().post(new EventBottomBarCheckType("search", hasSplash));
    }


    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // HIDE_DIALOG hides directly, SHOW_DIALOG shows through the activity's UI thread;
            // other codes are ignored.
            switch (msg.what) {
                case Const.RequestCode.HIDE_DIALOG:
                    hideDialog();
                    break;
                case Const.RequestCode.SHOW_DIALOG:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                        }
                    });

                    break;
            }
        }
    };

    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both the close and confirm buttons only dismiss the popup.
            switch (v.getId()) {
                case R.id.active_close:
                    hidePopupWindow();
                    break;
                case R.id.active_confirm:
                    hidePopupWindow();
                    break;
            }

        }
    }

    protected String getAccessToken(Context context) {
        return User.getAccessToken(context);
    }

}
