/*
 * Shows refund orders in a RecyclerView and acts as a picker. Each row shows a category label
 * chosen by the constructor's type, the order number, the creation time and the total price.
 * Tapping a row hands that order's id, order number and price back to the hosting Activity as an
 * OK result and closes it. The list is kept by reference, so changes to it show only after the
 * caller notifies the adapter.
 */
package com.renritor.renrenhudong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.RefundOrderListBean;
import com.renritor.renrenhudong.util.TimeUtil;

import java.util.ArrayList;

/**
 * 退款
 */
public class RefundOrderAdapter extends RecyclerView.Adapter<RefundOrderAdapter.MyViewHolder> {
    private ArrayList<RefundOrderListBean.RefunOrder> list;
    private Activity context;
    /**
     * One type applies to all rows: 1 gift package, 2 black-gold membership, 3 membership voucher,
     * 4 balance top-up, 5 activation code.
     */
    private int type;

    public RefundOrderAdapter(Activity context, ArrayList<RefundOrderListBean.RefunOrder> list,int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_refund_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        final RefundOrderListBean.RefunOrder refunOrder = list.get(i);

        // A type outside 1 to 5 sets no label, so tvType keeps whatever text it already holds.
        switch (type){
            case 1:
                viewHolder.tvType.setText("礼包");
                break;
            case 2:
                viewHolder.tvType.setText("黑金会员");
                break;
            case 3:
                viewHolder.tvType.setText("会员券");
                break;
            case 4:
                viewHolder.tvType.setText("余额充值");
                break;
            case 5:
                viewHolder.tvType.setText("激活码");
                break;
        }
        viewHolder.tvOrder.setText(refunOrder.getOrder_sn());
        // The creation time is formatted by TimeUtil.longToStr as year/month/day
        // hour:minute:second.
        viewHolder.tvTime.setText(TimeUtil.longToStr(refunOrder.getCreate_time(),"yyyy/MM/dd HH:mm:ss"));
        // Prefixing "" turns the price into a String, so setText shows it as text and does not
        // treat a number as a resource id.
        viewHolder.tvPrice.setText(""+refunOrder.getTotal_price());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("id", refunOrder.getId());
                intent.putExtra("order_id",refunOrder.getOrder_sn());
                intent.putExtra("price",refunOrder.getTotal_price());
                // The chosen order travels back through setResult to the Activity that launched
                // this one; finish must follow for the result to be delivered.
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four text views, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvOrder;
        private TextView tvPrice;
        private TextView tvTime;

        MyViewHolder(View itemView) {
            super(itemView);

            tvType = itemView.findViewById(R.id.tvType);
            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
