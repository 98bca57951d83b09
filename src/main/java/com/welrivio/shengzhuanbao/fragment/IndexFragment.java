/*
 * Hosts the home page in a web view inside a pull-to-refresh layout, showing a loading dialog
 * while pages load and an error layout when loading fails. loadData loads the index URL only on
 * the first call or after a failed load. The web client callbacks set isLoadSuccess, and that flag
 * decides whether the web view or the error layout shows and whether the back key stays inside the
 * web history. When isShouldCheckUpdate is set, by pull-to-refresh or by the public setter, a
 * finished page triggers a request for a promotional activity. A valid response shows an image
 * dialog whose click opens a target chosen by activity type; when no new dialog is shown, the
 * version update check runs instead.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.ActivityBean;
import com.welrivio.shengzhuanbao.data.AliEntity;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.TApiActivity;
import com.welrivio.shengzhuanbao.inter.WebViewClientInter;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.util.SZBWebViewClient;
import com.welrivio.shengzhuanbao.util.UpdateManager;
import com.welrivio.shengzhuanbao.view.CustomProgressDialog;
import com.welrivio.shengzhuanbao.view.ProgressWebView;
import com.welrivio.shengzhuanbao.view.TDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * Registered with ARouter under this path so it can be built by route. It receives
 * SZBWebViewClient page events through WebViewClientInter and acts as the delegate of the refresh
 * layout.
 */
