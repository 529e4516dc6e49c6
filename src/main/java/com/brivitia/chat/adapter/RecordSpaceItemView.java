/*
 * Binds the spacer row that separates groups in the friend-request record list. It only supplies
 * its layout, and the Integer item is never read.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;

import com.brivitia.chat.R;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

/**
 * 朋友申请记录间隔item
 */

public class RecordSpaceItemView extends MultiItemView<Integer> {

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_record_space_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Integer item, int position) {

    }
}
