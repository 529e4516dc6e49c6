// Stand-in for pickerview (org.jaaksi.pickerview): one wheel of a picker, turned by dragging; the row in the middle is
// the selected one.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint();
    private List<CharSequence> items = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 5;
    private float offset;
    private float lastY;
    private boolean dragging;
    private int selectedAtDown;
    private Runnable onSelected;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        line.setColor(Color.parseColor("#DDDDDD"));
        line.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Rows shown at once; an even count shows one more, so that one row is in the middle. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(count, 1);
        requestLayout();
        invalidate();
    }

    /** The rows, with the one at selected in the middle. */
    public void setItems(List<CharSequence> items, int selected) {
        this.items = items;
        this.selected = Math.max(0, Math.min(selected, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Whether a finger is turning the wheel. */
    public boolean isDragging() {
        return dragging;
    }

    /** Runs when a drag ends on another row. */
    public void setOnSelectedListener(Runnable onSelected) {
        this.onSelected = onSelected;
    }

    private float itemHeight() {
        return text.getFontSpacing() * 2;
    }

    private int rows() {
        return visibleItemCount % 2 == 0 ? visibleItemCount + 1 : visibleItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * rows()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = rows() / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            text.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(items.get(i).toString(), getWidth() / 2f, y - (text.descent() + text.ascent()) / 2, text);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, line);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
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
                while (offset < -itemHeight / 2 && selected < items.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            // On release this stub snaps straight to the row nearest the middle, with no fling or
            // settling scroll; the library's wheel keeps turning after a quick swipe.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                offset = 0;
                invalidate();
                if (selected != selectedAtDown && onSelected != null) {
                    onSelected.run();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
