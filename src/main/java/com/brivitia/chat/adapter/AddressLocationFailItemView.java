/*
 * Fills the location row of the address picker with the location-failure message when no location
 * is available.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivitia.chat.R;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

public class AddressLocationFailItemView extends MultiItemView<Boolean> {

    private Context mContext;

    public AddressLocationFailItemView(Context context) {
        this.mContext = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_set_address_mylocation_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Boolean item, int position) {
        // The Boolean item is ignored, and the row always shows the same failure text.
        holder.setText(R.id.tv_location, mContext.getString(R.string.location_fai));
    }

}
