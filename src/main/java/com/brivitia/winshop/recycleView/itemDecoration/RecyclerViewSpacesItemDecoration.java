/*
 * Item decoration that gives every item a fixed gap on one chosen side.
 */
package com.brivitia.winshop.recycleView.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds space on one side of every item, named as "left_decoration", "top_decoration",
 * "right_decoration" or "bottom_decoration".
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * side must equal one of the four names exactly; any other string, or null, adds no space.
     */
    private final String side;
    private final int space;

    public RecyclerViewSpacesItemDecoration(String side, int space) {
        this.side = side;
        this.space = space;
    }

    /**
     * Only the chosen side of outRect is written, in pixels, and it applies to every item, first
     * and last included. For example, top_decoration with 20 also puts a 20-pixel gap above the
     * first item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ("left_decoration".equals(side)) {
            outRect.left = space;
        } else if ("top_decoration".equals(side)) {
            outRect.top = space;
        } else if ("right_decoration".equals(side)) {
            outRect.right = space;
        } else if ("bottom_decoration".equals(side)) {
            outRect.bottom = space;
        }
    }
}
