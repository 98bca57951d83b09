/*
 * Hosts the app's four main tabs as fragments switched from a bottom navigation bar, and turns
 * push-notification payloads into ARouter navigation to other screens. The launch intent's push
 * data is handled in onCreate and later ones in onNewIntent. EventBus events from elsewhere in the
 * app select tabs, open login or start the partner-center check. That check posts the access token
 * on a background task, then opens the partner center, asks for login with a request code that
 * onActivityResult uses to retry, or shows a toast.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.PushData;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.event.EventCheckUpdateData;
import com.welrivio.shengzhuanbao.event.EventLoadPartnerCenter;
import com.welrivio.shengzhuanbao.event.EventLogin;
import com.welrivio.shengzhuanbao.event.EventShowTaoBaoAuth;
import com.welrivio.shengzhuanbao.fragment.ClassificationFragment;
import com.welrivio.shengzhuanbao.fragment.IndexFragment;
import com.welrivio.shengzhuanbao.fragment.MyFragment;
import com.welrivio.shengzhuanbao.fragment.SearchFragment;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity implements AHBottomNavigation.OnTabSelectedListener {
    private static final String TAG = "MainActivity";
    /**
     * Used both when starting login for the partner-center check and to recognise that login's
     * result in onActivityResult.
     */
    private static final int REQUEST_LOGIN_CHECK_TAOBAO_AUTH = 0x5c;
    AHBottomNavigation bottomNavigation;
    /**
     * Blank placeholder so the first switchFragment call has a non-null fragment to hide;
     * afterwards it always holds the last fragment switched to.
     */
    private Fragment mCurFragment = new Fragment();
    /**
     * Each tab fragment is created once and reused; switchFragment adds it on first use and later
     * only hides or shows it, so its state survives tab changes.
     */
    private MyFragment myFragment = new MyFragment();
    private IndexFragment indexFragment = new IndexFragment();
    private SearchFragment searchFragment = new SearchFragment();
    private ClassificationFragment classificationFragment = new ClassificationFragment();
    /**
     * Non-null only while a request is in flight; startNetWork uses it to drop overlapping
     * requests.
     */
    private NetWorkTask netWorkTask;
    /**
     * Only incremented here, so once one login screen has been opened from EventLogin, later
     * EventLogin events open nothing for the life of this activity.
     */
    private int showLoginCount;

    @Override
    protected void initViews() {
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // Create items
        ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();

        // Item order fixes the tab positions 0 to 3 that showFragment, showMainItem and onKeyDown
        // rely on: index, classification, search, my.
        bottomNavigationItems.add(new AHBottomNavigationItem(R.string.index, R.mipmap.home_uncheck, R.color.colorBottomNavigationActiveColored));
        bottomNavigationItems.add(new AHBottomNavigationItem(R.string.classification, R.mipmap.classification_uncheck, R.color.colorBottomNavigationActiveColored));
        bottomNavigationItems.add(new AHBottomNavigationItem(R.string.search, R.mipmap.search_stamps_uncheck, R.color.colorBottomNavigationActiveColored));
        bottomNavigationItems.add(new AHBottomNavigationItem(R.string.my, R.mipmap.me_uncheck, R.color.colorBottomNavigationActiveColored));

// Add items
        bottomNavigation.addItems(bottomNavigationItems);

// Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FFFFFF"));

// Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

// Change colors
        bottomNavigation.setAccentColor(resources.getColor(R.color.main_bottom_selected));
        bottomNavigation.setInactiveColor(resources.getColor(R.color.main_bottom_unselected));

// Force to tint the drawable (useful for font with icon for example)
        bottomNavigation.setForceTint(true);

// Force the titles to be displayed (against Material Design guidelines!)
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

// Set current item programmatically
        bottomNavigation.setCurrentItem(0);

        bottomNavigation.setTitleTextSizeInSp(12, 12);

        // Tab changes then reach onTabSelected, which swaps the visible fragment.
        bottomNavigation.setOnTabSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "MainActivity");
        setStatusBar();
        // Registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to this activity.
        EventBus.getDefault().register(this);
        // Shows the index fragment directly so the content matches the bar's initial item 0.
        showFragment(0);
        // The intent that launched the activity may itself carry a push payload.
        dealPushData(getIntent());
    }


    /**
     * Dispatches on the push type: "100" and unknown types do nothing, "0" opens the web page at
     * url, "1" opens product detail, "200" picks a screen by the url value, and "300" treats url
     * as a product id. Every target gets isPush set to true.
     */
    private void dealPushData(Intent intent) {
        if (intent != null) {
            Serializable pushExtra = intent.getSerializableExtra("pushData");
            // Only a PushData extra is handled; a missing extra or any other serializable value is
            // ignored.
            if (pushExtra != null && pushExtra instanceof PushData) {
                PushData pushData = (PushData) pushExtra;
                String url = pushData.getUrl();
                String type = pushData.getType();
                Log.i(TAG, pushData.toString());
                InterceptCallback interceptCallback = new InterceptCallback();
                if (!TextUtils.equals(type, "100")) {
                    if ((TextUtils.equals(type, "0"))
                            || (TextUtils.equals(type, "1"))) {
                        Log.i(TAG, "enter type: " + type);
                        InnerNavigation data = new InnerNavigation(url, "", true);
                        String path;
                        if (TextUtils.equals(type, "1")) {
                            // Only the product-detail route gets a BackValue, here with zero
                            // values.
                            data.setBackValue(new InnerNavigation.BackValue(0.0, 0));
                            path = "/app/NewProductDetailActivity";

                        } else {
                            path = "/app/WebActivity";

                        }
                        ARouter.getInstance().build(path).withBoolean("isPush", true).withSerializable("data", data).navigation(this, interceptCallback);

                    } else if (TextUtils.equals(type, "200")) {
                        // The url value "3" or "4" is passed on unchanged as the orders screen's
                        // type extra; url values matched by no branch open nothing.
                        if ((TextUtils.equals(url, "3")) || (TextUtils.equals(url, "4"))) {
                            ARouter.getInstance().build("/app/RebateOrdersActivity").withBoolean("isPush", true).withString("type", url).navigation(this, new InterceptCallback());

                        } else if (TextUtils.equals(url, "fanli_tuiguang")) {
                            pushNavigation("/app/MyPromotionActivity");

                        } else if (TextUtils.equals(url, "my_setting")) {
                            pushNavigation("/app/SettingActivity");

                        }
                    } else if (TextUtils.equals(type, "300")) {
                        // Stays 0 when url is not an integer, e.g. "abc", and the product screen
                        // is still opened with productId 0.
                        int productId = 0;
                        try {
                            productId = Integer.parseInt(pushData.getUrl());
                        } catch (Exception e) {
                        }
                        ARouter.getInstance().build("/app/ProactProductDetailActivity").withBoolean("isPush", true).withInt("productId", productId).navigation(this, interceptCallback);
                    }
                }
            }
        }

    }

    /**
     * Shortcut for push targets that need only the isPush flag.
     */
    private void pushNavigation(String path) {
        ARouter.getInstance().build(path).withBoolean("isPush", true).navigation(this, new InterceptCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliEntity.getInstance(this).destoryInstance();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        // A "home" url returns the bar to the first tab before any push payload in the same intent
        // is handled.
        String url = intent.getStringExtra("url");
        if (TextUtils.equals(url, "home")) {
            bottomNavigation.setCurrentItem(0);
        }
        dealPushData(intent);
    }

    /**
     * Maps an event type onto a tab position; types other than home, category and search are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void showMainItem(EventBottomBarCheckType event) {
        String type = event.getType();
        Log.i(TAG, "showMainItem type: " + type);
        if ("home".equals(type)) {
            bottomNavigation.setCurrentItem(0);
        } else if ("category".equals(type)) {
            bottomNavigation.setCurrentItem(1);
        } else if ("search".equals(type)) {
            bottomNavigation.setCurrentItem(2);
            // Set after the tab change, so if setCurrentItem reaches showFragment(2), the event's
            // keyboard flag overrides the false written there.
            searchFragment.setShowKeyBoard(event.isShowKeyBoard());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void showTaoBaoAuth(EventShowTaoBaoAuth event) {
        startTaoBaoAuth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void isShouldCheckUpdate(EventCheckUpdateData event) {
        Log.i(TAG, "isShouldCheckUpdate ");
        if (indexFragment != null)
            indexFragment.isShouldCheckUpdate(event.isShouldCheckUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void startLogin(EventLogin event) {
        Log.i(TAG, "startLogin");
        // Opens login for the first event only; see showLoginCount.
        if (showLoginCount < 1) {
            ARouter.getInstance().build("/app/LoginActivity").navigation();
            showLoginCount++;
        }
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        if (!wasSelected) {
            showFragment(position);
        }
        return true;
    }

    /**
     * Positions outside 0 to 3 switch nothing.
     */
    private void showFragment(int position) {
        switch (position) {
            case 0:
                switchFragment(indexFragment);

                break;
            case 1:
                switchFragment(classificationFragment);
                break;
            case 2:
                // Opening search from a tab tap never pops up the keyboard.
                searchFragment.setShowKeyBoard(false);
                switchFragment(searchFragment);
                break;
            case 3:
                switchFragment(myFragment);
                break;
        }
    }

    /**
     * Hides the current fragment and shows or, on first use, adds the target, tagged with its
     * class name. commitAllowingStateLoss lets the switch run even after the activity state has
     * been saved, at the risk of the change not being restored.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (targetFragment.isAdded()) {
            Log.i(TAG, " targetFragment isAdded");
            transaction.hide(mCurFragment).show(targetFragment).commitAllowingStateLoss();
        } else {
            Log.i(TAG, " targetFragment not added");
            transaction.hide(mCurFragment).add(R.id.id_content, targetFragment, targetFragment.getClass().getName()).commitAllowingStateLoss();
        }
        // Updated even when target and current fragment are the same object.
        mCurFragment = targetFragment;
    }


    /**
     * Back on the index tab returns that fragment's own answer. On other tabs a false answer from
     * the fragment sends the user back to the index tab. The back key is consumed in every other
     * case, including when no fragment is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isExit = true;
            if (this.indexFragment != null && indexFragment.isVisible()) {
                return indexFragment.onKeyDown(keyCode, event);
            } else if (this.classificationFragment != null && classificationFragment.isVisible()) {
                isExit = classificationFragment.onKeyDown(keyCode, event);
            } else if (this.searchFragment != null && searchFragment.isVisible()) {
                isExit = searchFragment.onKeyDown(keyCode, event);
            } else if (this.myFragment != null && myFragment.isVisible()) {
                isExit = myFragment.onKeyDown(keyCode, event);
            }
            if (!isExit) {
                // onTabSelected swaps the fragment, and setCurrentItem then brings the bar's
                // highlight in line with it.
                this.onTabSelected(0, false);
                bottomNavigation.setCurrentItem(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    /**
     * An empty response shows a toast telling whether the network is off or loading failed. An ok
     * code opens the partner center, a login code starts login for a result, and any other code
     * shows the server's msg text. A parse failure shows the load-error toast.
     */
    private void parseCheckTaoBaoAuthResult(String response) {
        if (TextUtils.isEmpty(response)) {
            showToast(!isNetWorkEnable() ? R.string.net_work_is_not_avaliable : R.string.load_info_error);
        } else {
            try {
                JSONObject json = new JSONObject(response);
                String code = json.optString("code");
                if (isRequestOk(code)) {
                    ARouter.getInstance().build("/app/PartnerCenterActivity").navigation(this, new InterceptCallback());
                } else if (isLoginCode(code)) {
                    startLogin(REQUEST_LOGIN_CHECK_TAOBAO_AUTH);
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.load_info_error);
            }
        }
    }

    /**
     * Only the first parameter is used, as the URL; calls made while a task is running are dropped
     * rather than queued.
     */
    private void startNetWork(String... params) {
        if (netWorkTask == null) {
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(params);
        }
    }

    private class NetWorkTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The request body holds only the current access token.
            JsonObject json = new JsonObject();
            json.addProperty("accessToken", getAccessToken());
            return doPostHttpRequestbyJson(params[0], json);
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before parsing so that a later retry, such as the one after login in
            // onActivityResult, can start a new task.
            netWorkTask = null;
            parseCheckTaoBaoAuthResult(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void loadPartnerCenter(EventLoadPartnerCenter event) {
        // Without login, the check is deferred until login returns RESULT_OK.
        if (isLogined()) {
            startNetWork("https://203.0.113.10:8888/newapi/isRelationAuth");
        } else {
            startLogin(REQUEST_LOGIN_CHECK_TAOBAO_AUTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started for the partner-center check retries it; the null event
        // is not read by loadPartnerCenter.
        if (requestCode == REQUEST_LOGIN_CHECK_TAOBAO_AUTH && resultCode == RESULT_OK) {
            loadPartnerCenter(null);
        }
    }

}