@Route(path = "/app/IndexFragment")
public class IndexFragment extends BaseFragment implements WebViewClientInter,
        View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "IndexFragment";

    private ProgressWebView progressWebView;
    private BGARefreshLayout refreshableWebView;
    private View netErrorWorkLayout;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always gives a difference above 3000 ms and shows the toast.
     */
    private long exitTime = 0;
    /**
     * False until the first loadData call. Together with isLoadSuccess it decides whether loadData
     * actually loads the page.
     */
    private boolean hasInit = false;

    /**
     * Set to true before each load and cleared only by the two error callbacks, so onPageFinished
     * can tell whether the load that just ended failed.
     */
    private boolean isLoadSuccess = true;

    private TDialog tDialog;
    /**
     * Target for a click on the activity image. It is chosen in parseActivityIResultInfo and
     * followed in activityImgClick.
     */
    private Postcard postcard;
    private boolean isShouldCheckUpdate = false;
    private View titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // customProgressDialog is not declared here, so it is inherited. It is created before any
        // view so the page callbacks can show and hide it.
        customProgressDialog = CustomProgressDialog.createIndexDialog(mContext);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // The inflated view is kept after the first call, so init runs once and later calls return
        // the same tree with its web view state intact.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.fragment_index, null);
            init();
        }
        return contentView;
    }

    private void init() {
        titleBar = contentView.findViewById(R.id.title_bar);
        progressWebView = contentView.findViewById(R.id.progress_webview);
        refreshableWebView = contentView.findViewById(R.id.refresh_webview);
        netErrorWorkLayout = contentView.findViewById(R.id.net_work_error_layout);
        contentView.findViewById(R.id.refresh).setOnClickListener(this);
        contentView.findViewById(R.id.search_title_bar).setOnClickListener(this);

        refreshableWebView.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(mContext, false);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.mipmap.new_loading1);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.change_to_loading);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.loading);
        refreshableWebView.setRefreshViewHolder(meiTuanRefreshViewHolder);

        progressWebView.setInfo(getActivity());
        netErrorWorkLayout.setVisibility(View.GONE);
        netErrorWorkLayout.setOnClickListener(this);
        // The client is given this fragment, so page start, error and finish events come back to
        // the WebViewClientInter methods below.
        progressWebView.setWebViewClient(new SZBWebViewClient(mContext, this));
    }


    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        hasVisible = true;
        super.onResume();
    }

    @Override
    public void loadData() {
        netErrorWorkLayout.setVisibility(View.GONE);
        // For example, on the first call hasInit is false, so the page loads. After a successful
        // load a later call only logs. After an error isLoadSuccess is false, so the page loads
        // again.
        if (!hasInit || !isLoadSuccess) {
            Log.i(TAG, "loadData");
            hasInit = true;
            // Reset before loading so that only the error callbacks of this load can mark it
            // failed.
            isLoadSuccess = true;
            progressWebView.loadWebUrl(Const.URLS.INDEX_PAGE_URL);
        } else {
            Log.i(TAG, "not loadData");
        }
    }

    private void checkVersionUpdate() {
        if (isShouldCheckUpdate) {
            UpdateManager updateManager = UpdateManager.getInstance(getActivity());
            updateManager.checkUpdateInfo(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(TAG, "onPageStarted");
        // During a pull-to-refresh the layout shows its own animation, so the dialog appears only
        // for other loads.
        if (refreshableWebView.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING) {
            showDialog();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        hideDialog();
        Log.i(TAG, "onReceivedError");
        // If onPageFinished follows, it reads this false flag and keeps the error layout visible
        // instead of the web view.
        isLoadSuccess = false;
        refreshableWebView.endRefreshing();
        netErrorWorkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        hideDialog();
        Log.i(TAG, "onReceivedHttpError");
        isLoadSuccess = false;
        refreshableWebView.endRefreshing();
        netErrorWorkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        hideDialog();
        refreshableWebView.endRefreshing();
        Log.i(TAG, "onPageFinished is isLoadSuccess" + isLoadSuccess);
        if (isLoadSuccess) {
            setHeadBarShowInfo(view);
            progressWebView.setVisibility(View.VISIBLE);
            netErrorWorkLayout.setVisibility(View.GONE);
        } else {
            netErrorWorkLayout.setVisibility(View.VISIBLE);
        }

        // The activity request runs only when a refresh or a caller has asked for it.
        // parseActivityIResultInfo clears the flag when it shows a dialog.
        if (isShouldCheckUpdate) {
            checkActivityDialog();
        }
    }

    private void checkActivityDialog() {
        final String url = String.format(Const.URLS.ALTER_HONE_ACTIVITY, MyApplication.getDeviceKey());
        // The request is started from a new thread. Both callbacks lead into
        // parseActivityIResultInfo, which builds and shows UI.
        Thread thread = new Thread() {
            @Override
            public void run() {
                OkHttpClientManager.getInstance().httpGetAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request is passed on as an empty string, so parsing skips the
                        // dialog and goes straight to checkVersionUpdate.
                        parseActivityIResultInfo("");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "result is: " + response);
                        parseActivityIResultInfo(response);
                    }
                });
            }
        };
        thread.start();
    }

    private void parseActivityIResultInfo(String info) {
        // Empty text, unparsable JSON or a code other than HTTP_REQUEST_OK all skip the dialog and
        // fall through to checkVersionUpdate at the end.
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            ActivityBean activityBean = null;
            try {
                activityBean = gson.fromJson(info, ActivityBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (activityBean != null && Const.RequestCode.HTTP_REQUEST_OK.equals(activityBean.getCode())) {
                final TApiActivity tApiActivity = activityBean.getTApiActivity();
                // getActivity() is checked because the response can arrive after the fragment has
                // lost its activity.
                if (tApiActivity != null && !TextUtils.isEmpty(tApiActivity.getActImg()) && getActivity() != null) {
                    TDialog.Builder builder = TDialogUtil.createBuilder(getActivity(),
                            R.layout.index_activity_dialog, true, Gravity.CENTER);
                    builder.setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BindViewHolder viewHolder) {
                            ImageView ivActivity = viewHolder.getView(R.id.actity_pic);
                            // A click on the image is handled by the actity_pic case in onClick.
                            ivActivity.setOnClickListener(IndexFragment.this);
                            Glide.with(mContext)
                                    .load(tApiActivity.getActImg())
                                    .into(ivActivity);
                        }
                    });
                    // The navigation starts from the redirect URL and title. Types 1 to 3 then set
                    // the page URL it opens.
                    final InnerNavigation navigation = new InnerNavigation(tApiActivity.getRedirectUrl(), tApiActivity.getTitle(), true);
                    // Type 1 opens a model page built from cateId, and type 2 opens the redirect
                    // URL, both in WebActivity. Type 3 opens product detail without a header. Type
                    // 4 passes productId as themeId. Type 5 builds a bare Postcard as a marker,
                    // with the redirect URL stored as its path.
                    switch (tApiActivity.getType()) {
                        case 1:
                            navigation.setPageURL(String.format(Const.URLS.MODEL_URL, tApiActivity.getCateId()));
                            postcard = ARouter.getInstance().build("/app/WebActivity").withSerializable("data", navigation);
                            break;
                        case 2:
                            navigation.setPageURL(tApiActivity.getRedirectUrl());
                            postcard = ARouter.getInstance().build("/app/WebActivity").withSerializable("data", navigation);
                            break;
                        case 3:
                            navigation.setShowHeader(false);
                            navigation.setPageURL(String.format(Const.URLS.PRODUCT_DETAIL_PAGE_URL, tApiActivity.getItemId(), tApiActivity.getCateId(), tApiActivity.getUserType(), 12));
                            navigation.setBackValue(new InnerNavigation.BackValue(0, 0));
                            postcard = ARouter.getInstance().build("/app/NewProductDetailActivity").withSerializable("data", navigation);
                            break;
                        case 4:
                            postcard = ARouter.getInstance().build("/app/ProactProductActivity").withString("themeId", tApiActivity.getProductId());
                            break;
                        case 5:
                            postcard = new Postcard();
                            postcard.setName("openTaoBao");
                            postcard.setPath(tApiActivity.getRedirectUrl());
                            break;
                        default:
                            break;
                    }
                    // When an earlier dialog is still visible, it stays on screen and the update
                    // check runs in place of a second dialog.
                    if (tDialog != null && tDialog.isVisible()) {
                        Log.i(TAG, "tDialog is showing");
                        checkVersionUpdate();
                        return;
                    }

                    tDialog = builder.create();
                    // Clearing the flag before showing turns the checkVersionUpdate call at the
                    // end into a no-op, and stops the next finished page from requesting the
                    // activity again.
                    isShouldCheckUpdate = false;
                    // Any exception from show is printed and swallowed, so the method still
                    // reaches its final checkVersionUpdate call.
                    try {
                        tDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        checkVersionUpdate();
    }

    /**
     * Lets a caller request the activity and update check after the next page finishes loading.
     */
    public void isShouldCheckUpdate(boolean isShouldCheckUpdate) {
        this.isShouldCheckUpdate = isShouldCheckUpdate;
    }

    private void setHeadBarShowInfo(WebView view) {
        // The title bar is made visible only when the web view is at the root of its history.
        // Nothing here hides it again.
        if (view != null && !view.canGoBack()) {
            titleBar.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown();
        }
        // Returns true for every key, not only back, so every key event is consumed.
        return true;
    }

    /**
     * 监听返回事件
     */
    private void backKeyDown() {
        // Back presses are handled in this order: first dismiss the activity dialog, then step
        // back in web history, then the exit confirmation.
        if (tDialog != null && tDialog.isVisible()) {
            tDialog.dismiss();
            return;
        }
        // Web history is used only after a successful load. After a failed load, back goes
        // straight to the exit logic.
        if (isLoadSuccess && progressWebView != null && progressWebView.canGoBack()) {
            progressWebView.goBackOrForward(-1);
        } else {
            // For example, a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
            // press at 12000 is within 3000 ms and calls System.exit(0), which ends the process. A
            // press at 14000 shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                showToast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_work_error_layout:
                reload();
                break;
            case R.id.refresh:
                progressWebView.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.actity_pic:
                // tDialog is set here, because only the dialog's image view registers this id with
                // this listener.
                tDialog.dismiss();
                activityImgClick();
                break;
            case R.id.search_title_bar:
                showSearchFragment(true);
                break;
            default:
                break;
        }
    }

    private void activityImgClick() {
        if (postcard != null) {
            // Matches the marker name set for type 5, which opens the stored path through
            // AliEntity instead of ARouter.
            if ("openTaoBao".equals(postcard.getName())) {
                AliEntity.getInstance(mContext).openUrl(postcard.getPath(), getActivity(), false);
            } else {
                postcard.navigation(mContext, new InterceptCallback());
            }
        }
    }

    private void reload() {
        netErrorWorkLayout.setVisibility(View.GONE);
        progressWebView.setVisibility(View.VISIBLE);
        // Reloads the web view's current page, which may differ from the index URL that loadData
        // would load.
        isLoadSuccess = true;
        progressWebView.reload();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh arms the activity and update check, which runs once the reload
        // finishes in onPageFinished.
        isShouldCheckUpdate = true;
        reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more for this layout.
        return false;
    }
}
