package com.welrivio.shengzhuanbao.classification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.inter.CheckListener;

import java.util.List;

/**
 * Keeps the title of the group at the top of the right-hand grid pinned over the list; the next
 * group's title row pushes it up as it arrives. When the top group changes, the left list is told
 * through the CheckListener so it highlights the same group.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Tag (group index as text) of the group the left list shows as checked.
     */
    private static String currentTag = "0";

    private List<RightBean> mDatas;
    private CheckListener mCheckListener;
    private final int mTitleHeight;
    private final int mTitlePaddingLeft;
    private final Paint mBackgroundPaint;
    private final Paint mTextPaint;

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        this.mDatas = datas;
        // Same look as the item_title rows: 40dp high, 8dp left padding, 14sp #333333 text.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.white));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(context.getResources().getColor(R.color.color_333333));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    public void setData(List<RightBean> datas) {
        this.mDatas = datas;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= mDatas.size()) {
            return;
        }
        RightBean firstBean = mDatas.get(firstPosition);
        String tag = firstBean.getTag();

        // The first title row of another group below the pinned title pushes it up.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mDatas.size()) {
                continue;
            }
            RightBean bean = mDatas.get(position);
            if (bean.isTitle() && !TextUtils.equals(bean.getTag(), tag) && child.getTop() > parent.getPaddingTop()) {
                offset = Math.min(0, child.getTop() - parent.getPaddingTop() - mTitleHeight);
                break;
            }
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        c.drawRect(left, top, right, top + mTitleHeight, mBackgroundPaint);
        String title = firstBean.getTitleName();
        if (title != null) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float baseline = top + (mTitleHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            c.drawText(title, left + mTitlePaddingLeft, baseline, mTextPaint);
        }
        c.restore();

        // Keep the left list on the group now at the top.
        if (!TextUtils.equals(tag, currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                mCheckListener.check(Integer.parseInt(tag), false);
            }
        }
    }
}
