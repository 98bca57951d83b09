/*
 * Keeps the tags list and the child views in the same order, one TextView per tag, so a child's
 * index is its tag's position; each add or remove changes both. onMeasure and onLayout walk the
 * children with the same wrapping rule, starting a new line when the next tag plus spacing would
 * pass the width inside the padding, so tags are placed where they were measured.
 */
package com.welrivio.shengzhuanbao.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows words as rounded tags, left to right, wrapping onto new lines when a line is full. A tap
 * on a tag is reported to the {@link OnTagClickListener}.
 */
public class TagView extends ViewGroup {
    private static final int TAG_PADDING_HORIZONTAL_DP = 12;
    private static final int TAG_PADDING_VERTICAL_DP = 6;
    private static final int TAG_SPACING_DP = 8;
    private static final int TAG_CORNER_RADIUS_DP = 4;

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private final float density;

    /**
     * One listener serves all tags and finds the tapped tag by child index; taps on a child with
     * no matching tag are ignored.
     */
    private final OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = indexOfChild(view);
            if (onTagClickListener != null && position >= 0 && position < tags.size()) {
                onTagClickListener.onTagClick(tags.get(position), position);
            }
        }
    };

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Adds the tag after the others.
     */
    public void addTag(Tag tag) {
        addTag(tag, tags.size());
    }

    /**
     * Adds the tag at the given position, moving the ones from there on back by one.
     */
    public void addTag(Tag tag, int position) {
        // An index outside 0..size throws here, before any view is added, so list and children
        // stay in step.
        tags.add(position, tag);
        addView(createTagView(tag), position);
    }

    /**
     * @return the tags shown, in order
     */
    public List<Tag> getTags() {
        // This is the live list, not a copy; changing it directly leaves the child views
        // unchanged.
        return tags;
    }

    public void remove(int position) {
        tags.remove(position);
        removeViewAt(position);
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private TextView createTagView(Tag tag) {
        TextView textView = new TextView(getContext());
        textView.setText(tag.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        textView.setTextColor(tag.tagTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        int horizontal = dp(TAG_PADDING_HORIZONTAL_DP);
        int vertical = dp(TAG_PADDING_VERTICAL_DP);
        textView.setPadding(horizontal, vertical, horizontal, vertical);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, createShape(tag.layoutColorPress));
        // The empty state set matches every state, so it has to come after the pressed entry to
        // let pressed win.
        background.addState(new int[]{}, createShape(tag.layoutColor));
        textView.setBackground(background);

        textView.setOnClickListener(tagClickListener);
        return textView;
    }

    private GradientDrawable createShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(TAG_CORNER_RADIUS_DP));
        return shape;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 1.5 gives 18, 6 dp at 2.75 gives 17.
        return (int) (value * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag goes on one line.
        int lineWidthLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int spacing = dp(TAG_SPACING_DP);
        // A tag wider than the line is limited to the line width; max(0, ...) covers padding wider
        // than the offered size.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, lineWidthLimit), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int widestLine = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            // Testing lineWidth > 0 puts the first tag of a line there even if it alone is too
            // wide, so no line is ever empty.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > lineWidthLimit) {
                widestLine = Math.max(widestLine, lineWidth);
                // E.g. widths 100, 80, 120, limit 250, spacing 8: 100+8+80 = 188 fits, 188+8+120 =
                // 316 does not, so line one ends at 188 and 120 opens line two.
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        widestLine = Math.max(widestLine, lineWidth);
        // The last line adds its height without trailing spacing; with no tags the content is zero
        // high and wide.
        totalHeight += lineHeight;

        int width = resolveSize(widestLine + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The limit comes from the bounds given, so lines match the measured ones when the view
        // gets its measured width.
        int lineWidthLimit = right - left - getPaddingLeft() - getPaddingRight();
        int spacing = dp(TAG_SPACING_DP);
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same test as in onMeasure, with x counted from the left padding.
            if (x > 0 && x + spacing + childWidth > lineWidthLimit) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0) {
                x += spacing;
            }
            int childLeft = getPaddingLeft() + x;
            child.layout(childLeft, y, childLeft + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
