/*
 * Two-pane category browser: an AsyncTask fetches the category tree, parses the JSON into a
 * SortBean, lists the top-level names in the left RecyclerView and adds a SortDetailFragment with
 * the full tree on the right. loadData, called from the base class's resume/show hooks or the
 * refresh button, starts at most one task; onPostExecute shows either the error layout or the
 * list. Left-side clicks and the detail fragment's check callbacks both go through setChecked,
 * which keeps the left highlight, the detail position and ItemHeaderDecoration's tag in step,
 * using isMoved to skip one callback after a click.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.SortAdapter;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.classification.ItemHeaderDecoration;
import com.welrivio.shengzhuanbao.classification.SortBean;
import com.welrivio.shengzhuanbao.classification.SortDetailFragment;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.event.EventBottomBarCheckType;
import com.welrivio.shengzhuanbao.inter.CheckListener;
import com.welrivio.shengzhuanbao.inter.RvListener;
import com.welrivio.shengzhuanbao.util.ByteUrl;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类Fragment
 */
public class ClassificationFragment extends BaseFragment  implements CheckListener, View.OnClickListener  {
    private static final String TAG = "ClassificationFragment";
    private RecyclerView rvSort;
    private SortAdapter mSortAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private SortDetailFragment mSortDetailFragment;

