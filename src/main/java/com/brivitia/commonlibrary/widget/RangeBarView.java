/*
 * Draws a horizontal track with eleven labelled ticks, a highlighted segment between two round
 * handles, and maps touches back to stepped values. leftValue and rightValue stay inside minValue
 * to maxValue with left never above right, and xOf and valueOf convert between values and x
 * positions with the same inset. The scale is 0 to 100 until setDatas sets the scale, resets both
 * handles and replaces the listener, which gets onFinishDraw after the first draw and onMoveValue
 * on each touch step.
 */
package com.brivitia.commonlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivitia.commonlibrary.R;

/**
 * 带刻度的双滑块区间选择条。setDatas gives the scale (min, max, step); both handles start at the
 * ends. Dragging moves the nearer handle, in whole steps, and reports both values on each move.
 */
public class RangeBarView extends View {
    /**
     * Number of intervals between ticks; TICKS + 1 labels are drawn.
     */
    private static final int TICKS = 10;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius of 10 dp in pixels; it also sets the view's height and the horizontal inset of
     * the track.
     */
    private final float thumbRadius;
    private int minValue, maxValue = 100, step = 1;
    private int leftValue, rightValue = 100;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean movingLeft;
    /**
     * onFinishDraw fires only for the first draw of this view; later setDatas calls do not fire it
     * again.
     */
    private boolean drawn;
    private OnMoveValueListener listener;

    public RangeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.common_range_track));
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.common_theme));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.common_theme));
        textPaint.setColor(ContextCompat.getColor(context, R.color.common_text_gray));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDatas(int min, int max, int step, OnMoveValueListener listener) {
        this.minValue = min;
        this.maxValue = max;
        // valueOf divides by the step, so anything below 1 is raised to 1.
        this.step = Math.max(step, 1);
        // Both handles go back to the ends, so earlier setValues calls are lost;
        // DoubleSlideSeekBar sets its values again afterwards.
        this.leftValue = min;
        this.rightValue = max;
        this.listener = listener;
        // Only schedules a redraw; nothing is reported to the listener here.
        invalidate();
    }

    /**
     * Puts both handles back at the ends of the scale.
     */
    public void resetRangeBar() {
        setValues(minValue, maxValue);
    }

    void setValues(int left, int right) {
        leftValue = clamp(left);
        // Values are clamped but not snapped to the step, and right is raised to left when
        // smaller: setValues(60, 40) on 0 to 100 gives 60 and 60.
        rightValue = Math.max(leftValue, clamp(right));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height covers the handle diameter plus two text heights for ticks and labels;
        // resolveSize keeps it unless the parent's spec is exact or smaller.
        int height = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs through the handle centres, one radius below the top padding.
        float y = getPaddingTop() + thumbRadius;
        float start = xOf(minValue), end = xOf(maxValue);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, rangePaint);
        for (int i = 0; i <= TICKS; i++) {
            // Integer arithmetic gives evenly spread labels that ignore the step: on 0 to 1100
            // they are 0, 110, 220 up to 1100.
            int value = minValue + (maxValue - minValue) * i / TICKS;
            float x = xOf(value);
            canvas.drawLine(x, y + thumbRadius, x, y + thumbRadius + textPaint.getTextSize() / 2, trackPaint);
            // Label baselines sit two text heights below the handles' bottom edge, centred on the
            // tick by the CENTER alignment.
            canvas.drawText(String.valueOf(value), x, y + thumbRadius + textPaint.getTextSize() * 2, textPaint);
        }
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, thumbPaint);
        // By the first onDraw the view has been laid out, so listeners called here see a known
        // width.
        if (!drawn) {
            drawn = true;
            if (listener != null) {
                listener.onFinishDraw();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is first turned into a stepped value, and touches beyond the track clamp to
        // the ends.
        int value = valueOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle moves; on a tie the right one does, unless both handles
                // overlap and the touch is left of them, so with both at 50 a touch at 30 pulls
                // the left handle out.
                movingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (value < leftValue && leftValue == rightValue);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched handle jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (movingLeft) {
                    // A handle stops at the other one instead of passing it.
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) {
                    // Reported on down and on every move, even when the values did not change.
                    listener.onMoveValue(leftValue, rightValue);
                }
                return true;
            default:
                // Up and cancel are consumed without changing the values.
                return true;
        }
    }

    /**
     * The ends of the scale sit two handle radii in, so the handles and the end labels fit.
     */
    private float xOf(int value) {
        float left = getPaddingLeft() + 2 * thumbRadius;
        float width = getWidth() - getPaddingRight() - 2 * thumbRadius - left;
        // When min equals max every value sits at the left end, avoiding a division by zero; with
        // 400 px of usable track on 0 to 1100, 550 lands at left + 200.
        return maxValue == minValue ? left : left + width * (value - minValue) / (maxValue - minValue);
    }

    private int valueOf(float x) {
        float left = getPaddingLeft() + 2 * thumbRadius;
        float width = getWidth() - getPaddingRight() - 2 * thumbRadius - left;
        // Before layout, when the usable width is 0 or less, every x maps to min.
        float raw = width <= 0 ? minValue : minValue + (x - left) / width * (maxValue - minValue);
        // Rounds to the nearest step counted from min: on 0 to 1100 with step 50, a raw 537 gives
        // 550, and clamp keeps the result in range.
        return clamp(minValue + Math.round((raw - minValue) / step) * step);
    }

    private int clamp(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * Both callbacks run on the UI thread, from onDraw and onTouchEvent.
     */
    public interface OnMoveValueListener {
        void onFinishDraw();

        void onMoveValue(int leftValue, int rightValue);
    }
}
