/*
 * Gives the slider captcha's default strategy a custom look: both the shadow paint for the block
 * and the outline drawn on the swiped block use the same green stroke, 10 pixels wide, so the gap
 * and the moving piece match.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.luozm.captcha.DefaultCaptchaStrategy;

public class CaptchaStyle extends DefaultCaptchaStrategy {
    public CaptchaStyle(Context context) {
        super(context);
    }

    @Override
    public Paint getBlockShadowPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#44BB5C"));
        paint.setStyle(Paint.Style.STROKE);
// 设置画笔宽度
        paint.setStrokeWidth(10.0f);
        return paint;
    }

    @Override
    public void decoreateSwipeBlockBitmap(Canvas canvas, Path mBlockPath) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#44BB5C"));
        paint.setStyle(Paint.Style.STROKE);
// 设置画笔宽度
        paint.setStrokeWidth(10.0f);
        // Drawing a copy of the path leaves the caller's path object untouched.
        canvas.drawPath(new Path(mBlockPath), paint);
    }
}
