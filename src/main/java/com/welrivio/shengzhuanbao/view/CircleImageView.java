/*
 * Narrows the canvas clip to a circle just around ImageView's own drawing and restores it
 * afterwards, rebuilding the circle from the current size and padding on every draw.
 */
package com.welrivio.shengzhuanbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: whatever drawable it holds is clipped to the largest circle
 * that fits inside its padding, centred in the view.
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 100×60 content area gives radius 30, centred 50 and 30 in from the padding.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // With no room left inside the padding nothing is drawn, not even unclipped.
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // Restoring to the saved count stops the circular clip from reaching anything drawn after
        // this method.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
