/*
 * Lists city search results in a ListView and reports the name of a tapped city to an optional
 * listener. changeData refills the list and refreshes the view. getView reuses rows through a
 * ResultViewHolder stored as the row's tag.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.GuoNeiCity;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
    private List<GuoNeiCity> mCities;
    private Context mContext;
    private OnCityClickListener onCityClickListener;



    public ResultListAdapter(Context context, List<GuoNeiCity> cities) {
        this.mCities = cities;
        this.mContext = context;
    }

    /**
     * With no list yet, the given list is adopted. Otherwise the existing list object is cleared
     * and refilled, which also changes the list that was passed to the constructor.
     */
    public void changeData(List<GuoNeiCity> cities) {
        if(mCities == null){
            mCities = cities;
        }else {
            mCities.clear();
            mCities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set.
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        // Only a newly inflated row looks up its views; a reused row gets them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cp_item_search_result_listview, parent, false);
            viewHolder = new ResultViewHolder();
            viewHolder.ll_all = convertView.findViewById(R.id.ll_all);
            viewHolder.name = convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mCities.get(position).getName());
        // The listener is set on every bind so it uses this row's position. The callback field is
        // read at click time, so a listener set after binding still applies.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCityClickListener != null){
                    onCityClickListener.onCityClick(mCities.get(position).getName());
                }
            }
        });
        return convertView;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener){
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * Receives the tapped city's name.
     */
    public interface OnCityClickListener{
        void onCityClick(String cityName);
    }



    /**
     * ll_all is the row container that takes the click; name shows the city.
     */
    public static class ResultViewHolder {
        //名字
        TextView name;
        LinearLayout ll_all;
    }

}
