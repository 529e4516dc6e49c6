/*
 * Shows a merchant's offerings as cards, one per CommodityListBean.ListBean, with a type, a review
 * state and a time. onBindViewHolder first picks the type label, icon, title and description from
 * deal_type. It then overlays the review state from publish_wait and auditing_time. Finally it
 * routes a tap anywhere on the card to the supplied OnItemClickListener with the bean and its
 * position. The list is kept by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.CommodityListBean;
import com.renritor.renrenhudong.listener.OnItemClickListener;

import java.util.List;

public class NotCompletedCommodityAdapter extends RecyclerView.Adapter<NotCompletedCommodityAdapter.MyViewHolder> {
    private List<CommodityListBean.ListBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public NotCompletedCommodityAdapter(Context context, List<CommodityListBean.ListBean> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_commodity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final CommodityListBean.ListBean listBean = list.get(position);
        // For deal_type 0 the card shows a fixed title with the bean's name as its description.
        // For 1 and for any other value, name becomes the title and sub_name the description, and
        // these two cases differ only in their label and icon.
        if (listBean.getDeal_type() == 0) {
            holder.tvType.setText("买单设置");
            holder.tvDescription.setText(listBean.getName());
            holder.tvName.setText("店铺买单设置");
            holder.ivType.setImageResource(R.mipmap.icon_big_pay);
        } else if (listBean.getDeal_type() == 1) {
            holder.tvType.setText("套餐");
            holder.tvDescription.setText(listBean.getSub_name());
            holder.tvName.setText(listBean.getName());
            holder.ivType.setImageResource(R.mipmap.icon_big_food);
        } else {
            holder.tvType.setText("代金券");
            holder.tvDescription.setText(listBean.getSub_name());
            holder.tvName.setText(listBean.getName());
            holder.ivType.setImageResource(R.mipmap.icon_big_quan);
        }
        holder.tvTime.setText(listBean.getTime());

        // auditing_time separates a first review from a repeat one. With publish_wait 1 and
        // auditing_time 0 the card gets the first orange label, and with publish_wait 1 and a
        // positive auditing_time it gets the second. Both use the same orange border and text
        // colour.
        if (listBean.getPublish_wait() == 1 && listBean.getAuditing_time() == 0) {
            holder.tvState.setText("待审核");
            holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_half_orange));
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.base_orange));
        } else if (listBean.getPublish_wait() == 1 && listBean.getAuditing_time() > 0) {
            holder.tvState.setText("待重审");
            holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_half_orange));
            holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.base_orange));
        } else if (listBean.getPublish_wait() == 2) {
            // When publish_wait is 2 the card turns grey and the rejection cause replaces the
            // description set by the deal_type branch. This block must therefore run after that
            // branch.
            holder.tvState.setText("未通过");
            holder.tvState.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_half_gray));
            holder.tvState.setTextColor(Color.parseColor("#ABABAB"));
            holder.tvDescription.setText("驳回原因：" + listBean.getReject_cause());
        }
        // listBean and position are captured when the card is bound, so the listener receives the
        // values from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(listBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, because getItemCount has no null guard.
        return list.size();
    }


    //view初始化
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvName;
        private TextView tvDescription;
        private TextView tvState;
        private TextView tvTime;
        private ImageView ivType;

        /**
         * Looks up all six child views once, when the holder is created, so each bind only sets
         * their content.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvState = itemView.findViewById(R.id.tvState);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivType = itemView.findViewById(R.id.ivType);
        }
    }
}
