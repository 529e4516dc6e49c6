/*
 * Shows a RecyclerView list of flight cities under letter headers. A row shows the upper-case
 * first letter of the city's jianpin only when it differs from the row above. The list must
 * therefore be sorted by that letter for each letter to appear just once. Tapping a row passes the
 * city's name and code to the optional click listener.
 */
package com.brivitia.goonmodules.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.FlightCity;

import java.util.List;

public class FlightCityAdapter extends RecyclerView.Adapter<FlightCityAdapter.ContactsViewHolder> {

    private static final String TAG = "TrainStationAdapter";
    private List<FlightCity> flightCities;
    private ItemClickListener itemClickListener;


    public FlightCityAdapter(List<FlightCity> flightCities) {
        this.flightCities = flightCities;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing null as the root means the root layout_ attributes of the item layout are not
        // applied to the inflated view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_station_item, null);
        return new ContactsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {
        final FlightCity flightCity = flightCities.get(position);
        // Logs every bind at error level under the tag "mqtt".
        Log.e("mqtt", "onBindViewHolder: pinyin:" + flightCity.getCityjianpin());
        // For example, "bj" after "bd" hides the header because both start with "B", while "cd"
        // after "bj" shows "C". A null or empty jianpin throws here.
        if (position != 0) {
            if (flightCities.get(position - 1).getCityjianpin().substring(0, 1).toUpperCase()
                    .equals(flightCity.getCityjianpin().substring(0, 1).toUpperCase())) {
                holder.tvIndex.setVisibility(View.GONE);
            } else {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(flightCity.getCityjianpin().substring(0, 1).toUpperCase());
            }
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(flightCity.getCityjianpin().substring(0, 1).toUpperCase());
        }

        // The listener is made again on each bind and reads itemClickListener only when clicked. A
        // listener set after binding still receives the click, and a null one makes the click do
        // nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(flightCity.getName(), flightCity.getCode());
                }
            }
        });
        holder.tvName.setText(flightCity.getName());
    }

    @Override
    public int getItemCount() {
        return flightCities.size();
    }

    public interface ItemClickListener {
        public void onItemClick(String stationname, String stationcode);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the header, name and clickable container of one city row.
     */
    class ContactsViewHolder extends RecyclerView.ViewHolder {

        TextView tvIndex;
        TextView tvName;
        RelativeLayout itemLayout;

        ContactsViewHolder(View view) {
            super(view);
            tvIndex = view.findViewById(R.id.tv_index);
            tvName = view.findViewById(R.id.tv_name);
            itemLayout = view.findViewById(R.id.itemLayout);
        }
    }
}
