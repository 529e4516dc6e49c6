package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a single-list filter panel.
 */
public class SingleListView extends ListView {

    public SingleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
