/*
 * Binds the detected location row of the address picker and passes the whole LocationModel to the
 * listener when it is tapped.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.brivitia.chat.R;
import com.brivitia.chat.model.LocationModel;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

public class AddressLocationItemView extends MultiItemView<LocationModel> {

    private OnAddressLocationListener mOnAddressLocationListener;

    public AddressLocationItemView(OnAddressLocationListener onAddressLocationListener) {
        this.mOnAddressLocationListener = onAddressLocationListener;
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_set_address_mylocation_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LocationModel item, int position) {
        String provinceName = item.getProvinceName();
        String cityName = item.getCityName();
        // When province and city names are equal the name is shown once. Otherwise they are joined
        // with no separator, so province "A" and city "B" give "AB".
        if (TextUtils.equals(provinceName, cityName)) {
            holder.setText(R.id.tv_location, provinceName);
        } else {
            holder.setText(R.id.tv_location, provinceName.concat(cityName));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (mOnAddressLocationListener == null) {
                    return;
                }
                mOnAddressLocationListener.onAutoLocationClick(item);
            }
        });
    }

    public interface OnAddressLocationListener {

        void onAutoLocationClick(LocationModel item);

    }

}
