/*
 * Shows hot cities as tappable cells, reusing recycled cells through a tag-held ViewHolder.
 * Tapping a cell passes that city's name and code to the HotSelect given to the constructor.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.FlightCity;
import com.brivitia.goonmodules.utils.HotSelect;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty ArrayList here is replaced by the constructor's list, which is kept without
     * copying.
     */
    private List<FlightCity> mData = new ArrayList<>();
    private HotSelect mSelect;

    public HotCityAdapter(Context context, List<FlightCity> data, HotSelect selcet) {
        mContext = context;
        mData = data;
        mSelect = selcet;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotCityAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HotCityAdapter.ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_hot_city, null);
            viewHolder.bg = convertView.findViewById(R.id.ll_bg);
            viewHolder.city = convertView.findViewById(R.id.tv_city_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotCityAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.city.setText(mData.get(position).getName());
        // The listener is replaced on each bind so that a recycled cell reports the position it
        // now shows, not the one it showed before.
        viewHolder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelect is called with no null check, so the HotSelect given to the constructor
                // must not be null. The city is read from mData by position when the click
                // happens, not at bind time.
                mSelect.itemClick(mData.get(position).getName(),mData.get(position).getCode());
            }
        });
        return convertView;
    }

    /**
     * Holds the clickable background and the name TextView of one cell.
     */
    protected static class ViewHolder {
        LinearLayout bg;
        TextView city;
    }
}
