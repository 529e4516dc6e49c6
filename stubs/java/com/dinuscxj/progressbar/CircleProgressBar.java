// Stand-in for CircleProgressBar (com.dinuscxj.progressbar): a determinate ProgressBar drawn as a ring that fills
// clockwise, with the percentage in its middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // Colours, stroke width and text size are fixed here, and the library's own XML attributes
        // for them are never read; attrs reaches only ProgressBar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * density);
        ring.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * density);
        text.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ring.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        ring.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(bounds, 0, 360, false, ring);
        int max = Math.max(getMax(), 1);
        ring.setColor(Color.parseColor("#FF5722"));
        canvas.drawArc(bounds, -90, 360f * getProgress() / max, false, ring);
        float y = bounds.centerY() - (text.descent() + text.ascent()) / 2;
        canvas.drawText(100 * getProgress() / max + "%", bounds.centerX(), y, text);
    }
}
