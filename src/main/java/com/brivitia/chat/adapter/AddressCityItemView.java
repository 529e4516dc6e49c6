/*
 * Binds one city to a row of the address picker. It shows the city title, a check mark only when
 * the item is selected, and on tap passes the city's value, not its title, to the listener.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.brivitia.chat.R;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

public class AddressCityItemView extends MultiItemView<GetAreaResponse.ChildrenBean> {

    private onCityItemClickListener mOnCityItemClickListener;

    public AddressCityItemView(AddressCityItemView.onCityItemClickListener onCityItemClickListener) {
        this.mOnCityItemClickListener = onCityItemClickListener;
    }


    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_set_address_city_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetAreaResponse.ChildrenBean item, int position) {
        holder.setText(R.id.tv_city, item.getTitle());
        ImageView imageView = holder.getView(R.id.iv_selected);
        imageView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // A null listener makes the tap do nothing.
        holder.getConvertView().setOnClickListener(view -> {
            if (mOnCityItemClickListener == null) {
                return;
            }
            mOnCityItemClickListener.onCityItemClick(item.getValue());
        });
    }

    public interface onCityItemClickListener {

        void onCityItemClick(String city);

    }

}
