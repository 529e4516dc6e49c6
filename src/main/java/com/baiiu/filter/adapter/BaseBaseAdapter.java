/*
 * List adapter base that holds the list and context for subclasses, which supply getView; setList
 * swaps the list and redraws. Item ids are row positions, so an id names a different item after
 * setList.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a replaceable list; a null list shows no rows.
 */
public abstract class BaseBaseAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected Context context;

    public BaseBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this expects a non-null list and a position below its size.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
