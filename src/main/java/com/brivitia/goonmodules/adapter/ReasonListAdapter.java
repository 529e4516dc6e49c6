/*
 * Shows a list of cancel reasons, each with a check image drawn from its selected flag. A tap on
 * the image first clears the flag on every reason, then sets the flag on the tapped one, and
 * redraws all rows, so at most one reason is selected. The selection lives in the CancelReason
 * objects themselves, so the holder of the list can read the chosen reason from it.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.CancelReason;

import java.util.ArrayList;
import java.util.List;

public class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ViewHolder> {

    private Context mContext;

    private List<CancelReason> mData = new ArrayList<>();


    /**
     * Adopts the given list as is; its CancelReason objects carry the selection state that this
     * adapter changes.
     */
    public ReasonListAdapter(Context context, List<CancelReason> date) {
        this.mContext = context;
        this.mData = date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_start.setText(mData.get(position).getReason());
        // Both branches set the image because rows are recycled and would otherwise keep the
        // previous row's check state.
        if (mData.get(position).isSelected()) {
            holder.checkImg.setImageResource(R.mipmap.checked_icon_bg);
        } else {
            holder.checkImg.setImageResource(R.mipmap.not_checked_bg);
        }

        // The position is captured at bind time. notifyDataSetChanged rebinds every row, so each
        // listener is refreshed after a tap.
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first is what limits the selection to a single reason.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(false);
                }
                if (mData.get(position).isSelected()) {
                    mData.get(position).setSelected(false);
                } else {
                    mData.get(position).setSelected(true);
                }
                // Redraws every row, since the previously selected reason can be anywhere in the
                // list.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_start;
        ImageView checkImg;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start = itemView.findViewById(R.id.titleText);
            checkImg = itemView.findViewById(R.id.checkImg);
        }
    }
}
