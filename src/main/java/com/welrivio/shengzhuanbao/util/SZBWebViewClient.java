/*
 * WebViewClient that runs the default handling for page start, finish and errors, then forwards
 * each to a WebViewClientInter. HTTP errors are forwarded only for the main document.
 */
package com.welrivio.shengzhuanbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrivio.shengzhuanbao.inter.WebViewClientInter;

/**
 * Hands the page's start, finish and errors to the screen showing it. HTTP errors count only for
 * the page itself, not for the files it loads.
 */
public class SZBWebViewClient extends WebViewClient {
    /**
     * Called without a null check in every override, so it must be non-null.
     */
    private WebViewClientInter webViewClientInter;

    public SZBWebViewClient(Context context, WebViewClientInter webViewClientInter) {
        this.webViewClientInter = webViewClientInter;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webViewClientInter.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webViewClientInter.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Passes on connection-level failures identified by a numeric errorCode and the failing
        // URL.
        webViewClientInter.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only the main document's HTTP errors are passed on; a failing image or script on the
        // page is dropped here.
        if (request.isForMainFrame()) {
            webViewClientInter.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
