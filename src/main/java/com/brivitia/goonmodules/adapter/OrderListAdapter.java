/*
 * Binds flight ticket orders to RecyclerView rows. Each row shows the route taken from the first
 * and last segments, the airline, the departure time, a status label and the total fee, plus a pay
 * button for status "1" only. The list changes through setData, addData or clearData, and each is
 * followed by a full redraw. A detail tap opens OrdersDetailActivity with a FlightOrderModel
 * holding the order id and number. A pay tap passes the same pair to the Topay callback.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.activity.OrdersDetailActivity;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.Ticketorders;
import com.brivitia.goonmodules.utils.Topay;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Empty until setData is called; setData adopts the caller's list rather than copying it.
     */
    private List<Ticketorders> mData = new ArrayList<>();
    private Topay mPay;

    public OrderListAdapter(Context context, Topay pay) {
        this.mContext = context;
        this.mPay = pay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The size decides the empty case and locates the last segment. For segments X→Y and Y→Z,
        // size is 2 and index 1 gives the arrival city Z.
        final int size = mData.get(position).getSegmentinfos().size();
        // Integer.parseInt throws NumberFormatException if getId is not a decimal integer, and
        // binding of this row then fails. The values are final so the listeners can capture them.
        final int orderId = Integer.parseInt(mData.get(position).getId());
        final String orderNumber = mData.get(position).getOrdernumber();
        // Recycled rows keep their old text, so the empty branch must blank every route field.
        if (size > 0) {
            holder.tv_start.setText(mData.get(position).getSegmentinfos().get(0).getDepartcityname());
            holder.tv_end.setText(mData.get(position).getSegmentinfos().get(size - 1).getArrivecityname());
            holder.airDesc.setText(mData.get(position).getSegmentinfos().get(0).getAircompanyname());
            holder.airTime.setText("出发时间 " + mData.get(position).getSegmentinfos().get(0).getDeparttime());
        } else {
            holder.tv_start.setText("");
            holder.tv_end.setText("");
            holder.airDesc.setText("");
            holder.airTime.setText("");
        }

        // Comparing with the literal first makes a null status safe; null lands in the final else.
        // Every branch sets both the label and the pay visibility, so a recycled row keeps no
        // stale state. Only "1" shows pay.
        if ("1".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("待支付");
            holder.pay.setVisibility(View.VISIBLE);
        } else if ("2".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("已支付待出票");
            holder.pay.setVisibility(View.GONE);
        } else if ("3".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("出票完成");
            holder.pay.setVisibility(View.GONE);
        } else if ("4".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("已取消");
            holder.pay.setVisibility(View.GONE);
        } else if ("5".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("已退款");
            holder.pay.setVisibility(View.GONE);
        } else if ("6".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("退款中");
            holder.pay.setVisibility(View.GONE);
        } else if ("7".equals(mData.get(position).getOrderstatus())) {
            holder.pay_status.setText("预定失败");
            holder.pay.setVisibility(View.GONE);
        } else {
            // Unlisted statuses, including null, show the same label as status "7".
            holder.pay_status.setText("预定失败");
            holder.pay.setVisibility(View.GONE);
        }

        // Any exception raised while reading or showing the fee is printed, and the row still
        // binds.
        try {
            holder.total_fee.setText("¥" + mData.get(position).getTotalpayfee());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on every bind, so a recycled row opens the order it currently shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Fenwick", "detail");
                Intent intent = new Intent(mContext, OrdersDetailActivity.class);
                Bundle bundle = new Bundle();
                FlightOrderModel model = new FlightOrderModel();
                model.setOrderid(orderId);
                model.setOrdernumber(orderNumber);
                bundle.putSerializable("data", model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Pay taps go to the callback with this row's captured number and id. The button is only
        // visible for status "1".
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPay.GoAliPay(orderNumber, orderId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the caller's list itself, so later addData and clearData calls change that same list.
     * A null list would make getItemCount throw.
     */
    public void setData(List<Ticketorders> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void addData(List<Ticketorders> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; after setData, that is the caller's list.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_start;
        TextView tv_end;
        TextView airDesc;
        TextView airTime;
        TextView pay_status;
        TextView total_fee;
        Button detail;
        Button pay;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_end = itemView.findViewById(R.id.tv_end);
            airDesc = itemView.findViewById(R.id.airDesc);
            airTime = itemView.findViewById(R.id.airTime);
            pay_status = itemView.findViewById(R.id.tv_pay_status);
            total_fee = itemView.findViewById(R.id.tv_total_fee);
            detail = itemView.findViewById(R.id.bt_detail);
            pay = itemView.findViewById(R.id.bt_pay);
        }
    }
}
