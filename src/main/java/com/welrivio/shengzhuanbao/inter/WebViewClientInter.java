/*
 * Holds four WebView page callbacks, for page start, page finish, load errors and HTTP errors,
 * with the same parameters as WebViewClient, so a single listener can receive all of them.
 */
package com.welrivio.shengzhuanbao.inter;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewClientInter {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request,
                             WebResourceResponse errorResponse);
}
