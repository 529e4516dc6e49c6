/*
 * Shows a list of nearby users: each row has a rounded portrait loaded with Glide, a name, the
 * distance in whole metres in a Chinese label, and a detail button that opens
 * PersonalCenterActivity for that user. The rows come from mData. setData replaces it, addData
 * appends to it and clearData empties it, and each of the three refreshes the whole list.
 */
package com.brivitia.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivitia.chat.R;
import com.brivitia.chat.activity.PersonalCenterActivity;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.NearByResponse;

import java.util.ArrayList;
import java.util.List;

public class NearByFriendsAdapter extends RecyclerView.Adapter<NearByFriendsAdapter.ViewHolder> {

    private Context mContext;
    private List<NearByResponse.NearByBean> mData = new ArrayList<>();
    /**
     * One options object is shared by every row, so all portraits get the same 20-pixel corner
     * rounding.
     */
    RequestOptions roundOptions = new RequestOptions().transform(new RoundedCorners(20));

    public NearByFriendsAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_near_by_friends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(mContext).load(mData.get(position).getPortrait()).apply(roundOptions).into(holder.iv_portrait);
        holder.tv_name.setText(mData.get(position).getName());
        // intValue drops the fraction instead of rounding, so a distance of 123.9 is shown as 123
        // metres.
        holder.tv_distance.setText("距离我" + Double.valueOf(mData.get(position).getDistance()).intValue() + "米");
        holder.bt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, and the click reads the
                // item at that index in the current list.
                PersonalCenterActivity.startActivity(mContext, new QRCodeMsgModel(mData.get(position).getId()), 5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_portrait;
        TextView tv_name;
        TextView tv_distance;
        Button bt_detail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_portrait = itemView.findViewById(R.id.iv_portrait_nearby);
            tv_name = itemView.findViewById(R.id.tv_nick_name);
            tv_distance = itemView.findViewById(R.id.tv_nearby_distance);
            bt_detail = itemView.findViewById(R.id.bt_detail_nearby);
        }
    }

    public void setData(List<NearByResponse.NearByBean> data) {
        // The caller's list reference is stored as it is, so later addData and clearData calls
        // change that same list in place.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<NearByResponse.NearByBean> data) {
        // New items go after the existing ones, and the whole list is redrawn rather than only the
        // inserted range.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
