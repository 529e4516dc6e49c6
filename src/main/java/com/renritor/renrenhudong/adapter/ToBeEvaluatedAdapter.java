/*
 * Backs a ListView of records rendered from item_tobeevaluated. Each row shows a supplier name, a
 * total built with NumberUtil.toPrice, a creation time and a savings line that prints the absolute
 * saved amount. The image block, the action label and the order id view are hidden on every bind.
 * Rows arrive through addList, which does not refresh the view, so the caller must do that. Child
 * views are found through the nested ViewHolder cache stored in each row's tag.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.VipVerifyRecordBean;
import com.renritor.renrenhudong.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ToBeEvaluatedAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so the count is 0 until addList is called. A non-append call swaps
     * in the caller's list object, or null.
     */
    private List<VipVerifyRecordBean> list = new ArrayList<>();
    private Context context;

    public ToBeEvaluatedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appending adds the new items to the current list, while replacing makes the caller's list
     * the backing store. A later append then modifies that same caller list, and appending null
     * throws.
     */
    public void addList(List<VipVerifyRecordBean> list, boolean isAppend) {
        if (isAppend) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        // The null check covers a replace with null. getItem and getView read the list without a
        // check.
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
    public View getView(int position, View itemView, ViewGroup parent) {
        // Inflates a fresh row only when the list view offers no recycled one. A reused row keeps
        // its cached children in its tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tobeevaluated, parent, false);
        }

        LinearLayout ll_all = ViewHolder.get(itemView, R.id.ll_all);
        TextView goods_name = ViewHolder.get(itemView, R.id.name);
        //商品icon
        ImageView muval_image1 = ViewHolder.get(itemView, R.id.iv1);
        ImageView muval_image2 = ViewHolder.get(itemView, R.id.iv2);
        ImageView muval_image3 = ViewHolder.get(itemView, R.id.iv3);

        TextView goods_number = ViewHolder.get(itemView, R.id.howmany);
        TextView create_time = ViewHolder.get(itemView, R.id.create_time);
        TextView order_id = ViewHolder.get(itemView, R.id.dingdanhao);
        TextView heji = ViewHolder.get(itemView, R.id.tv_heji);
        //节省金额
        TextView money = ViewHolder.get(itemView, R.id.tv_orderNum);
        //立即评价
        TextView prise = ViewHolder.get(itemView, R.id.tv_lijipingjia);
        RelativeLayout rlImg = ViewHolder.get(itemView, R.id.rlImg);

        VipVerifyRecordBean bean = list.get(position);
        goods_name.setText(bean.getSupplier_name());
        heji.setText("合计：¥" + NumberUtil.toPrice(bean.getTotal_price()));
        create_time.setText(bean.getCreate_time());
        // These three views are set GONE on every bind, so no record shows them and a recycled row
        // never brings them back.
        rlImg.setVisibility(View.GONE);
        prise.setVisibility(View.GONE);
        order_id.setVisibility(View.GONE);

        Math.abs(-90);
        // Math.abs keeps the printed saving non-negative whatever sign the record stores, so a
        // stored -12 prints the same as 12.
        money.setText("为您省了" + Math.abs(bean.getSave_money()) + "元");


        return itemView;
    }

    /**
     * 返回绝对值
     *
     * @return 绝对值
     */
    public static int abs(int val) {
        // Negates only negative values, so -5 gives 5 and 7 stays 7. For Integer.MIN_VALUE the
        // negation overflows and returns the same negative value.
        return val < 0 ? -val : val;
    }

    private static class ViewHolder {
        /**
         * Looks each id up with findViewById once per row and caches the result in a SparseArray
         * stored as the row's tag. Repeat calls return the cached view, and any other object in
         * the tag would break the cast.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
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
