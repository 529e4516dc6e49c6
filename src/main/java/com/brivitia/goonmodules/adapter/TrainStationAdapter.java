/*
 * Binds a list of stations to RecyclerView rows. Each row shows the station name, and the first
 * row of each pinyin initial also shows that initial as an upper-case header letter. A tap on a
 * row hands the station name to an optional listener, which can be set at any time after
 * construction.
 */
package com.brivitia.goonmodules.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.StationModel;

import java.util.List;

/**
 * Header letters are chosen only by comparing each row with the row before it, so the list must
 * already be ordered by pinyin for each letter to appear once.
 */
public class TrainStationAdapter extends RecyclerView.Adapter<TrainStationAdapter.ContactsViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so the rows follow whatever that list holds at
     * bind time.
     */
    private List<StationModel> contacts;
    private static final String TAG = "TrainStationAdapter";
    private ItemClickListener itemClickListener;

    public TrainStationAdapter(List<StationModel> contacts) {
        this.contacts = contacts;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_station_item, null);
        return new ContactsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TrainStationAdapter.ContactsViewHolder holder, int position) {
        // Example: pinyin beijing, baoding, chengdu give a visible B at position 0, a hidden
        // letter at 1 because b equals b, and a visible C at 2. Each pinyin needs at least one
        // character, since substring(0, 1) throws on an empty string.
        final StationModel contact = contacts.get(position);
        // Show the index letter only on the first station of each pinyin initial
        if (position != 0 && (contacts.get(position - 1).getPinyin().substring(0, 1).equals(contact.getPinyin().substring(0, 1)))) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            String currentLetter = contact.getPinyin().substring(0, 1);
            holder.tvIndex.setText(currentLetter.toUpperCase());
        }
        holder.tvName.setText(contact.getStationname());
        // A new listener is set on every bind, so a recycled row reports the station it now shows.
        // The listener field is read at click time, so one set after binding still gets the click.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(contact.getStationname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvName;
        RelativeLayout itemLayout;

        /**
         * Each view is looked up once per holder and reused on every later bind.
         */
        ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvName = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }


    public interface ItemClickListener{
        void onItemClick(String stationNmae);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
