// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator, a ring of dots whose bright dot goes
// round while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long STEP_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int head;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Ignores attributes such as indicatorName and indicatorColor and always draws grey dots,
     * unlike the library, which draws the indicator they choose, a ball-pulse one by default.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#999999"));
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dot = Math.min(cx, cy) / 5f;
        float radius = Math.min(cx, cy) - dot;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            paint.setAlpha(255 - ((head - i + DOTS) % DOTS) * 255 / DOTS);
            canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), dot, paint);
        }
        if (isShown()) {
            head = (head + 1) % DOTS;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
