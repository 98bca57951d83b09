/*
 * Shows the sub-categories of a category list as a three-column grid and scrolls it so that a
 * chosen row sits at the top. initData reads the parcelable list under "right" into mDatas. Each
 * first-level entry becomes a full-width title row, followed by its second-level entries one cell
 * each. setData moves to an adapter position through smoothMoveToPosition. When the target lies
 * below the screen, the move flag makes RecyclerViewListener finish the scroll once the row is
 * laid out. Header checks from ItemHeaderDecoration go through check to the listener given by
 * setListener. initPresenter uses mRv, so initCustomView must have run first.
 */
package com.welrivio.shengzhuanbao.classification;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.adapter.ClassifyDetailAdapter;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.inter.CheckListener;
import com.welrivio.shengzhuanbao.inter.RvListener;
import com.welrivio.shengzhuanbao.util.InterceptCallback;

import java.util.ArrayList;
import java.util.List;

public class SortDetailFragment extends BaseFragment<SortDetailPresenter, String> implements CheckListener {
    private RecyclerView mRv;

    /**
     * Adapter position most recently asked for by setData, read again by the scroll listener to
     * finish a move.
     */
    private int mIndex = 0;
    /**
     * Set only when the target was below the last visible row, meaning scrollToPosition has left
     * it at the bottom edge and a correcting scroll is still owed.
     */
    private boolean move = false;
    private GridLayoutManager mManager;
    private List<RightBean> mDatas = new ArrayList<>();
    private ClassifyDetailAdapter mAdapter;
    private CheckListener checkListener;
    private ItemHeaderDecoration mDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort_detail;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initCustomView(View mainView) {
        mRv = mainView.findViewById(R.id.rv);
    }

    @Override
    protected void initListener() {
        mRv.addOnScrollListener(new RecyclerViewListener());
    }

    @Override
    protected SortDetailPresenter initPresenter() {
        showRightPage(1);

        mManager = new GridLayoutManager(mContext, 3);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take all three spans and so fill a whole row, while each plain entry
                // takes one cell.
                return mDatas.get(position).isTitle() ? mManager.getSpanCount() : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        mAdapter = new ClassifyDetailAdapter(mContext, mDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // The click position indexes mDatas directly, so the adapter must be showing this
                // same list. The entry's categoryId is formatted into the catalog URL and its name
                // becomes the page title.
                RightBean bean = mDatas.get(position);
                OutNavigation navigation = new OutNavigation(String.format(Const.URLS.CATALOG_DETAIL,
                        bean.getCategoryId()), bean.getName());
                ARouter.getInstance().build("/app/WebActivity").withSerializable("data", navigation)
                        .navigation(mContext, new InterceptCallback());
            }
        });
        mRv.setAdapter(mAdapter);

        mDecoration = new ItemHeaderDecoration(mContext, mDatas);
        mRv.addItemDecoration(mDecoration);
        // This passes the listener held at this moment, so setListener must be called before
        // initPresenter for the decoration to report checks.
        mDecoration.setCheckListener(checkListener);

        initData();
        return new SortDetailPresenter();
    }

    private void initData() {
        // A null or empty list leaves mDatas empty and skips both refreshes below.
        List<SortBean.CategoryOneArrayBean> data = getArguments().getParcelableArrayList("right");
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                RightBean rightBean = new RightBean(data.get(i).getCatName());
                rightBean.setTitle(true);
                rightBean.setImgsrc(data.get(i).getCatIcon());
                rightBean.setTitleName(data.get(i).getCatName());

                // The tag is the first-level index as text and is shared by the title and all its
                // children. For example, groups with two and one children give positions 0–2
                // tagged "0" and positions 3–4 tagged "1".
                rightBean.setTag(String.valueOf(i));
                mDatas.add(rightBean);

                List<SortBean.CategoryOneArrayBean.Cates> secondCategoryList = data.get(i).getCategoryTwoArray();
                if (secondCategoryList != null && secondCategoryList.size() > 0) {
                    for (int j = 0; j < secondCategoryList.size(); j++) {
                        RightBean rightBean2 = new RightBean(secondCategoryList.get(j).getCatName());
                        rightBean2.setImgsrc(secondCategoryList.get(j).getCatIcon());
                        rightBean2.setId(secondCategoryList.get(j).getId());
                        // parseInt throws NumberFormatException when categoryId is not a decimal
                        // integer.
                        rightBean2.setCategoryId(Integer.parseInt(secondCategoryList.get(j).getCategoryId()));
                        //设置tag标签
                        rightBean2.setTag(String.valueOf(i));
                        rightBean2.setTitleName(data.get(i).getCatName());
                        mDatas.add(rightBean2);
                    }
                }
            }

            // Once the whole list is built, the adapter is refreshed and the decoration gets the
            // same list.
            mAdapter.notifyDataSetChanged();
            mDecoration.setData(mDatas);
        }
    }

    /**
     * 设置数据
     *
     * @param index
     */
    public void setData(int index) {
        // index is treated as an adapter position in mDatas, not as a group number. stopScroll
        // halts any fling so it cannot carry the list past the target.
        mIndex = index;
        mRv.stopScroll();
        smoothMoveToPosition(index);
    }

    public void setListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Finishes a pending move once scrolling settles. Whichever callback first sees move
            // set clears it, so the correction runs only once.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                if (0 <= n && n < mRv.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    //最后的移动
                    mRv.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // scrollToPosition also leads to onScrolled, so the pending correction is usually
            // applied here, at once and without animation.
            if (move) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    //最后的移动
                    mRv.scrollBy(0, top);
                }
            }
        }
    }

    private void smoothMoveToPosition(int position) {
        int firstItem = mManager.findFirstVisibleItemPosition();
        int lastItem = mManager.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        // A target at or above the first visible row is brought in at the top by scrollToPosition
        // alone.
        if (position <= firstItem) {
            mRv.scrollToPosition(position);
        } else if (position <= lastItem) {
            Log.d("pos---->", String.valueOf(position) + "VS" + String.valueOf(firstItem));
            // When the target is visible, its child index is position minus firstItem. For
            // example, with first 10 and position 13, child 3's top offset is scrolled away so it
            // reaches the top.
            int top = mRv.getChildAt(position - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            mRv.scrollBy(0, top);

        } else {
            // A target below the screen lands at the bottom edge, so move is set and the scroll
            // listener moves it up.
            mRv.scrollToPosition(position);
            move = true;
        }
    }

    @Override
    public void refreshView(int position, String model) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void check(int pos, boolean isCheck) {
        // Checks from the header decoration are passed on to the listener given by setListener.
        checkListener.check(pos, isCheck);
    }
}
