package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies DropDownMenu with its tabs and the panel under each.
 */
public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /**
     * Space left free below the panel of this tab, in pixels.
     */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
