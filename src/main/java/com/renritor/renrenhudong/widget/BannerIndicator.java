/*
 * Draws one rounded pill per banner page in a single row, the current page's pill twice as long
 * and red, the others grey. setNumber changes the count and resets the current page to 0. It asks
 * for a new layout as well as a redraw because the measured width, dot * (2n + 1), depends on the
 * count. setPosition only redraws.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a banner: one dot per page, the current page's dot wide and red.
 */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private int number;
    private int position;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = 6 * getResources().getDisplayMetrics().density;
    }

    public void setNumber(int number) {
        this.number = number;
        position = 0;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dot * (number * 2 + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - dot * (number * 2 + 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < number; i++) {
            // Pills start two dot sizes apart, and those after the current one move right by one
            // dot to make room for its double width: with 3 pages and position 1 they span 0–1,
            // 2–4 and 5–6 dots from start.
            float left = start + dot * i * 2 + (i > position ? dot : 0);
            paint.setColor(i == position ? Color.parseColor("#F02832") : Color.parseColor("#CCCCCC"));
            float right = left + (i == position ? dot * 2 : dot);
            canvas.drawRoundRect(left, cy - dot / 2, right, cy + dot / 2, dot / 2, dot / 2, paint);
        }
    }
}
