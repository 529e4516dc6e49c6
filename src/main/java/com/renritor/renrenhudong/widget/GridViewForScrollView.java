package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of a ScrollView: the same view as MyGridView, under the name the dinner screen uses.
 */
public class GridViewForScrollView extends MyGridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
