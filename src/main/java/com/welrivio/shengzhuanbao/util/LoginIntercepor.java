/*
 * ARouter interceptor that decides, for each navigation, whether the target needs a logged-in
 * user. A target needs one if its path is in LOGIN_PATHS, or if it is the web screen with the
 * intercept flag set in its extras. When login is needed and User.isLogin says no, it opens the
 * login screen, carrying the original path, extras and push flag, and interrupts the first
 * navigation. Otherwise navigation continues unchanged.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.PagePath;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends a user who is not logged in to the login screen instead of a screen that needs the login,
 * which then goes on to that screen (redirectPath, with its extras as bundle) once logged in.
 */
@Interceptor(priority = 1)
public class LoginIntercepor implements IInterceptor {
    private static final String TAG = "LoginIntercepor";

    /**
     * The user's own screens: each one's first request sends the user's accessToken.
     */
    private static final Set<String> LOGIN_PATHS = new HashSet<>(Arrays.asList(
            PagePath.MY_ORDER_ACTIVITY,
            PagePath.SETTING_ACTIVITY,
            PagePath.PARTNER_CENTER_ACTIVITY,
            PagePath.CASH_ACTIVITY,
            PagePath.CASH_RECORD_ACTIVITY,
            PagePath.GAIN_RECORD_ACTIVITY,
            PagePath.MY_PROMOTION_ACTIVITY,
            PagePath.REBATE_ORDERS_ACTIVITY,
            PagePath.MANAGE_ADDRESS_ACTIVITY,
            PagePath.ADD_ADDRESS_ACTIVITY,
            PagePath.CONFIRM_ORDER_ACTIVITY,
            PagePath.TAKE_PRIZE_AREA_ACTIVITY,
            PagePath.PRODUCT_TRANSPORT_INFO_ACTIVITY));

    /**
     * Saved in init; process uses it for the login check.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Bundle extras = postcard.getExtras();
        // Only the web screen looks at the flag. A web route with the flag false, or any path
        // outside the set, goes through without a check.
        boolean needLogin = LOGIN_PATHS.contains(postcard.getPath())
                || (PagePath.WEB_ACTIVITY.equals(postcard.getPath())
                && extras.getBoolean(Const.SHOULD_INTERCEPT_LOGIN_KEY));
        if (needLogin && !User.isLogin(context)) {
            Log.i(TAG, "login needed for " + postcard.getPath());
            // The original extras travel whole as "bundle", and isPush is also copied out of them
            // as its own extra, so the login screen can read it directly.
            ARouter.getInstance().build(PagePath.LOGIN_ACTIVITY)
                    .withString("redirectPath", postcard.getPath())
                    .withParcelable("bundle", extras)
                    .withBoolean("isPush", extras.getBoolean("isPush"))
                    .navigation(postcard.getContext());
            // Interrupting stops the first navigation, so the caller's callback hears onInterrupt
            // rather than onArrival; reaching the target is left to the login screen.
            callback.onInterrupt(new IllegalStateException("login needed for " + postcard.getPath()));
        } else {
            callback.onContinue(postcard);
        }
    }
}
