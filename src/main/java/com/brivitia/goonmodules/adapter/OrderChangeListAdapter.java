/*
 * Binds ticket-change orders to RecyclerView rows. Each row shows the route from the first
 * segment's departure city to the last segment's arrival city, the airline, the departure time, a
 * status label, and detail and pay buttons. Data enters through setData, which replaces the list,
 * or addData, which appends to it; both redraw every row. A tap on detail opens
 * ChangeDetailActivity with a FlightOrderModel carrying the order id and number. A tap on pay
 * hands the same two values to the Topay callback given to the constructor.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.activity.ChangeDetailActivity;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.Ticketchangeorder;
import com.brivitia.goonmodules.utils.Topay;

import java.util.ArrayList;
import java.util.List;

public class OrderChangeListAdapter extends RecyclerView.Adapter<OrderChangeListAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. setData swaps in the
     * caller's list by reference instead of copying it.
     */
    private List<Ticketchangeorder> mData = new ArrayList<>();
    /**
     * Callback that receives pay taps through GoAliPay, with the row's order number and id.
     */
    private Topay mPay;


    public OrderChangeListAdapter(Context context, Topay pay) {
        this.mContext = context;
        this.mPay = pay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_change_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The segment count picks the last segment for the arrival city. For segments A→B and B→C,
        // size is 2 and index 1 supplies C.
        final int size = mData.get(position).getChangeSegmentinfos().size();
        // getId must hold a decimal integer, because Integer.parseInt throws NumberFormatException
        // otherwise and binding of this row fails. The id and number are final so the click
        // listeners below can capture them.
        final int orderId = Integer.parseInt(mData.get(position).getId());
        final String orderNumber = mData.get(position).getChangeordernumber();
        // Rows are recycled, so the empty case must blank every field and hide the icon. Otherwise
        // a row with no segments would keep the route of the order it showed before.
        if (mData.get(position).getChangeSegmentinfos().size() > 0) {
            holder.tv_start.setText(mData.get(position).getChangeSegmentinfos().get(0).getDepartcityname());
            holder.tv_end.setText(mData.get(position).getChangeSegmentinfos().get(size-1).getArrivecityname());
            holder.airDesc.setText(mData.get(position).getChangeSegmentinfos().get(0).getAircompanyname());
            holder.airTime.setText("出发时间 " + mData.get(position).getChangeSegmentinfos().get(0).getDeparttime());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_start.setText("");
            holder.tv_end.setText("");
            holder.airDesc.setText("");
            holder.airTime.setText("");
            holder.icon.setVisibility(View.GONE);
        }

        // Comparing with the literal first means a null status does not throw and falls through to
        // the last else. Only status "1" makes the pay button visible.
        if ("0".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("改签申请中");
            holder.pay.setVisibility(View.GONE);
        } else if ("1".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("改签待付款");
            holder.pay.setVisibility(View.VISIBLE);
            // Statuses "1" to "4" also give the detail button the same background, text and
            // colour.
            holder.detail.setBackgroundResource(R.drawable.corner_order_listbg);
            holder.detail.setText("查看详情");
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.order_text));
        } else if ("2".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("改签处理中");
            holder.pay.setVisibility(View.GONE);
            holder.detail.setBackgroundResource(R.drawable.corner_order_listbg);
            holder.detail.setText("查看详情");
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.order_text));
        } else if ("3".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("改签成功");
            holder.pay.setVisibility(View.GONE);
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.order_text));
            holder.detail.setText("查看详情");
            holder.detail.setBackgroundResource(R.drawable.corner_order_listbg);
        } else if ("4".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("改签取消");
            holder.pay.setVisibility(View.GONE);
            holder.detail.setBackgroundResource(R.drawable.corner_order_listbg);
            holder.detail.setText("查看详情");
            holder.detail.setTextColor(mContext.getResources().getColor(R.color.order_text));
        } else {
            // An unmatched status only hides pay and leaves the label and detail button as they
            // were.
            holder.pay.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row acts on the order it now shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Fenwick", "detail");
                Intent intent = new Intent(mContext, ChangeDetailActivity.class);
                Bundle bundle = new Bundle();
                // Only the id and number are filled in. The detail screen receives them inside a
                // FlightOrderModel stored under the key "data".
                FlightOrderModel model = new FlightOrderModel();
                model.setOrderid(orderId);
                model.setOrdernumber(orderNumber);
                bundle.putSerializable("data", model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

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
     * Keeps the given list itself, so later addData calls append to the caller's list. The list
     * must not be null, since getItemCount calls size on it.
     */
    public void setData(List<Ticketchangeorder> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and then redraws all rows, not only the new ones.
     */
    public void addData(List<Ticketchangeorder> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_start;
        TextView tv_end;
        TextView airDesc;
        TextView airTime;
        TextView pay_status;
        TextView total_fee;
        Button detail;
        Button pay;
        ImageView icon;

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
            icon = itemView.findViewById(R.id.iv_trace_icon);
        }
    }
}
