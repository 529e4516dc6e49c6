/*
 * Binds the shop's approved items to item_add_commodity rows, choosing each row's labels and icon
 * by deal_type. Every row gets the same red "已通过" state, and a tap passes the bound item and its
 * position to the OnItemClickListener. The list is held by reference and must not be null, since
 * getItemCount reads its size directly.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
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

/**
 * The shop's items that passed review (live): kind, name, description and time, marked
 * "已通过". A tap hands the item to the listener.
 */
public class CompletedCommodityAdapter extends RecyclerView.Adapter<CompletedCommodityAdapter.MyViewHolder> {
    private List<CommodityListBean.ListBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CompletedCommodityAdapter(Context context, List<CommodityListBean.ListBean> list, OnItemClickListener onItemClickListener) {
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
        // deal_type 0 is the shop's pay setting, 1 a set meal, any other a voucher
        if (listBean.getDeal_type() == 0) {
            // For the pay setting the item's name goes in the description line, while the title is
            // the fixed "店铺买单设置".
            holder.tvType.setText("买单设置");
            holder.tvDescription.setText(listBean.getName());
            holder.tvName.setText("店铺买单设置");
            holder.ivType.setImageResource(R.mipmap.icon_big_pay);
        } else if (listBean.getDeal_type() == 1) {
            // Set meals and vouchers both show name as title and sub_name as description,
            // differing only in label and icon.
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
        // State text and colour are set on every bind, so no row shows another status.
        holder.tvState.setText("已通过");
        holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.base_red));
        // The item and position handed to the listener are those of the last bind and stay so
        // until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on rows do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(listBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six row views once per holder, so each bind only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvName;
        private TextView tvDescription;
        private TextView tvState;
        private TextView tvTime;
        private ImageView ivType;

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
