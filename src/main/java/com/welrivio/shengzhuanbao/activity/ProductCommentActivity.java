/*
 * Shows a paged list of product comments for the routed item_id, loading one page per request and
 * appending it as the user scrolls to the end. loadInfo builds the request from the device key,
 * item_id and the current pageCount, then starts a NetWorkTask. The task hands its reply to
 * parseResult, which appends the RateList entries, refreshes the adapter and advances pageCount.
 * The scroll listener pair tracks the last visible row and asks for the next page only while no
 * load is running and pages remain. netWorkTask, isLoad, pageCount and totalPage are main-thread
 * state shared between these steps.
 */
package com.welrivio.shengzhuanbao.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.ProductCommentAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.ProductComment;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/ProductCommentActivity")
public class ProductCommentActivity extends MainOtherBaseActivity implements AbsListView.OnScrollListener {
    private static final String TAG = "ProductCommentActivity";
    private ListView commentListView;

    @Override
    protected void initViews() {
        commentListView = (ListView) findViewById(R.id.comment_list);
        // The adapter wraps commentList itself, so parseResult only has to add to that list and
        // call notifyDataSetChanged.
        productCommentAdapter = new ProductCommentAdapter(this, commentList);
        commentListView.setOnScrollListener(this);
        commentListView.setAdapter(productCommentAdapter);
    }

    private NetWorkTask netWorkTask;
    @Autowired(name = "item_id")
    String item_id;
    private ProductCommentAdapter productCommentAdapter;

    private int pageCount = 1;//第几次加载
    /**
     * Stays 0 until a reply is parsed, so before any data pageCount 1 exceeds it and the
     * end-of-list check shows the bottom toast instead of loading.
     */
    private int totalPage = 0;//共计页数

    private boolean isLoad = false;//正在加载中
    //判断listview是否滑动到最后
    private int lastVisibleIndex = 0;
    private List<ProductComment.DataBean.RateList> commentList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_product_comment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopTitie(R.string.product_comment);
        initProgressDialog();
        initData();
    }

    private void initData() {
        // Without an item_id there is nothing to request, so the screen closes at once.
        if (TextUtils.isEmpty(item_id)) {
            showToast(R.string.load_info_error);
            finish();
            return;
        }

        loadInfo();
    }

    private void loadInfo() {
        // A non-null task means a request is still in flight, so a second call is dropped rather
        // than fetching the same page twice.
        if (netWorkTask == null) {
            String url = String.format("https://203.0.113.10:8888/newapi/tkApiItemComment?deviceKey=%1$s&item_id=%2$s&hasPic=1&offset=%3$s",
                    MyApplication.getDeviceKey(), item_id, pageCount);
            Log.i(TAG, "url is: " + url);
            netWorkTask = new NetWorkTask();
            netWorkTask.execute(url);
        }
    }

    private void parseResult(String result) {
        Log.i(TAG, "result is: " + result);

        if (TextUtils.isEmpty(result)) {
            showErrorMsg(resources.getString(R.string.empty_comment_info));
            return;
        }

        ProductComment comment;
        try {
            comment = new Gson().fromJson(result, ProductComment.class);
        } catch (JsonSyntaxException e) {
            showErrorMsg(resources.getString(R.string.empty_comment_info));
            return;
        }
        if (comment == null) {
            return;
        }

        ProductComment.DataBean dataBean = comment.getData();

        if (dataBean == null) {
            return;
        }

        try {
            // A missing or non-numeric total falls back to 1, so after the first page pageCount is
            // 2 and no further page is requested.
            totalPage = Integer.parseInt(dataBean.getTotalPage());
        } catch (Exception e) {
            totalPage = 1;
        }
        commentList.addAll(dataBean.getRateList());

        productCommentAdapter.notifyDataSetChanged();

        // Advanced only after a parsed reply, so an empty, malformed or null-data reply leaves
        // pageCount alone and the same page is asked for again on the next scroll.
        pageCount++;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on every scroll state change. With 10 rows the last visible index must be 9; with
        // an empty list both sides are -1, since onScroll gives first + 0 - 1.
        if (lastVisibleIndex == productCommentAdapter.getCount() - 1) {
            if (pageCount <= totalPage && !isLoad) {
                loadInfo();
            } else if (!isLoad) {
                showToast("已经到底啦");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private class NetWorkTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            isLoad = true;
            // Only the first page blocks with the progress dialog; later pages load behind the
            // visible list.
            if (pageCount == 1) {
                showDialog();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientManager.getInstance().httpGetAsString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            isLoad = false;

            hideDialog();
            parseResult(result);

            // Cleared after parsing so the next loadInfo call can start a new task.
            netWorkTask = null;
        }
    }
}
