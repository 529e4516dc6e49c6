/*
 * Lists points of interest, each row showing a POI's title and address. The POI list and a city
 * name can be read and replaced through accessors. getView reuses rows and finds their children
 * through a SparseArray cache stored in the row's tag.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.POI;

import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {

    private List<POI> poiInfos;
    private Context context;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The city name is stored and exposed through the accessors; getView does not read it.
     */
    private String city; // 城市名字

    public List<POI> getPoiInfos() {
        return poiInfos;
    }

    /**
     * Replacing the list does not refresh the ListView; the new list appears only after
     * notifyDataSetChanged.
     */
    public void setPoiInfos(List<POI> poiInfos) {
        this.poiInfos = poiInfos;
    }

    public SearchPoiAdapter(Context context, List<POI> poiInfos, String city) {
        this.context = context;
        this.poiInfos = poiInfos;
        this.city = city;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
        return poiInfos == null ? 0 : poiInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearbyaddress, parent, false);
        }

        LinearLayout ll = ViewHolder.get(convertView, R.id.ll);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView address = ViewHolder.get(convertView, R.id.address);

        // The title goes into name and the address into address for this position.
        name.setText(poiInfos.get(position).getTitle());
        address.setText(poiInfos.get(position).getAddress());


        return convertView;

    }


    /**
     * Keeps child views in a SparseArray set as the row's tag, so each id is looked up only once
     * per inflated row.
     */
    private static class ViewHolder {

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
