/*
 * Lists refund orders in rows from item_refundlist. Each row shows the first deal's name and icon,
 * a refund status label, the deal count, creation time, total and order number. Tapping the detail
 * text opens RefundDetailAty with the order's refund_order_id. Orders come in through addList,
 * appending or replacing, and getCount treats a null list as zero rows. Child views are cached
 * through the tag-held SparseArray ViewHolder.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.RefundDetailAty;
import com.renritor.renrenhudong.bean.RefundListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款
 */
public class RefundListAdapter extends BaseAdapter {
    /**
     * Starts empty so the list shows no rows before the first addList.
     */
    private List<RefundListModel> list = new ArrayList<>();
    private Context context;

    public RefundListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replacing stores the caller's list itself, and appending requires a non-null argument.
     * Either way the caller must call notifyDataSetChanged.
     */
    public void addList(List<RefundListModel> list, boolean isAdd) {
        if (isAdd) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.item_refundlist, parent, false) : convertView;
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
        ImageView iv = ViewHolder.get(convertView, R.id.iv1);
        TextView howmany = ViewHolder.get(convertView, R.id.howmany);
        TextView create_time = ViewHolder.get(convertView, R.id.create_time);
        TextView tv_heji = ViewHolder.get(convertView, R.id.tv_heji);
        TextView tv_code = ViewHolder.get(convertView, R.id.tv_code);
        TextView tv_detail = ViewHolder.get(convertView, R.id.tv_detail);

        final RefundListModel model = list.get(position);
        // The name and icon both come from element 0 of deal_list, so each order must carry at
        // least one deal or get(0) throws.
        name.setText(model.getDeal_list().get(0).getName());
        // Status "0", "1" and "2" map to 退款中, 退款成功 and 退款失败. Any other value leaves the label text
        // from the row's earlier bind, and a null status fails on equals.
        if (model.getRefund_order_status().equals("0")) {
            tv_status.setText("退款中");
        } else if (model.getRefund_order_status().equals("1")) {
            tv_status.setText("退款成功");
        } else if (model.getRefund_order_status().equals("2")) {
            tv_status.setText("退款失败");
        }
        Glide.with(context).load(model.getDeal_list().get(0).getIcon()).into(iv);
        // Wraps the count in text; a deal_count of 3 shows as "共3张".
        howmany.setText("共" + model.getDeal_count() + "张");
        create_time.setText(model.getCreate_time());
        // A total price of 25.5 shows as "合计：¥25.5".
        tv_heji.setText("合计：¥" + model.getTotal_price());
        tv_code.setText(model.getOrder_sn());
        // The listener is replaced on every bind and captures this bind's final model, so a reused
        // row opens the order it currently shows.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundDetailAty.class);
                intent.putExtra("refund_order_id", model.getRefund_order_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        /**
         * 查找View
         *
         * @param view Adapter中getView方法的convertView
         * @param id   控件的id
         * @param <T>  控件
         * @return View
         */
        public static <T extends View> T get(View view, int id) {

            // The unchecked cast relies on the row root's tag holding only this SparseArray.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
