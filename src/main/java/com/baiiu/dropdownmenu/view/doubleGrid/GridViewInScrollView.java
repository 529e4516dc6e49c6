/*
 * A GridView that, outside the layout editor, measures its height with a very large AT_MOST limit.
 * It therefore grows to show every row instead of scrolling itself, so it can sit inside a
 * scrolling parent.
 */
package com.baiiu.dropdownmenu.view.doubleGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * description: 使GridView适配ScrollView
 */
public class GridViewInScrollView extends GridView {


    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 适配布局编辑器
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Shifting right by two keeps the size within the bits a MeasureSpec leaves free for
            // size, since its top two bits hold the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }

    }

}
