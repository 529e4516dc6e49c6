/*
 * Binds one province row of the address picker. It shows the title, shows the selected-area label
 * only for a selected item, and hides the divider line when the item asks for it. A tap passes the
 * whole province item to the listener.
 */
package com.brivitia.chat.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.wenld.multitypeadapter.base.MultiItemView;
import com.wenld.multitypeadapter.base.ViewHolder;

public class AddressProvinceItemView extends MultiItemView<GetAreaResponse> {

    private OnProvinceItemClickListener mOnProvinceItemClickListener;

    public AddressProvinceItemView(OnProvinceItemClickListener onProvinceItemClickListener) {
        this.mOnProvinceItemClickListener = onProvinceItemClickListener;
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.item_set_address_province_layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetAreaResponse item, int position) {
        holder.setText(R.id.tv_province, item.getTitle());
        TextView textView = holder.getView(R.id.tv_selected_area);
        textView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // isHiddenLine lets the data hide the divider under chosen rows.
        holder.getView(R.id.view_line).setVisibility(item.isHiddenLine() ? View.GONE : View.VISIBLE);
        holder.getConvertView().setOnClickListener(view -> {
            if (mOnProvinceItemClickListener == null) {
                return;
            }
            mOnProvinceItemClickListener.onProvinceItemClick(item);
        });
    }

    public interface OnProvinceItemClickListener {

        void onProvinceItemClick(GetAreaResponse item);
    }

}
