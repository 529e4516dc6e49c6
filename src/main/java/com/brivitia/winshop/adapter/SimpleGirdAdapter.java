/*
 * A SimpleSectionedAdapter whose overrides report zero sections and zero items per section, create
 * no item holder, bind nothing and give no header titles, so a list using it has no rows to show.
 */
package com.brivitia.winshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivitia.winshop.viewholders.CountHeaderViewHolder;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;

public class SimpleGirdAdapter extends SimpleSectionedAdapter {
    @Override
    protected int getItemCountForSection(int section) {
        return 0;
    }

    @Override
    protected int getSectionCount() {
        return 0;
    }

    @Override
    protected CountHeaderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {

    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        return null;
    }
}
