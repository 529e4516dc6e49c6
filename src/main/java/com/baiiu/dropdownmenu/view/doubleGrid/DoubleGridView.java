package com.baiiu.dropdownmenu.view.doubleGrid;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two grids with a confirm button, bound by DoubleGridView_ViewBinding.
 */
public class DoubleGridView extends LinearLayout {
    GridViewInScrollView mTopGrid;
    GridViewInScrollView mBottomGrid;
    Button bt_confirm;

    public DoubleGridView(Context context) {
        super(context);
    }
}
