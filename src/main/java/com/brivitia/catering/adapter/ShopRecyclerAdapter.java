/*
 * Binds one shop-list row per ShopRecordsModel and wires the call button through the base
 * adapter's child-click mechanism. Each convert sets the consumption count, the limited-time or
 * plain discount with a struck-through store discount, the per-person price, the opening days and
 * hours with fallbacks, the distance and a 75×75 logo. It also resets and reapplies the chain and
 * member badges and rebuilds a nested horizontal list of label strings.
 */
package com.brivitia.catering.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.ShopRecordsModel;
import com.brivitia.catering.util.glideUtil.GlideUtil;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.NumberUtil;

import java.util.List;

public class ShopRecyclerAdapter extends BaseQuickAdapter<ShopRecordsModel, BaseViewHolder> {
    /**
     * Context from the caller, used to build the nested label list; the base adapter's mContext is
     * used for image loading.
     */
    private Context context;

    public ShopRecyclerAdapter(int layoutResId, @Nullable List<ShopRecordsModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopRecordsModel item) {
        TextView discountText = helper.getView(R.id.discontText);
        TextView limitDiscountText = helper.getView(R.id.limitDiscontText);
        TextView orgPrice = helper.getView(R.id.shop_item_price);
        TextView shopItemType = helper.getView(R.id.shop_item_type);
        TextView shopItemVip = helper.getView(R.id.shop_item_vip);
        TextView consumePeople = helper.getView(R.id.consume_time);
        // A zero count hides the line; any other value sets the text and shows it again, restoring
        // a row that was hidden while bound to an earlier item.
        if (item.getConsumptionCount() == 0) {
            consumePeople.setVisibility(View.GONE);
        } else {
            consumePeople.setText("已有 " + item.getConsumptionCount() + " 人次消费");
            consumePeople.setVisibility(View.VISIBLE);
        }

        LinearLayout discountLayout = helper.getView(R.id.discountLayout);
        float isLimit = item.getTempDiscount();
        // Only a temporary discount strictly between 0 and 10 activates the limited-time layout,
        // e.g. 7 shows it and 0 or 10 falls back to the plain badge.
        if (!(isLimit <= 0 || isLimit >= 10)) {
            discountLayout.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.shop_item_discount, false);
        } else {
            discountLayout.setVisibility(View.GONE);
            helper.setVisible(R.id.shop_item_discount, true);
            if (item.getStoreDiscount() == 0) {
                helper.setVisible(R.id.shop_item_discount, false);
            } else {
                helper.setText(R.id.shop_item_discount, item.getStoreDiscount() + "折");
            }
        }
        // Any positive temporary discount writes the limited-time text, though it is only visible
        // when the layout above is shown.
        if (isLimit > 0) {
            limitDiscountText.setText("限时 " + NumberUtil.formatPriceInt(isLimit) + "折");
        }
        discountText.setText(item.getStoreDiscount() + "折");
        // Replaces the paint's flags with strike-through plus anti-aliasing, so the store discount
        // appears crossed out next to the limited-time value.
        discountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰

        helper.setText(R.id.shop_item_shop, item.getStoreName() + "");
        // An average below 1 only hides the price view; values of 1 or more set the per-person
        // text and make it visible again.
        if (item.getPersonAvg() < 1) {
            orgPrice.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.shop_item_price, "¥" + item.getPersonAvg() + "/人");
            helper.setVisible(R.id.shop_item_price, true);
        }
        // A null or empty value falls back to a fixed every-day label.
        if (item.getOpenDays() == null || item.getOpenDays().equals("")) {
            helper.setText(R.id.shop_item_week, "周一至周日");
        } else {
            helper.setText(R.id.shop_item_week, item.getOpenDays() + "");
        }
        // A null or empty value falls back to the fixed 9:00-22:00 range.
        if (item.getOpenHours() == null || item.getOpenHours().equals("")) {
            helper.setText(R.id.shop_item_time, "9:00-22:00");
        } else {
            helper.setText(R.id.shop_item_time, item.getOpenHours() + "");
        }

        // Under 500 the distance shows in metres with a "<" prefix; otherwise it is divided by
        // 1000 and shown in km, e.g. 2300 becomes doubleToUp(2.3) followed by "km".
        if (item.getDistance() < 500) {
            helper.setText(R.id.shop_item_distance, "<" + NumberUtil.doubleToUp(item.getDistance()) + "m");
        } else if (item.getDistance() > 1000) {
            helper.setText(R.id.shop_item_distance, NumberUtil.doubleToUp(item.getDistance() / 1000D) + "km");
        } else {
            helper.setText(R.id.shop_item_distance, NumberUtil.doubleToUp(item.getDistance() / 1000D) + "km");
        }

        // This check runs after the discount block above: a zero store discount hides the plain
        // badge, and a non-zero one rewrites its text but leaves the visibility chosen there.
        if (item.getStoreDiscount() == 0) {
            helper.setVisible(R.id.shop_item_discount, false);
        } else {
            helper.setText(R.id.shop_item_discount, item.getStoreDiscount() + "折");
        }

        // The logo is requested at 75×75 pixels, with the default option supplying the
        // placeholder.
        Glide.with(mContext)
                .load(item.getBrandLogo()).apply(GlideUtil.getDefaultOption(10, R.mipmap.icon_default_150x150))
                .override(75, 75)
                .into((ImageView) helper.getView(R.id.shop_item_img));
        // Both badges are hidden first so that a recycled row never keeps a badge from its
        // previous item; only a value of exactly 1 turns each one back on.
        shopItemType.setVisibility(View.GONE);
        shopItemVip.setVisibility(View.GONE);
        if (item.getBrandType() == 1) {
            shopItemType.setVisibility(View.VISIBLE);
            helper.setText(R.id.shop_item_type, "连锁店");
        }
        if (item.getMember() == 1) {
            shopItemVip.setVisibility(View.VISIBLE);
            helper.setText(R.id.shop_item_vip, "会员店");
        }
        //标签人recycler
        RecyclerView recyclerView = helper.getView(R.id.label_recycler);
        // A fresh horizontal manager and adapter are created on every bind, so the label list
        // always matches this item.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        UniversalAdapter universalAdapter = new UniversalAdapter<String>(context, item.getLabel(), R.layout.shop_label_item) {
            @Override
            public void convert(ViewHolder holder, final String str) {
                holder.getTextView(R.id.tagText).setText(String.valueOf(str));
            }
        };
        recyclerView.setAdapter(universalAdapter);
        // Registers the call button so its clicks reach the adapter's item-child click listener
        // instead of being handled here.
        helper.addOnClickListener(R.id.shop_item_call);
    }
}
