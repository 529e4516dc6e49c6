// Stand-in for Captcha (com.luozm.captcha): a slider puzzle. A piece cut from the picture has to be slid into its gap
// with the bar below; a close enough fit passes, a miss counts as a failure, and the listener's answer is shown.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    private static final int MAX_FAILED = 3;
    private static final int STEPS = 1000;
    private final Puzzle puzzle;
    private final SeekBar bar;
    private final TextView message;
    private final Random random = new Random();
    private DefaultCaptchaStrategy strategy;
    private CaptchaListener listener;
    private Bitmap bitmap;
    private float gapX = -1;
    private float gapY;
    private int failed;
    private long startedAt;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        // No XML attribute reaches this view, so a picture named in the layout is not shown and
        // only setBitmap sets one; in the library, the layout's src attribute gives the picture.
        super(context, attrs);
        setOrientation(VERTICAL);
        strategy = new DefaultCaptchaStrategy(context);
        puzzle = new Puzzle(context);
        addView(puzzle, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(160 * getResources().getDisplayMetrics().density)));
        bar = new SeekBar(context);
        bar.setMax(STEPS);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                puzzle.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check();
            }
        });
    }

    public void setBitmap(@DrawableRes int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        reset(false);
    }

    public void setCaptchaStrategy(DefaultCaptchaStrategy strategy) {
        this.strategy = strategy;
        puzzle.invalidate();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** A new gap, the piece back at the start; clearFailed also forgets the failures so far. */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failed = 0;
        }
        gapX = -1;
        bar.setProgress(0);
        bar.setEnabled(true);
        message.setText("");
        puzzle.invalidate();
    }

    private float blockSize() {
        return puzzle.getHeight() / 4f;
    }

    private float pieceX() {
        return (puzzle.getWidth() - blockSize()) * bar.getProgress() / STEPS;
    }

    /** Places the gap at random once the puzzle has its size. */
    private void placeGap() {
        float block = blockSize();
        if (gapX < 0 && puzzle.getWidth() > 0) {
            gapX = block * 1.5f + random.nextFloat() * (puzzle.getWidth() - block * 2.7f);
            gapY = random.nextFloat() * (puzzle.getHeight() - block);
        }
    }

    private void check() {
        placeGap();
        if (listener == null) {
            return;
        }
        String answer;
        if (Math.abs(pieceX() - gapX) <= blockSize() / 6) {
            bar.setEnabled(false);
            answer = listener.onAccess(SystemClock.elapsedRealtime() - startedAt);
        } else if (++failed >= MAX_FAILED) {
            bar.setEnabled(false);
            answer = listener.onMaxFailed();
        } else {
            bar.setProgress(0);
            answer = listener.onFailed(failed);
        }
        message.setText(answer);
    }

    private class Puzzle extends View {
        Puzzle(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            float block = blockSize();
            if (w == 0 || h == 0) {
                return;
            }
            placeGap();
            RectF frame = new RectF(0, 0, w, h);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, frame, null);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            Path shape = new Path();
            // The piece is always a rounded square, and placeGap picks where the gap goes; the
            // strategy here only paints the gap and the piece's edge, while in the library the
            // strategy also gives the piece's shape and place.
            shape.addRoundRect(new RectF(0, 0, block, block), block / 8, block / 8, Path.Direction.CW);
            canvas.save();
            canvas.translate(gapX, gapY);
            canvas.drawPath(shape, strategy.getBlockShadowPaint());
            canvas.restore();
            float x = pieceX();
            canvas.save();
            canvas.translate(x, gapY);
            canvas.clipPath(shape);
            canvas.translate(-gapX, -gapY);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, frame, null);
            } else {
                canvas.drawColor(Color.GRAY);
            }
            canvas.restore();
            canvas.save();
            canvas.translate(x, gapY);
            strategy.decoreateSwipeBlockBitmap(canvas, shape);
            canvas.restore();
        }
    }

    public interface CaptchaListener {

        /** Passed after time milliseconds; the answer is shown. */
        String onAccess(long time);

        /** Missed for the count-th time; the answer is shown. */
        String onFailed(int count);

        /** Missed too often; the answer is shown. */
        String onMaxFailed();
    }
}
