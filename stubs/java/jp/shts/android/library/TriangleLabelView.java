// Stand-in for TriangleLabelView (jp.shts.android.library): a coloured triangle in the top left corner with a short
// label written along its long side.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {

    private final Paint triangle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String primaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the view's XML attributes, so a label or colour set in a layout is
     * ignored and only the two setters change the view; the library's view takes them, and its
     * corner, from the layout.
     */
    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triangle.setColor(Color.parseColor("#FF5722"));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        invalidate();
    }

    public void setTriangleBackgroundColor(@ColorInt int color) {
        triangle.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, triangle);
        canvas.save();
        canvas.translate(w / 3, h / 3);
        canvas.rotate(-45);
        canvas.drawText(primaryText, 0, -(label.descent() + label.ascent()) / 2, label);
        canvas.restore();
    }
}
