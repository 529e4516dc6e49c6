/*
 * Puts one header row at adapter position 0 in front of the content rows held in mDatas.
 * Subclasses create and bind the two holder kinds, and content rows are bound with their index in
 * mDatas, which is the adapter position minus one. With three items, the count is four, and
 * adapter position 2 binds content index 1.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有头部的RecyclerView的Adapter
 */

public abstract class RecyclerViewWithHeaderAdapter<D, H extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_CONTENT = 1;

    protected List<D> mDatas = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateTopHeaderViewHolder(parent);
        } else {
            return onCreateContentViewHolder(parent);
        }
    }

    protected abstract H onCreateTopHeaderViewHolder(@NonNull ViewGroup parent);

    protected abstract C onCreateContentViewHolder(@NonNull ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // These unchecked casts hold only because getItemViewType gives position 0 the header
            // type, so the holder there was built by onCreateTopHeaderViewHolder.
            onBindTopHeaderViewHolder((H) holder);
        } else {
            onBindContentViewHolder((C) holder, position - 1);
        }
    }

    protected abstract void onBindTopHeaderViewHolder(@NonNull H holder);

    protected abstract void onBindContentViewHolder(@NonNull C holder, int position);

    @Override
    public int getItemCount() {
        // The extra one is the header, so the header still shows when the list is empty.
        return CollectionUtils.size(mDatas) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }
}
