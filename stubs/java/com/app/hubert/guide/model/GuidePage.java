// Stand-in for NewbieGuide (com.app.hubert.guide): one page of a guide, a dim layer over the screen with gaps around
// the highlighted views and a layout of hints on top. A tap closes the page.
package com.app.hubert.guide.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private static final int DIM = 0xB3000000;
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        highLights.add(new HighLight(view, shape));
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Lays the page over the Activity; onClosed runs once a tap has removed it. */
    public void showOn(Activity activity, final Runnable onClosed) {
        final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        final Layer layer = new Layer(activity);
        if (layoutRes != 0) {
            LayoutInflater.from(activity).inflate(layoutRes, layer, true);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(layer);
                onClosed.run();
            }
        });
        decor.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private class Layer extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM);
            int[] origin = new int[2];
            getLocationInWindow(origin);
            int[] at = new int[2];
            for (HighLight highLight : highLights) {
                highLight.view.getLocationInWindow(at);
                float cx = at[0] - origin[0] + highLight.view.getWidth() / 2f;
                float cy = at[1] - origin[1] + highLight.view.getHeight() / 2f;
                // The shape given to addHighLight is never read here: every gap is a circle on the
                // view's centre whose diameter is the view's longer side (a 100 by 40 view gets
                // radius 50), where NewbieGuide cuts the shape that was asked for.
                canvas.drawCircle(cx, cy, Math.max(highLight.view.getWidth(), highLight.view.getHeight()) / 2f, clear);
            }
            canvas.restoreToCount(saved);
        }
    }
}
