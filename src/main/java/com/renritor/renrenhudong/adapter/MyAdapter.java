package com.renritor.renrenhudong.adapter;

import android.widget.BaseAdapter;

/**
 * The base of the dinner grids: a subclass gives the count and the cells; rows are identified
 * by position only.
 */
public abstract class MyAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
