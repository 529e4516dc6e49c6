/*
 * Callbacks that UniversalAdapter invokes for a tap or long press on a row, passing the row's item
 * and its current position; onItemLongClick returns whether the press was consumed.
 */
package com.brivitia.commonlibrary.adapter.vlayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * UniversalAdapter的条目点击与长按
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
