/*
 * Builds the home-page offer list for a ListView: each row shows a picture, a coupon badge, the
 * saving, distance, prices, sales and an optional buy bar. Rows are recycled, and the nested
 * ViewHolder caches child views in the row's tag, so findViewById runs once per id per row. Data
 * arrives through addList, card taps go to an ItemListener that the host sets, and buy taps start
 * one of two payment pages chosen by the item's pay mode.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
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
import com.renritor.renrenhudong.bean.HomeListModel;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.web.IndexPay2WAty;
import com.renritor.renrenhudong.web.IndexPayWAty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private List<HomeListModel> list = new ArrayList<>();
    private Context context;

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With b true the new items are appended, as for paging. With b false the adapter keeps the
     * caller's list object itself, so later appends also grow that list. The view redraws only
     * after notifyDataSetChanged.
     */
    public void addList(List<HomeListModel> list, boolean b) {
        if (b) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homelist, parent, false);
        }
        // Each lookup goes through the tag cache, so a recycled row reuses the views found when it
        // was first bound.
        CardView cardView = ViewHolder.get(convertView, R.id.cardView);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        ImageView iv_quan = ViewHolder.get(convertView, R.id.iv_quan);
        TextView tv_heijinPrice = ViewHolder.get(convertView, R.id.tv_heijinPrice);
        TextView tv_add = ViewHolder.get(convertView, R.id.tv_add);
        TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tv_jiazhi = ViewHolder.get(convertView, R.id.tv_jiazhi);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_nowPrice = ViewHolder.get(convertView, R.id.tv_nowPrice);
        TextView tv_sale = ViewHolder.get(convertView, R.id.tv_sale);

        LinearLayout ll_buy = ViewHolder.get(convertView, R.id.ll_buy);
        TextView tv_zhekou = ViewHolder.get(convertView, R.id.tv_zhekou);
        TextView btn_buy = ViewHolder.get(convertView, R.id.btn_buy);
        ImageView ivMemberShip = ViewHolder.get(convertView, R.id.ivMemberShip);

        final HomeListModel homeListModel = list.get(position);
        Glide.with(context).load(homeListModel.getAdvert_pic()).into(iv_pic);
        // The coupon badge shows whenever the item carries any coupon ids.
        if (!StringUtils.isEmpty(homeListModel.getCoupon_ids())) {
            iv_quan.setVisibility(View.VISIBLE);
        } else {
            iv_quan.setVisibility(View.GONE);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Shows the saving as original price minus member price at two decimals; for example, 100
        // and 88.5 give "11.50".
        tv_heijinPrice.setText(df.format(homeListModel.getOrigin_price() - homeListModel.getVip_price()));
        tv_add.setText(homeListModel.getName());
        // The distance arrives as text in metres and is parsed here; text that is not a number
        // makes Float.valueOf throw NumberFormatException.
        Float juli = Float.valueOf(homeListModel.getJuli());
        if (juli < 1000) {
            tv_distance.setText("距您" + homeListModel.getJuli() + "m");
        } else {
            //保留一位小数
            double c = juli;
            // Rounds to tenths of a kilometre. 1234 m gives round(12.34) = 12, which shows as 1.2
            // km; 1250 m gives 13, which shows as 1.3 km. Below 1000 m the text is shown unchanged
            // with "m".
            double v = Math.round(c / 100) / 10.0;
            tv_distance.setText("距您" + v + "km");
        }
        tv_jiazhi.setText("[价值" + NumberUtil.toPrice(homeListModel.getOrigin_price()) + "元]");
        tv_content.setText(homeListModel.getBrief());
        tv_price.setText("¥" + NumberUtil.toPrice(homeListModel.getCurrent_price()));
        tv_nowPrice.setText(NumberUtil.toPrice(homeListModel.getVip_price()));
        tv_sale.setText("销量" + (homeListModel.getTotal_sales() + homeListModel.getNumber()));

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String store_id = homeListModel.getStore_id();
                String store_goods_id = homeListModel.getId();
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set, the tap is ignored.
                if (itemListener != null) {
                    itemListener.ItemClick(store_id, store_goods_id);
                }
            }
        });

        // The membership-day badge shows only when the flag is exactly 1, and its logo loads only
        // when a logo URL is present.
        if (homeListModel.getIs_join_membership_day() == 1) {
            ivMemberShip.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(homeListModel.getMembership_day_logo())) {
                Glide.with(context).load(homeListModel.getMembership_day_logo()).into(ivMemberShip);
            }
        } else {
            ivMemberShip.setVisibility(View.GONE);
        }

        // The buy bar, with the discount and the buy button, shows only when check_open is 1.
        if (homeListModel.getCheck_open() == 1) {
            ll_buy.setVisibility(View.VISIBLE);
            tv_zhekou.setText(NumberUtil.toPrice(homeListModel.getAll_discount()) + "折");
            //购买
            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pay mode 1 opens IndexPayWAty and mode 2 opens IndexPay2WAty, each with the
                    // supplier id and item id; for any other mode the tap does nothing.
                    if (homeListModel.getPay_mode() == 1) {
                        Intent toPayIntent = new Intent(context, IndexPayWAty.class);
                        toPayIntent.putExtra("supplier_id", homeListModel.getSupplier_id());
                        toPayIntent.putExtra("id", homeListModel.getId());
                        context.startActivity(toPayIntent);
                    } else if (homeListModel.getPay_mode() == 2) {
                        Intent toPay2Intent = new Intent(context, IndexPay2WAty.class);
                        toPay2Intent.putExtra("supplier_id", homeListModel.getSupplier_id());
                        toPay2Intent.putExtra("id", homeListModel.getId());
                        context.startActivity(toPay2Intent);
                    }
                }
            });
        } else {
            ll_buy.setVisibility(View.GONE);
        }


        return convertView;
    }

    private ItemListener itemListener;

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void ItemClick(String store_id, String store_goods_id);
    }


    /**
     * The SparseArray stored as the row's tag maps view ids to child views, so nothing else may be
     * stored in that tag.
     */
    private static class ViewHolder {

        /**
         * The cast is unchecked, so the caller's declared type must match the view's real class or
         * the assignment throws ClassCastException.
         */
        @SuppressWarnings("unchecked")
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
