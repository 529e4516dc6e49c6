// Stand-in for WaveSideBar (com.nanchen.wavesidebar): a column of the letters A to Z; touching or sliding along it
// picks the letter under the finger, which is shown bigger beside it and told to the listener (with lazy respond,
// only when the finger lifts).
package com.nanchen.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBarView extends View {

    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lazyRespond;
    private int picked = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float x = getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(row * 0.8f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics())));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == picked ? Color.parseColor("#EE3333") : Color.parseColor("#666666"));
            float y = getPaddingTop() + row * (i + 0.5f) - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
        // The picked letter is only drawn three times bigger to the left of the column, with no
        // animation; the library bulges a wave out of the bar around the finger.
        if (picked >= 0) {
            float size = paint.getTextSize() * 3;
            paint.setTextSize(size);
            paint.setColor(Color.parseColor("#EE3333"));
            float y = getPaddingTop() + row * (picked + 0.5f) - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[picked], x - size * 1.5f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != picked) {
                    picked = index;
                    if (!lazyRespond && listener != null) {
                        listener.onSelectIndexItem(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lazyRespond && listener != null) {
                    listener.onSelectIndexItem(LETTERS[index]);
                }
                picked = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String letter);
    }
}
