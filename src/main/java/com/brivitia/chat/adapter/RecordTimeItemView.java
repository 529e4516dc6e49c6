/*
 * Binds a time row in the friend-request record list by writing the String item straight into the
 * tv_time text view.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;

import com.brivitia.chat.R;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

/**
 * 朋友申请记录时间item
 */

public class RecordTimeItemView extends MultiItemView<String> {

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_record_time_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item, int position) {
        holder.setText(R.id.tv_time, item);
    }
}