    /**
     * Set by a left-side click; the next check with move=false clears it without changing the
     * highlight.
     */
    private boolean isMoved;
    /**
     * Position of the last left-side click, used as the header tag when that click moves the
     * detail list.
     */
    private int targetPosition;
    /**
     * Stays null until a parse succeeds; both loadData and onPostExecute use null to mean "no
     * data".
     */
    private SortBean mSortBean;
    /**
     * Non-null only while a request runs; cleared in onPostExecute so a retry can start a new
     * task.
     */
    private LoadClassificationInfoTask loadClassificationInfoTask;
    private LinearLayout body;
    private LinearLayout netWorkErrorLayout;
    /**
     * Set in loadData but not read in this class.
     */
    private boolean hasInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // The view is inflated once and returned again on later calls, so the list and loaded
        // state survive view recreation.
        if (contentView == null){
            contentView = View.inflate(mContext, R.layout.fragment_classification,null);
            initView();
        }

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so the views are not touched after
        // destruction.
        if (loadClassificationInfoTask != null) {
            loadClassificationInfoTask.cancel(true);
        }
        super.onDestroy();
    }

    private void initView() {
        body = (LinearLayout) contentView.findViewById(R.id.body);
        netWorkErrorLayout = (LinearLayout)contentView.findViewById(R.id.net_work_error_layout);
        rvSort = (RecyclerView) contentView.findViewById(R.id.classification_rv_sort);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(mLinearLayoutManager);
        contentView.findViewById(R.id.search_title_bar).setOnClickListener(this);
        contentView.findViewById(R.id.refresh).setOnClickListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        rvSort.addItemDecoration(itemDecoration);
    }


    @Override
    public void loadData() {

        // A request starts only with no data and no running task; otherwise the body is just
        // shown. Example: resuming after a successful load shows the body without a new request.
        if (mSortBean == null && loadClassificationInfoTask == null){
            loadClassificationInfoTask = new LoadClassificationInfoTask();
            loadClassificationInfoTask.execute();
        }else {
            body.setVisibility(View.VISIBLE);
        }
        hasInit = true;
    }



    /**
     * Expects a top-level array of categories, each with catName, catIcon, categoryId and an
     * optional "cates" array of children. A missing "cates" gives an empty child list and null
     * children are skipped. Any exception, such as a non-array response, leaves mSortBean null,
     * which onPostExecute turns into the error layout.
     */
    private void parseClassificationIno(String infoString) {

        JSONArray mJsonArray = null;
        try {
            mJsonArray = new JSONArray(infoString);
            mSortBean = new SortBean();

            ArrayList<SortBean.CategoryOneArrayBean> categoryOneArrayBeans = new ArrayList<>();
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject categoryObj = mJsonArray.optJSONObject(i);
                SortBean.CategoryOneArrayBean categoryOneArrayBean = new SortBean.CategoryOneArrayBean();
                categoryOneArrayBean.setCatName(categoryObj.optString("catName"));
                categoryOneArrayBean.setCatIcon(categoryObj.optString("catIcon"));
                categoryOneArrayBean.setCategoryId(categoryObj.optString("categoryId"));

                JSONArray cates = categoryObj.optJSONArray("cates");
                List<SortBean.CategoryOneArrayBean.Cates> catesList = new ArrayList<>();
                for (int j = 0; cates != null && j < cates.length(); j++) {
                    SortBean.CategoryOneArrayBean.Cates cate = new SortBean.CategoryOneArrayBean.Cates();
                    JSONObject catesObj = cates.optJSONObject(j);
                    if (catesObj == null){
                        continue;
                    }
                    cate.setId(catesObj.optInt("id"));
                    cate.setCatName(catesObj.optString("catName"));
                    cate.setCatIcon(catesObj.optString("catIcon"));
                    cate.setCategoryId(catesObj.optString("categoryId"));
                    cate.setParentCid(catesObj.optString("parentCid"));
                    cate.setUpdateTime(catesObj.optString("updateTime"));
                    cate.setCreateTime(catesObj.optString("createTime"));
                    catesList.add(cate);
                }

                categoryOneArrayBean.setCategoryTwoArray(catesList);
                categoryOneArrayBeans.add(categoryOneArrayBean);
            }
            mSortBean.setCategoryOneArray(categoryOneArrayBeans);
        }catch (Exception e){
            mSortBean = null;
            e.printStackTrace();
        }

    }

    /**
     * The left list holds the category names in server order; clicks do nothing until the detail
     * fragment exists.
     */
    private void showClassificationInfo() {

        List<SortBean.CategoryOneArrayBean> categoryOneArray = mSortBean.getCategoryOneArray();
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < categoryOneArray.size(); i++) {
            mList.add(categoryOneArray.get(i).getCatName());
        }

        mSortAdapter = new SortAdapter(mContext, mList, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                if (mSortDetailFragment != null) {
                    isMoved = true;
                    targetPosition = position;
                    setChecked(position, true);
                }


            }
        });
        rvSort.setAdapter(mSortAdapter);
        createFragment();
    }


    /**
     * Hands the whole category list to the detail fragment as the "right" argument, in the
     * activity's lin_fragment container. commitAllowingStateLoss keeps a commit from a finishing
     * task from throwing after the activity has saved its state.
     */
    public void createFragment() {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mSortDetailFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("right", mSortBean.getCategoryOneArray());
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        mTransaction.add(R.id.lin_fragment, mSortDetailFragment);
        mTransaction.commitAllowingStateLoss();

    }

    @Override
    public void check(int p, boolean move) {
        setChecked(p, move);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search bar requests the search tab with hasSplash true; refresh hides the error
            // view and retries, and a task starts again because mSortBean and the task are both
            // null after a failure.
            case R.id.search_title_bar:
                EventBus.getDefault().post(new EventBottomBarCheckType("search", true));
                break;
            case R.id.refresh:
                netWorkErrorLayout.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    private class LoadClassificationInfoTask extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            // Clears any earlier error before showing the progress dialog.
            netWorkErrorLayout.setVisibility(View.GONE);
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // The device key is formatted into the URL, which then passes through
            // ByteUrl.generateFinalUrl; the GET blocks, so it runs here off the UI thread.
            String url = ByteUrl.generateFinalUrl(String.format(Const.URLS.CLASSIFICAITION_INFO, MyApplication.getDeviceKey()));

            return OkHttpClientManager.getInstance().httpGetAsString(url);
        }

        @Override
        protected void onPostExecute(String s) {
            hideDialog();
            // An empty response skips parsing, so mSortBean stays null and the error layout is
            // shown.
            if (!TextUtils.isEmpty(s)){
                parseClassificationIno(s);
            }
            if (mSortBean == null){
                body.setVisibility(View.GONE);
                netWorkErrorLayout.setVisibility(View.VISIBLE);
            }else {
                showClassificationInfo();
                body.setVisibility(View.VISIBLE);
                netWorkErrorLayout.setVisibility(View.GONE);
            }

            // Clearing the task lets a later loadData or refresh start a new request.
            loadClassificationInfoTask = null;
        }
    }

    /**
     * With move=true (a click), p is highlighted and the detail index counts every child before p
     * plus one header row per earlier category. Example: with categories of 3 and 5 children and
     * p=2, index is 3+5+2=10. With move=false (a detail scroll), a pending click flag is consumed
     * without changing the highlight; otherwise p is highlighted.
     */
    private void setChecked(int p, boolean move) {
        android.util.Log.d("p-------->", String.valueOf(p));

        if (move) {
            mSortAdapter.setCheckedPosition(p);
            int index = 0;
            for (int i = 0; i < p; i++) {
                List<SortBean.CategoryOneArrayBean.Cates> categoryTwoArray = mSortBean.getCategoryOneArray().get(i).getCategoryTwoArray();
                index += categoryTwoArray.size();
            }
            mSortDetailFragment.setData(index + p);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));//记录当前的高亮Tag位置
        } else {
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(p);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(p));
        }
        moveToCenter(p);
    }

    /**
     * Only items on screen have a child view; off-screen positions give null and no scroll
     * happens. Scrolling by the child's top minus half the list height brings its top to the
     * middle. Example: top 800, height 1200 scrolls down by 200.
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以滚动
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = childAt.getTop() - rvSort.getHeight() / 2;
            rvSort.smoothScrollBy(0, y);
        }
    }
}
