// Stand-in for the Alibaba Baichuan trade SDK (not served): opening Taobao trade pages. The service cannot be
// had here, so nothing is opened and the callback is told so with onFailure on the main thread; it never
// reports a trade.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    // Code passed to onFailure: the Taobao trade service is not available in this build.
    private static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static final String MESSAGE_SERVICE_UNAVAILABLE = "Taobao trade pages are not available";

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
                                     AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        reportFailure(callback);
    }

    public static void openByUrl(Activity activity, String title, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        reportFailure(callback);
    }

    private static void reportFailure(final AlibcTradeCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_SERVICE_UNAVAILABLE, MESSAGE_SERVICE_UNAVAILABLE);
            }
        });
    }
}
