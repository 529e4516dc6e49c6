/*
 * Feeds a RecyclerView with train order summaries. Each row shows the route, train number,
 * departure time, a status label and the paid price, with detail and pay buttons. onBindViewHolder
 * maps the numeric order status to a label and shows the pay button only for status 1. The detail
 * button opens TrainOrdersDetailActivity with the order's id and number, and the pay button hands
 * the same pair to the Topay callback given at construction. setData, addData and clearData change
 * the backing list and redraw every row.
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
import com.brivitia.goonmodules.activity.TrainOrdersDetailActivity;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.TrainOrderBean;
import com.brivitia.goonmodules.utils.Topay;

import java.util.ArrayList;
import java.util.List;

public class TrainOrderListAdapter extends RecyclerView.Adapter<TrainOrderListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. After setData this is the
     * caller's own list, so addData and clearData change that list, and it must be modifiable.
     */
    private List<TrainOrderBean> mData = new ArrayList<>();
    /**
     * Receives the order number and id when a pay button is tapped.
     */
    private Topay mPay;

    public TrainOrderListAdapter(Context context, Topay pay){
        this.mContext = context;
        this.mPay = pay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; passing
        // parent still applies its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_train_order_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // The id string must be a decimal integer, or parseInt throws NumberFormatException and
        // the bind fails. The id and number are captured here so the click listeners below keep
        // this row's values.
        final int orderId = Integer.parseInt(mData.get(position).getId());
        final String orderNumber = mData.get(position).getOrdernumber();
        holder.tv_start.setText(mData.get(position).getFromstation());
        holder.tv_end.setText(mData.get(position).getTostation());
        holder.airDesc.setText(mData.get(position).getTrainno());
        holder.airTime.setText("出发时间 "+mData.get(position).getDeparttime());

        // Only status 1, awaiting payment, shows the pay button. Codes not listed hide the button
        // and leave the label unchanged.
        switch (mData.get(position).getOrderstatus()){
            case 0:
                holder.pay_status.setText("占座中");
                holder.pay.setVisibility(View.GONE);
                break;
            case 1:
                holder.pay_status.setText("待支付");
                holder.pay.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.pay_status.setText("已支付待出票");
                holder.pay.setVisibility(View.GONE);
                break;
            case 3:
                holder.pay_status.setText("出票完成");
                holder.pay.setVisibility(View.GONE);
                break;
            case 4:
                holder.pay_status.setText("已取消");
                holder.pay.setVisibility(View.GONE);
                break;
            case 5:
                holder.pay_status.setText("已退款");
                holder.pay.setVisibility(View.GONE);
                break;
            case 6:
                holder.pay_status.setText("退款中");
                holder.pay.setVisibility(View.GONE);
                break;
            case 7:
                holder.pay_status.setText("预定失败");
                holder.pay.setVisibility(View.GONE);
                break;
            case 8:
                holder.pay_status.setText("出票失败");
                holder.pay.setVisibility(View.GONE);
                break;
            case 9:
                holder.pay_status.setText("取消中");
                holder.pay.setVisibility(View.GONE);
                break;
            case 100:
                holder.pay_status.setText("抢票中");
                holder.pay.setVisibility(View.GONE);
                break;
            case 101:
                holder.pay_status.setText("抢票失败");
                holder.pay.setVisibility(View.GONE);
                break;
            default:
                holder.pay.setVisibility(View.GONE);
                break;
        }

        // If building the price text throws, the stack trace is printed and the field keeps
        // whatever text it had before.
        try {
            holder.total_fee.setText("¥"+mData.get(position).getPayprice());
        }catch (Exception e){
            e.printStackTrace();
        }


        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Alder","detail");

                // Only the id and number reach the detail screen. They are packed into a
                // FlightOrderModel under the key "data".
                Intent intent = new Intent(mContext, TrainOrdersDetailActivity.class);
                Bundle bundle = new Bundle();
                FlightOrderModel model =  new FlightOrderModel();
                model.setOrderid(orderId);
                model.setOrdernumber(orderNumber);
                bundle.putSerializable("data",model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Set on every bind, even when the button is hidden, so a recycled holder always pays for
        // the order it currently shows.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPay.GoAliPay(orderNumber, orderId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws all rows.
     */
    public void setData(List<TrainOrderBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is the caller's list if setData was called.
     */
    public void addData(List<TrainOrderBean> data){
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        this.mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up all eight views once per inflated row, so binds only set values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder  {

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
