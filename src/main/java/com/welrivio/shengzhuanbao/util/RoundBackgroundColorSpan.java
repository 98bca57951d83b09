/*
 * Text span that replaces its characters with a pill. getSize reports the text width plus padding
 * on both sides. draw fills a rounded rectangle of that width across the full line height, then
 * draws the text over it.
 */
package com.welrivio.shengzhuanbao.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in textColor on a rounded rectangle of bgColor, a tag in front of a title.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    /**
     * The padding is a quarter of the text size, e.g. 8 px for 32 px text, and also serves as the
     * corner radius.
     */
    private float getPadding(Paint paint) {
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Filling fm with the paint's own metrics keeps the line height the same as unspanned
            // text.
            paint.getFontMetricsInt(fm);
        }
        return (int) (paint.measureText(text, start, end) + 2 * getPadding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        // The paint is shared with the rest of the line, so its colour is restored after drawing.
        int originalColor = paint.getColor();
        float padding = getPadding(paint);
        float width = paint.measureText(text, start, end) + 2 * padding;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(originalColor);
    }
}
