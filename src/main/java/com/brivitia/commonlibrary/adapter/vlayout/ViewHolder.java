/*
 * Holds one row's view and looks up each child by id only once, caching it in a SparseArray for
 * later binds.
 */
package com.brivitia.commonlibrary.adapter.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * UniversalAdapter的ViewHolder，查找过的子view会缓存起来
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, so it is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the requested type must match the real view, or a ClassCastException is
        // thrown where the result is assigned.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImgView(int viewId) {
        return getView(viewId);
    }
}
