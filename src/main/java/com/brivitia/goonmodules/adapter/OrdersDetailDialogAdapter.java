/*
 * Supplies rows for a list of order detail lines, each showing a name plus either a free-text
 * detail or a quantity and price. getView reuses a recycled row when one is passed in and reads
 * its cached holder from the view's tag. Otherwise it inflates a new row and stores the holder
 * there.
 */
package com.brivitia.goonmodules.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.DialogOrderDetails;

import java.util.List;

public class OrdersDetailDialogAdapter extends BaseAdapter {

    /**
     * Kept as given; it must not be null, since getCount calls size on it.
     */
    private List<DialogOrderDetails> mData;

    public OrdersDetailDialogAdapter(List<DialogOrderDetails> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names a slot rather than a particular
        // entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.item_dialog_orders_detail, null);
            holder.name = view.findViewById(R.id.tv_name);
            holder.status = view.findViewById(R.id.tv_details);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.name.setText(mData.get(position).getName());
        // Type 1 shows getDetail. Any other type shows the number, a separator, then the price:
        // number 2 and price 100 give "2", the separator, then "100".
        if (mData.get(position).getType() == 1) {
            holder.status.setText(mData.get(position).getDetail());
        } else {
            holder.status.setText(mData.get(position).getNumber() + " \u00d7\ufe0f \u00a5" + mData.get(position).getPrice());
        }

        return view;
    }

    protected static class ViewHolder {
        TextView name;
        TextView status;
    }


}
