/*
 * Lists discounted goods in rows from item_searchgoods, loading each picture with Glide and
 * opening MallDetailsAty with the item id when a row is tapped. The first three positions get a
 * TOP1 to TOP3 badge in ll_top, and every other row shows the plain tv_top instead. Data arrive
 * through addList, which either appends to or replaces the backing list. The adapter never
 * notifies, so the caller must call notifyDataSetChanged after addList. Child views are found
 * through the same tag-cached SparseArray ViewHolder pattern.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.PreferentialModel;
import com.renritor.renrenhudong.web.MallDetailsAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠商品
 */
public class PreferentialAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before the first addList and never needs a
     * null check as long as callers pass non-null lists.
     */
    private List<PreferentialModel> list = new ArrayList<>();
    private Context context;

    public PreferentialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replacing keeps the caller's own list object, and later appends go into that same object.
     * For example, addList(page1, false) and then addList(page2, true) leaves page1's list holding
     * both pages. Appending needs a non-null argument because addAll throws on null.
     */
    public void addList(List<PreferentialModel> list, boolean isAdd) {
        if (isAdd) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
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
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.item_searchgoods, parent, false) : convertView;
        LinearLayout ll_all = ViewHolder.get(convertView, R.id.ll_all);
        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView red = ViewHolder.get(convertView, R.id.red);
        TextView content = ViewHolder.get(convertView, R.id.content);
        TextView price = ViewHolder.get(convertView, R.id.price);
        TextView yiqi = ViewHolder.get(convertView, R.id.yiqi);
        TextView yishou = ViewHolder.get(convertView, R.id.yishou);

        LinearLayout ll_top = ViewHolder.get(convertView, R.id.ll_top);
        TextView tv_top = ViewHolder.get(convertView, R.id.tv_top);
        TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
        final PreferentialModel model = list.get(position);
        // Every branch sets both visibilities because rows are recycled. A row view first bound at
        // position 0 and reused at position 5 must hide ll_top and show tv_top again. tv_num keeps
        // its old text in the last branch, but it is hidden there.
        if (position == 0) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP1");
        } else if (position == 1) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP2");
        } else if (position == 2) {
            tv_top.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_num.setText("TOP3");
        } else {
            tv_top.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.GONE);
        }
        Glide.with(context).load(model.getAdvert_pic()).into(iv);
        name.setText(model.getName());
        // Wraps the original price in brackets; an origin price of 99 shows as "[价值99元]".
        red.setText("[价值" + model.getOrigin_price() + "元]");
        content.setText(model.getBrief());
        price.setText(model.getVip_price());
        // Joins the current price and the bean price. For example, kb_current_price 10 and
        // kb_price 200 give "¥10+200趣豆".
        yiqi.setText("¥" + model.getKb_current_price() + "+" + model.getKb_price() + "趣豆");
        yishou.setText("已售" + model.getTotal_sales() + "件");
        // The listener captures the final model of this bind, so a tap opens the goods shown at
        // that moment even after the row is reused for another position.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallDetailsAty.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("isAd", "no");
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
