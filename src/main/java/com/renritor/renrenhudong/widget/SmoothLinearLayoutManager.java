/*
 * Replaces the smooth scroll of a LinearLayoutManager with a LinearSmoothScroller whose speed is
 * fixed at 200 ms per inch of travel, whatever the screen density.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides slowly, so a banner turns its page
 * visibly.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {
    /** Milliseconds per inch of scrolling. */
    private static final float SPEED = 200f;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel is ms per inch divided by pixels per inch: at 480 dpi
                // this gives about 0.42 ms per pixel, so scrolling a 1080 px page takes about 450
                // ms.
                return SPEED / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
