/*
 * Lists POI search results by title and address, and turns a tap on one into the result of
 * SelectAddAty. addList replaces or extends the POIs. The click handler derives city and district
 * names from the POI's ad_info and strips the 市 and 区 characters. It returns them with the title,
 * coordinates, province and adcode under result code 600, then finishes that activity through its
 * static aty reference.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.SelectAddAty;
import com.renritor.renrenhudong.bean.POI;
import com.renritor.renrenhudong.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 */
public class NearbyAddressAdapter extends BaseAdapter {
    private Context context;
    private List<POI> list = new ArrayList<>();
    private String city ;

    public NearbyAddressAdapter(Context context ) {
        this.context = context;
    }

    /*
        添加数据
 */
    public void addList(List<POI> data, boolean isLoadMore,String city) {
        // Stored on each call, load-more or not; getView and the click handler take their city
        // from each POI instead.
        this.city = city;
        if (isLoadMore){
            this.list.addAll(data);
        }else {
            this.list = data;
        }
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nearbyaddress, viewGroup, false);
        }

        LinearLayout ll = ViewHolder.get(view, R.id.ll);             //整个布局
        TextView tv_name = ViewHolder.get(view, R.id.name);     //地址
        TextView tv_address = ViewHolder.get(view, R.id.address);  //详细地址

        tv_name.setText(list.get(position).getTitle());
        tv_address.setText(list.get(position).getAddress());

        // The listener captures position and reads list.get(position) when tapped, so it uses
        // whatever the list holds at that index at click time.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //点击地址 传值
                POI poi = list.get(position);

                // A district already ending in 市 is used as the city; otherwise ad_info's city is
                // used. E.g. district 朝阳区 in city 北京市 gives nowCity 北京 and district 朝阳, since
                // replace drops every 市 and 区 character.
                String city = poi.getAd_info().getDistrict();
                if(city.endsWith("市")){
                    city = poi.getAd_info().getDistrict();
                }else{
                    city = poi.getAd_info().getCity();
                }

                String district = poi.getAd_info().getDistrict();

                Intent intent = new Intent();
                intent.putExtra("weizhi", list.get(position).getTitle());
                intent.putExtra("nowCity", city.replace("市",""));
                intent.putExtra("district", district.replace("区",""));
                intent.putExtra("nowLng", list.get(position).getLocation().getLng());
                intent.putExtra("nowLat", list.get(position).getLocation().getLat());

                // newCity keeps the 市 suffix and falls back to the district when ad_info has an
                // empty city.
                intent.putExtra("newCity", StringUtils.isEmpty(poi.getAd_info().getCity())?poi.getAd_info().getDistrict():poi.getAd_info().getCity());
                intent.putExtra("province",poi.getAd_info().getProvince());
                intent.putExtra("cityCode",poi.getAd_info().getAdcode());

                // Result code 600 with these extras goes back to the activity that started
                // SelectAddAty, which then closes; SelectAddAty.aty must be set when the row is
                // tapped.
                SelectAddAty.aty.setResult(600, intent);
                SelectAddAty.aty.finish();

            }
        });
        return view;
    }
    /**
     * 等效ListView ViewHolder
     */
    private static class ViewHolder {
        /**
         * Keeps child views by id in a SparseArray in the row's tag, so findViewById runs only on
         * the first lookup of each id.
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
