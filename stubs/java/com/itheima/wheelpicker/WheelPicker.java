// Stand-in for WheelPicker (com.itheima.wheelpicker): a wheel of texts turned by dragging; the row in the middle,
// between the indicator lines, is the selected one, and the listener hears of it when the drag ends.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicator = new Paint();
    private List<?> data = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 7;
    private int itemSpace;
    private boolean hasIndicator;
    private float offset;
    private float lastY;
    private int selectedAtDown;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        indicator.setColor(Color.parseColor("#EE3333"));
        indicator.setStrokeWidth(2);
        itemSpace = Math.round(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = Math.min(selected, Math.max(this.data.size() - 1, 0));
        requestLayout();
        invalidate();
    }

    public void setIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(@ColorInt int color) {
        indicator.setColor(color);
        invalidate();
    }

    /** Thickness of the indicator lines, in pixels. */
    public void setIndicatorSize(int size) {
        indicator.setStrokeWidth(size);
        invalidate();
    }

    /** Room between two rows, in pixels. */
    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    /** Rows shown at once; an even count shows one more, so that one row is in the middle. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(count, 1);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return text.getFontSpacing() + itemSpace;
    }

    private int rows() {
        return visibleItemCount % 2 == 0 ? visibleItemCount + 1 : visibleItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, text.measureText(String.valueOf(item)));
        }
        int w = (int) width + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * rows()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = rows() / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            text.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - (text.descent() + text.ascent()) / 2, text);
        }
        if (hasIndicator) {
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, indicator);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, indicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                selectedAtDown = selected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            // The wheel snaps to the nearest row as soon as the finger lifts, with no fling or
            // settling animation as in the library, so the listener is told at release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != selectedAtDown && listener != null && selected < data.size()) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
