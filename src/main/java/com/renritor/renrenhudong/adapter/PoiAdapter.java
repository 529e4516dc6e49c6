/*
 * Shows nearby POI entries as rows of title and address, inflated from item_nearbyaddress. Tapping
 * a row hands the chosen place back to the static MapAty.mapAty activity as a result and finishes
 * that activity. The list and city come from the constructor or the setters. getCount treats a
 * null list as empty, while getItem and getView read the list directly. The private ViewHolder
 * caches child views in a SparseArray kept as the row's tag, so each id is looked up with
 * findViewById once per row view.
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
import com.renritor.renrenhudong.activity.MapAty;
import com.renritor.renrenhudong.bean.POI;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<POI> poiInfos;
    /**
     * Never shown in a row. It is read only when a row is tapped and sent as "chengshi", so a
     * setCity call after binding still affects later taps.
     */
    private String city;

    public List<POI> getPoiInfos() {
        return poiInfos;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the list view redraws
     * only when the caller notifies it. Click listeners read poiInfos at tap time, so after a swap
     * a tap on position 2 returns the new list's element 2.
     */
    public void setPoiInfos(List<POI> poiInfos) {
        this.poiInfos = poiInfos;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PoiAdapter(Context context, List<POI> poiInfos, String city) {
        this.context = context;
        this.poiInfos = poiInfos;
        this.city = city;
    }

    @Override
    public int getCount() {
        return poiInfos == null ? 0 : poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Inflating with parent and false takes layout params from
        // the parent without attaching the view, which the list view does itself.
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.item_nearbyaddress, parent, false) : convertView;

        LinearLayout ll = ViewHolder.get(convertView, R.id.ll);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView address = ViewHolder.get(convertView, R.id.address);
        name.setText(poiInfos.get(position).getTitle());
        address.setText(poiInfos.get(position).getAddress());

        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so a recycled row never reports a stale place.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("chengshi", city);
                intent.putExtra("weizhi", poiInfos.get(position).getTitle());
                intent.putExtra("dizhi", poiInfos.get(position).getAddress());
                // Longitude goes under "jingdu" and latitude under "weidu", both taken as
                // getLocation returns them, so the receiver reads them with the matching getter
                // type.
                intent.putExtra("jingdu", poiInfos.get(position).getLocation().getLng());
                intent.putExtra("weidu", poiInfos.get(position).getLocation().getLat());
                // setResult must come before finish for code 600 and the extras to reach the
                // activity that started MapAty for a result.
                MapAty.mapAty.setResult(600, intent);
                MapAty.mapAty.finish();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        /**
         * 查找View
         *
         * @param view Adapter中getView方法的convertView
         * @param id   控件的id
         * @param <T>  控件
         * @return View
         */
        public static <T extends View> T get(View view, int id) {

            // Assumes nothing else stores a non-SparseArray tag on the row root; any other tag
            // type would fail this cast.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            // A miss stores the found view, so later binds of the same row skip findViewById. A
            // view that is not found is stored as null and looked up again next time.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
