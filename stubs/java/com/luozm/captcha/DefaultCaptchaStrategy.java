// Stand-in for Captcha (com.luozm.captcha): how the gap and the sliding piece of the puzzle are painted.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class DefaultCaptchaStrategy {

    protected final Context context;

    public DefaultCaptchaStrategy(Context context) {
        this.context = context;
    }

    /** Paints the gap the piece has to fill. */
    public Paint getBlockShadowPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
        return paint;
    }

    /** Draws over the sliding piece, whose outline is blockPath. */
    public void decoreateSwipeBlockBitmap(Canvas canvas, Path blockPath) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawPath(blockPath, paint);
    }
}
