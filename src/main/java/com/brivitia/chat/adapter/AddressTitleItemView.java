/*
 * Binds a plain section title string to the address picker's title row layout.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;

import com.brivitia.chat.R;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

public class AddressTitleItemView extends MultiItemView<String> {


    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_set_address_title_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item, int position) {
        holder.setText(R.id.tv_title, item);
    }

}
