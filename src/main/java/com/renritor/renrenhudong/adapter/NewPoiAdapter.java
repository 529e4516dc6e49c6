/*
 * Lists nearby points of interest as rows showing a name and an address, and tapping a row returns
 * that place to the map screen. getView reuses or inflates a row, finds its child views through
 * the tag cache in ViewHolder, fills them from the list entry and attaches a click handler. The
 * handler packs the city, name, address, longitude and latitude into an Intent. It then finishes
 * the activity held in MapAty.mapAty with result code 600, so that static must point at a live
 * activity whenever a row is tapped.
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
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

public class NewPoiAdapter extends BaseAdapter {
	private Context context;
	private List<TencentPoi> poiInfos;
	private String city;

	public List<TencentPoi> getPoiInfos() {
		return poiInfos;
	}

	public void setPoiInfos(List<TencentPoi> poiInfos) {
		this.poiInfos = poiInfos;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public NewPoiAdapter(Context context, List<TencentPoi> poiInfos, String city) {
		super();
		this.context = context;
		this.poiInfos = poiInfos;
		this.city = city;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// A row is inflated only when the list view hands back no recycled row; a reused row keeps
		// its tag cache from earlier binds.
		if (convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_newnearbyaddress, viewGroup,false);
		}
		LinearLayout ll = ViewHolder.get(convertView,R.id.ll);
		TextView name = ViewHolder.get(convertView,R.id.name);
		TextView address = ViewHolder.get(convertView,R.id.address);
		name.setText(poiInfos.get(position).getName());
		address.setText(poiInfos.get(position).getAddress());
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent();
				// city is read when the row is clicked, not when it is bound, so a later setCity
				// changes what rows that are already on screen send back.
				i.putExtra("chengshi",city);
				i.putExtra("weizhi",poiInfos.get(position).getName());
				i.putExtra("dizhi",poiInfos.get(position).getAddress());
				i.putExtra("jingdu",poiInfos.get(position).getLongitude());
				i.putExtra("weidu",poiInfos.get(position).getLatitude());
				MapAty.mapAty.setResult(600,i);
				MapAty.mapAty.finish();
			}
		});
		return convertView;
	}

	private static class ViewHolder{
		/**
		 * Caches a row's child views in a SparseArray stored as that row's tag, keyed by view id.
		 * findViewById runs once per id per row view, and every later bind of a recycled row reads
		 * from the cache.
		 */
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
