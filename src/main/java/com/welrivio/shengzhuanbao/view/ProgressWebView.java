package com.welrivio.shengzhuanbao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.welrivio.shengzhuanbao.server.JsToServer;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;

/**
 * The app's WebView: a thin progress bar along its top edge shows how far the page has loaded,
 * {@link #setInfo(FragmentActivity)} gives the page the app's JavaScript bridge, and scroll changes
 * are reported to an {@link OnScrollChanged} listener.
 */
public class ProgressWebView extends WebView {
    /**
     * The name under which the page's JavaScript reaches {@link JsToServer}, as window.android.
     */
    public static final String JS_INTERFACE_NAME = "android";
    private static final int PROGRESS_HEIGHT_DP = 3;
    private static final int PROGRESS_COLOR = 0xFFFF4330;

    private ProgressBar progressBar;
    private OnScrollChanged onScrollChanged;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(createProgressDrawable());
        progressBar.setVisibility(View.GONE);
        int height = (int) (PROGRESS_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private static Drawable createProgressDrawable() {
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(PROGRESS_COLOR), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * Enables JavaScript and DOM storage and adds the app's JavaScript bridge for the given
     * activity to the page.
     */
    public void setInfo(FragmentActivity activity) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsToServer(activity, this), JS_INTERFACE_NAME);
    }

    /**
     * Loads the URL, pointed at this machine's server when the server setting is on.
     */
    public void loadWebUrl(String url) {
        loadUrl(OkHttpClientManager.serverUrl(url));
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null) {
            onScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Told the page's new and old scroll position after each scroll.
     */
    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
