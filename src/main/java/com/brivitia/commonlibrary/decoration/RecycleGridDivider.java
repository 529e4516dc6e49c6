/*
 * Spaces out the cells of a RecyclerView laid out by a GridLayoutManager, working only through
 * item offsets. Every cell after the first row gets a top gap equal to the full space. Horizontal
 * gaps of half the space go on the inner sides of cells, so edge columns sit flush with the list
 * edges. The paint built from the colour and space is prepared in the constructor, while onDraw
 * only defers to the superclass.
 */
package com.brivitia.commonlibrary.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private int space;//item之间空余区域的大小

    private Paint mPaint;
    private int color;

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    public RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(this.color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast is unconditional, so this decoration needs a GridLayoutManager; any other
        // manager throws ClassCastException here.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = parent.getChildCount();
        int spanCount = manager.getSpanCount();
        // Half the gap goes on each neighbour, e.g. space 10 puts 5 on each side, totalling 10
        // between adjacent cells; an odd space such as 5 gives 2 + 2 = 4 through integer division.
        int newSpan = space / 2;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Positions below spanCount form the first row, e.g. positions 0–2 when spanCount is 3;
        // the column comes from position % spanCount.
        if (childAdapterPosition < spanCount) {
            //第一行不设置顶部间距
            if (childAdapterPosition % spanCount == 0) {
                outRect.set(0, 0, newSpan, 0);
            } else if (childAdapterPosition % spanCount == spanCount - 1) {
                outRect.set(newSpan, 0, 0, 0);
            } else {
                outRect.set(newSpan, 0, newSpan, 0);
            }
        } else {
            // Same column rule as the first row, plus a top gap of the full space, e.g. spanCount
            // 3, position 5 is the last column and gets (newSpan, space, 0, 0).
            if (childAdapterPosition % spanCount == 0) {
                outRect.set(0, space, newSpan, 0);
            } else if (childAdapterPosition % spanCount == spanCount - 1) {
                outRect.set(newSpan, space, 0, 0);
            } else {
                outRect.set(newSpan, space, newSpan, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
