/*
 * Binds refund orders to RecyclerView rows. Each row shows the route from the first segment's
 * departure to the last segment's arrival, the airline, the departure time, a refund status label
 * and the refund amount. Data enters through setData, which adopts the caller's list, or addData,
 * which appends to it; both redraw all rows. Each row's detail button opens RefundDetailActivity
 * with a FlightOrderModel holding the order id and number.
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
import com.brivitia.goonmodules.activity.RefundDetailActivity;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.Ticketrefundorder;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundListAdapter extends RecyclerView.Adapter<OrderRefundListAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so the list shows no rows until data arrives.
     */
    private List<Ticketrefundorder> mData = new ArrayList<>();

    public OrderRefundListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_refund_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The segment count chooses between filling and blanking the route. With three segments,
        // index 2 supplies the arrival city.
        final int size = mData.get(position).getSegmentinfos().size();
        // getId must parse as a decimal integer, or Integer.parseInt throws and binding of this
        // row fails.
        final int orderId = Integer.parseInt(mData.get(position).getId());
        final String orderNumber = mData.get(position).getOrdernumber();
        // The else branch blanks the fields so a recycled row cannot show the previous order's
        // route.
        if (size > 0) {
            holder.tv_start.setText(mData.get(position).getSegmentinfos().get(0).getDepartcityname());
            holder.tv_end.setText(mData.get(position).getSegmentinfos().get(size-1).getArrivecityname());
            holder.airDesc.setText(mData.get(position).getSegmentinfos().get(0).getAircompanyname());
            holder.airTime.setText("出发时间 " + mData.get(position).getSegmentinfos().get(0).getDeparttime());
        } else {
            holder.tv_start.setText("");
            holder.tv_end.setText("");
            holder.airDesc.setText("");
            holder.airTime.setText("");
        }

        // Statuses "0" to "3" each set a label. Comparing with the literal first makes a null
        // status safe, and any other value leaves the label as it was.
        if ("0".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("退票申请中");
        } else if ("1".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("已退票");
        } else if ("2".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("退票失败");
        } else if ("3".equals(mData.get(position).getStatus())) {
            holder.pay_status.setText("已退款");
        }

        // Exceptions from reading or showing the refund amount are printed, and the row still
        // binds.
        try {
            holder.total_fee.setText("¥ " + mData.get(position).getRefundmoney());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on each bind, so the captured id and number match the order the row currently shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Fenwick", "detail");
                Intent intent = new Intent(mContext, RefundDetailActivity.class);
                Bundle bundle = new Bundle();
                FlightOrderModel model = new FlightOrderModel();
                model.setOrderid(orderId);
                model.setOrdernumber(orderNumber);
                bundle.putSerializable("data", model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the caller's list without copying it, so addData then appends to that same list.
     */
    public void setData(List<Ticketrefundorder> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void addData(List<Ticketrefundorder> list) {
        mData.addAll(list);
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

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_end = itemView.findViewById(R.id.tv_end);
            airDesc = itemView.findViewById(R.id.airDesc);
            airTime = itemView.findViewById(R.id.airTime);
            pay_status = itemView.findViewById(R.id.tv_pay_status);
            total_fee = itemView.findViewById(R.id.tv_total_fee);
            detail = itemView.findViewById(R.id.bt_detail);
        }
    }
}
