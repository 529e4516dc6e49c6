/*
 * Binds each collected shop entry (CollectsBean) of a BaseQuickAdapter list: convert fills image,
 * name, badges, starting price, distance, open or closed state and facility tags, and shows the
 * selection toggle only while isShow is on. Taps on the toggle are registered as child clicks, so
 * they reach whichever item-child click listener the owning screen sets on this adapter. setShow
 * flips this edit mode and redraws every row.
 */
package com.brivitia.winshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.NumberUtil;
import com.brivitia.winshop.R;
import com.brivitia.winshop.model.MyCollectModel;

import java.util.List;

public class WinCollectAdapter extends BaseQuickAdapter<MyCollectModel.CollectsBean, BaseViewHolder> {

    private Context context;
    private boolean isShow = false;


    public WinCollectAdapter(int layoutResId, @Nullable List<MyCollectModel.CollectsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MyCollectModel.CollectsBean item) {
        // Uses the base adapter's mContext; the placeholder shows until the image has loaded.
        Glide.with(mContext)
                .load(item.getAppHotelImg())
                .placeholder(R.mipmap.icon_default_150x150)
                .into((ImageView) helper.getView(R.id.collect_shop_img));

        helper.setText(R.id.collect_shop_name, item.getName());
        // Only chain values 1 and 2 change the brand badge; any other value leaves the visibility
        // a recycled view already had.
        if (item.getChain() == 1) {
            helper.getView(R.id.collect_shop_brand).setVisibility(View.VISIBLE);
        } else if (item.getChain() == 2) {
            helper.getView(R.id.collect_shop_brand).setVisibility(View.INVISIBLE);
        }

        if (item.getMembership() == 1) {
            helper.getView(R.id.collect_shop_brand1).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.collect_shop_brand1).setVisibility(View.INVISIBLE);
        }
        double price = item.getPrice();
        // Price is concatenated as a double, e.g. 299 renders as "¥ 299.0 起".
        helper.setText(R.id.collect_shop_price, "¥ " + price + " 起");
        // Distance in metres picks one of three labels: below 500 gives "<500 m", above 1000 is
        // divided by 1000 and passed to NumberUtil.formatPriceInt with a km suffix, and 500 to
        // 1000 inclusive is truncated to whole metres, e.g. 732.9 gives "732  m".
        if (item.getDistance() <500.00f){
            helper.setText(R.id.collect_shop_m,"<500 m");
        }else if (item.getDistance()>1000.00f){
            helper.setText(R.id.collect_shop_m, NumberUtil.formatPriceInt((item.getDistance()/1000.0f)) + "km");
        }else {
            helper.setText(R.id.collect_shop_m, (int)item.getDistance()+"  m");
        }

        // Only effective values 1 and 0 switch the open and closed markers; other values keep the
        // previous state.
        if (item.getEffective() == 1) {
            helper.setVisible(R.id.collect_item_open, true);
            helper.setVisible(R.id.collect_item_close, false);
        } else if (item.getEffective() == 0) {
            helper.setVisible(R.id.collect_item_open, false);
            helper.setVisible(R.id.collect_item_close, true);
        }
        if (item.isSelected()) {
            helper.setImageResource(R.id.collect_item_rb, R.drawable.rb_click);
        } else {
            helper.setImageResource(R.id.collect_item_rb, R.drawable.rb_unclick);
        }
        // Visibility follows isShow on every bind; the toggle's taps are then registered as child
        // clicks, so the base adapter delivers them with the row position to its item-child click
        // listener.
        if (isShow) {
            helper.getView(R.id.collect_item_rb).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.collect_item_rb).setVisibility(View.GONE);
        }

        // 处理点击事件
        helper.addOnClickListener(R.id.collect_item_rb);

        // 设施标签  横向排列
        List<MyCollectModel.CollectsBean.BasicFacilitysBean> cbh = item.getBasicFacilitys();
        if (cbh != null && cbh.size() != 0) {
            // A new horizontal layout manager and tag adapter are created on every bind, replacing
            // whatever the recycled row held.
            RecyclerView mRecy = helper.getView(R.id.itemLableRecy);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecy.setLayoutManager(layoutManager);

            UniversalAdapter<MyCollectModel.CollectsBean.BasicFacilitysBean> mQuickAdapter = new UniversalAdapter<MyCollectModel.CollectsBean.BasicFacilitysBean>(mContext, cbh, R.layout.win_shop_label_item) {
                @Override
                public void convert(ViewHolder holder, MyCollectModel.CollectsBean.BasicFacilitysBean item) {
                    if (item == null) {
                        return;
                    }
                    holder.getTextView(R.id.recyLableText).setText(String.valueOf(item.getName()));

                }
            };
            mRecy.setAdapter(mQuickAdapter);
        } else {
            RecyclerView mRecy = helper.getView(R.id.itemLableRecy);
            // Clearing the adapter keeps a recycled row from showing another entry's tags.
            mRecy.setAdapter(null);
        }


    }
}
