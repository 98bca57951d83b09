/*
 * Web page screen that takes a URL and a title from its intent and shows the page in a
 * ProgressWebView. initData prefers the URL carried by a navigation object over the plain url
 * extra. It shows the title bar only when a title is known, and finishes when no URL remains. Load
 * results arrive through showErrorPage and showSuccessPage, and a successful load may retitle the
 * bar from the page itself. The refresh button and the error layout both reload the same URL.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.InnerNavigation;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.ProgressWebView;

import java.io.Serializable;

@Route(path = "/app/WebActivity")
public class WebActivity
  extends BaseWebActivity
  implements View.OnClickListener
{
  @Autowired(name="data")
  Serializable data;
  @Autowired(name="isPush")
  boolean isPush;
  private LinearLayout netErrorWorkLayout;
  private String title;
  private LinearLayout titlebar;
  @Autowired(name="url")
  String url;
  
  private void initData()
  {
    Log.i(TAG, "initData");
    this.loadUrl = this.url;
    // data must be an InnerNavigation or an OutNavigation; its URL and title take the place of the
    // url extra.
    if (this.data != null)
    {
      if (this.data instanceof InnerNavigation)
      {
        InnerNavigation innerNavigation = (InnerNavigation)this.data;
        Log.i(TAG, innerNavigation.toString());
        this.loadUrl = innerNavigation.getPageURL();
        this.title = innerNavigation.getTitle();
      }
      else
      {
        OutNavigation outNavigation = (OutNavigation)this.data;
        Log.i(TAG, outNavigation.toString());
        this.loadUrl = outNavigation.getLink();
        this.title = outNavigation.getTitle();
      }
    }
    // With no title, the bar is hidden and the plain status bar is used; for example, an
    // OutNavigation with an empty title gives a full-screen page.
    if (TextUtils.isEmpty(this.title))
    {
      setStatusBar();
      this.titlebar.setVisibility(View.GONE);
    }
    else
    {
      setTopTitie(this.title);
      setStatusBarColor();
      this.titlebar.setVisibility(View.VISIBLE);
    }
    Log.i(TAG, "load url: " + this.loadUrl);
    if (TextUtils.isEmpty(this.loadUrl))
    {
      showToast(R.string.invalidate_url_format);
      finish();
      return;
    }
    // Setting isTaobaoPage lets showOrHideTaoBaoTitle update the bar from the page's own title
    // after a successful load.
    this.isTaobaoPage = true;
    loadWebUrl();
  }
  
  private void showOrHideTaoBaoTitle()
  {
    if (this.isTaobaoPage)
    {
      // title is overwritten with the page's own title, after showSuccessPage has already passed
      // on the previous value.
      this.title = this.webView.getTitle();
      // A page with exactly this title hides the bar entirely.
      if (TextUtils.equals(this.title, "淘宝注册"))
      {
        this.titlebar.setVisibility(View.GONE);
        return;
      }
      String pageTitle = this.webView.getTitle();
      // A null title or the literal "taobao_wap_front" keeps the existing bar text, and the bar is
      // still shown.
      if ((pageTitle != null) && (!"taobao_wap_front".equals(pageTitle))) {
        setTopTitie(this.webView.getTitle());
      }
      setStatusBarColor();
      this.titlebar.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  protected int initLayout()
  {
    return R.layout.web;
  }
  
  @Override
  protected void initViews()
  {
    this.webView = ((ProgressWebView)findViewById(R.id.webview));
    this.titlebar = ((LinearLayout)findViewById(R.id.title_layout));
    findViewById(R.id.refresh).setOnClickListener(this);
    this.netErrorWorkLayout = ((LinearLayout)findViewById(R.id.net_work_error_layout));
    this.netErrorWorkLayout.setOnClickListener(this);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Log.i(TAG, "onCreate");
    initData();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
  }
  
  @Override
  protected void backKeyDown()
  {
    super.backKeyDown();
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.refresh: 
    case R.id.net_work_error_layout: 
      // Refresh and the error layout share one path: the error view is hidden, the web view is
      // shown and loadUrl is loaded again.
      showDialog();
      this.webView.setVisibility(View.VISIBLE);
      this.netErrorWorkLayout.setVisibility(View.GONE);
      loadWebUrl();
      return;
    }
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    Log.i(TAG, description);
  }
  
  @Override
  protected void showErrorPage()
  {
    Log.i(TAG, "showErrorPage");
    this.netErrorWorkLayout.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected void showSuccessPage()
  {
    Log.i(TAG, "showSuccessPage");
    Log.i(TAG, "title: " + this.webView.getTitle());
    this.netErrorWorkLayout.setVisibility(View.GONE);
    // Receives the title set by initData or by an earlier success, because showOrHideTaoBaoTitle
    // updates it only afterwards.
    judgeAndShowNewUserFreeDialog(this.title);
    showOrHideTaoBaoTitle();
  }
}
