/*
 * Builds one child view per adapter item, rebuilding them all when the adapter or its data
 * changes, and lays them side by side in adapter order. The horizontal position is the view's
 * scrollX, kept between zero and the overhang of the contentWidth found in the last layout; drags
 * move it directly and flings hand it to an OverScroller that computeScroll follows frame by
 * frame. Every touch goes to a GestureDetector whose listener scrolls, flings, or maps a tap
 * through the scroll offset to the item under it.
 */
package com.welrivio.shengzhuanbao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list laid out in one row from left to right, scrolled sideways by dragging or flinging. Every
 * adapter item gets its own view (the lists shown here are short); a tap on an item reports it to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int contentWidth;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createItemViews();
        }

        @Override
        public void onInvalidated() {
            createItemViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // A fling still running for the old content is stopped and the row returns to its start.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        createItemViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void createItemViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convert view is passed, so the adapter creates a new view for every position
                // on every rebuild.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int childrenWidth = 0;
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is kept exactly; any other width, including match_parent, is measured
            // unbounded so the item takes its natural width.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            childrenWidth += child.getMeasuredWidth();
            childrenHeight = Math.max(childrenHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(childrenWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Under AT_MOST the row takes all the width offered even when its items need less: items
        // 200 wide under a 300 limit still give 300.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = resolveSize(childrenHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // E.g. items of 120 and 180 with 10 padding each side give 10+120+180+10 = 320.
        contentWidth = childLeft + getPaddingRight();
        // Re-clamping keeps the scroll valid when the row or the view has shrunk since the last
        // scroll.
        scrollToX(getScrollX());
    }

    private int getMaxScrollX() {
        // A 900 wide row in a 300 wide view can scroll from 0 to 600; a row narrower than the view
        // cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToX(int x) {
        scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        // While the fling runs each frame moves to its next position and asks for another frame;
        // once it finishes, nothing more is posted.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // All touches are handled here: dragging scrolls the row, a tap picks an item.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private int getPositionAt(float x, float y) {
        // Touch coordinates are in the view, child bounds in the scrolled content, so the scroll
        // offset is added first.
        int contentX = (int) x + getScrollX();
        int contentY = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
            // Mostly sideways drags keep the parent from taking over the gesture, so an enclosing
            // scroll container does not steal it.
            if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is the previous x minus the current one, so a drag to the left gives a
            // positive value and a larger scrollX.
            scrollToX(getScrollX() + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            // The velocity is negated because a finger moving right must bring scrollX down; the
            // fling is bounded to 0..max scroll.
            scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            int position = getPositionAt(event.getX(), event.getY());
            if (position != INVALID_POSITION) {
                View child = getChildAt(position);
                performItemClick(child, position, adapter.getItemId(position));
            }
            return true;
        }
    }
}
