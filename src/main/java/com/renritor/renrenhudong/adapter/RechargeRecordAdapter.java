/*
 * Shows recharge records in rows from item_rechargerecord. Each row holds the order number, a paid
 * or unpaid label, the type name, creation time, price followed by 元, and the payment name.
 * Records come in through addList, appending or replacing, and getCount treats a null list as zero
 * rows. Rows have no click handling. Views are found through the tag-cached SparseArray
 * ViewHolder.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.RechargeRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class RechargeRecordAdapter extends BaseAdapter {
    private List<RechargeRecordModel> list = new ArrayList<>();
    private Context context;

    public RechargeRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appending adds to the current list, while replacing stores the caller's list itself,
     * possibly null. The adapter does not notify, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void addList(List<RechargeRecordModel> list, boolean isAdd) {
        if (isAdd) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }


    @Override
    public int getCount() {
        // The null check lets a replaced null list show as empty; with a count of 0, getItem and
        // getView are not called.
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
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.item_rechargerecord, parent, false) : convertView;
        TextView tv_oddNumbers = ViewHolder.get(convertView, R.id.tv_oddNumbers);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
        TextView tv_typeName = ViewHolder.get(convertView, R.id.tv_typeName);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_fangshi = ViewHolder.get(convertView, R.id.tv_fangshi);

        RechargeRecordModel model = list.get(position);
        tv_oddNumbers.setText(model.getOrder_sn());
        // Only a pay_status exactly equal to "2" shows 已完成, and every other value, including an
        // empty string, shows 未支付. getPay_status must not return null, since equals is called on
        // it.
        if (model.getPay_status().equals("2")) {
            tv_status.setText("已完成");
        } else {
            tv_status.setText("未支付");
        }
        tv_typeName.setText(model.getType_name());
        tv_time.setText(model.getCreate_time());
        // Appends the unit to the raw total; a total price of 50 shows as "50元".
        tv_price.setText(model.getTotal_price()+"元");
        tv_fangshi.setText(model.getPayment_name());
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
