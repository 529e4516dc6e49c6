/*
 * Shows hot train stations as tappable cells, reusing recycled cells through a tag-held
 * ViewHolder. Tapping a cell passes only the station name, with no code, to the HotStationSelect
 * given to the constructor.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.StationModel;
import com.brivitia.goonmodules.utils.HotStationSelect;

import java.util.ArrayList;
import java.util.List;

public class HotTrainCityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty ArrayList here is replaced by the list passed to the constructor, which is kept
     * without copying.
     */
    private List<StationModel> mData = new ArrayList<>();
    private HotStationSelect mSelect;

    public HotTrainCityAdapter(Context context, List<StationModel> data, HotStationSelect selcet) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_hot_city, null);
            viewHolder.bg = convertView.findViewById(R.id.ll_bg);
            viewHolder.city = convertView.findViewById(R.id.tv_city_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.city.setText(mData.get(position).getStationname());
        // A fresh listener on each bind keeps a recycled cell's click tied to the position it now
        // shows.
        viewHolder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelect is called without a null check, and the station is looked up by position
                // only when the cell is tapped.
                mSelect.itemClick(mData.get(position).getStationname());
            }
        });
        return convertView;
    }

    /**
     * Holds the clickable background and the station name TextView of one cell.
     */
    protected static class ViewHolder {
        LinearLayout bg;
        TextView city;
    }

}
