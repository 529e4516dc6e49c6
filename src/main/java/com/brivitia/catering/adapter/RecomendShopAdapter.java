/*
 * Binds one recommended-shop row per RecommendShopBean. The rows show the consumption count, a
 * time-limited or plain store discount, the average price per person, opening days and hours with
 * fixed fallbacks, distance in m or km, the logo, chain and member badges, and a nested horizontal
 * list of label strings. All of the work happens in convert, which the base adapter calls each
 * time a row is bound or rebound, so every view is set on each call.
 */
package com.brivitia.catering.adapter;

import android.content.Context;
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
import com.brivitia.catering.model.RecommendShopBean;
import com.brivitia.catering.util.glideUtil.GlideUtil;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.NumberUtil;

import java.util.List;

public class RecomendShopAdapter extends BaseQuickAdapter<RecommendShopBean, BaseViewHolder> {
    /**
     * Context passed in by the caller; it builds the nested label list's layout manager and
     * adapter, while the image load uses the base adapter's mContext.
     */
    private Context context;

    public RecomendShopAdapter(int layoutResId, @Nullable List<RecommendShopBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendShopBean item) {
        TextView discountText = helper.getView(R.id.discontText);
        TextView limitDiscountText = helper.getView(R.id.limitDiscontText);
        TextView orgPrice = helper.getView(R.id.shop_item_price);
        LinearLayout discountLayout = helper.getView(R.id.discountLayout);
        TextView consumePeople = helper.getView(R.id.consume_time);
        // A count of zero hides the line entirely rather than showing a zero count; any other
        // value sets the text and makes it visible again, which undoes the hiding on a recycled
        // row.
        if (item.getConsumptionCount() == 0) {
            consumePeople.setVisibility(View.GONE);
        } else {
            consumePeople.setVisibility(View.VISIBLE);
            consumePeople.setText("已有 " + item.getConsumptionCount() + " 人次消费");
        }
        // Temporary discount drives which discount display is used; values strictly between 0 and
        // 10 count as an active limited-time discount.
        float isLimit = item.getTempDiscount();
        // Example: 8.5 shows the limited-time layout and hides the plain badge, while 0 or 10
        // hides the layout and falls back to the plain store-discount badge.
        if (!(isLimit <= 0 || isLimit >= 10)) {
            discountLayout.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.shop_item_discount, false);
        } else {
            discountLayout.setVisibility(View.GONE);
            helper.setVisible(R.id.shop_item_discount, true);
            // With no limited-time discount, a store discount of zero hides the plain badge after
            // it was just made visible; otherwise the badge shows the discount with the discount
            // unit appended.
            if (item.getStoreDiscount() == 0) {
                helper.setVisible(R.id.shop_item_discount, false);
            } else {
                helper.setText(R.id.shop_item_discount, item.getStoreDiscount() + "折");
            }
        }
        // Any positive value sets the limited-time text, including 10 or more, but the layout
        // holding it is only visible in the 0–10 case above.
        if (isLimit > 0) {
            limitDiscountText.setText("限时 " + NumberUtil.formatPriceInt(isLimit) + "折");
        }
        // The store discount inside the limited-time layout is always written, so it stays current
        // when the layout is shown.
        discountText.setText(item.getStoreDiscount() + "折");
        helper.setText(R.id.shop_item_shop, item.getName() + "");
        // An average under 1 clears and hides the price; for example, 0 hides it and 45 shows it
        // as a per-person price.
        if (item.getPersonAvg() < 1) {
            helper.setText(R.id.shop_item_price, "");
            orgPrice.setVisibility(View.GONE);
        } else {
            orgPrice.setVisibility(View.VISIBLE);
            helper.setText(R.id.shop_item_price, "¥" + item.getPersonAvg() + "/人");
        }
        // A null or empty value falls back to a fixed every-day label, so the field is never left
        // blank or showing a previous row's days.
        if (item.getOpenDays() == null || item.getOpenDays().equals("")) {
            helper.setText(R.id.shop_item_week, "周一至周日");
        } else {
            helper.setText(R.id.shop_item_week, item.getOpenDays() + "");
        }
        // Null or empty opening hours fall back to the fixed 9:00-22:00 range.
        if (item.getOpenHours() == null || item.getOpenHours().equals("")) {
            helper.setText(R.id.shop_item_time, "9:00-22:00");
        } else {
            helper.setText(R.id.shop_item_time, item.getOpenHours() + "");
        }

        // Distances under 500 are shown in metres with a "<" prefix; all others are divided by
        // 1000 and shown in km, e.g. 1500 becomes doubleToUp(1.5) followed by "km".
        if (item.getDistance() < 500) {
            helper.setText(R.id.shop_item_distance, "<" + NumberUtil.doubleToUp(item.getDistance()) + "m");
        } else if (item.getDistance() > 1000) {
            helper.setText(R.id.shop_item_distance, NumberUtil.doubleToUp(item.getDistance() / 1000D) + "km");
        } else {
            helper.setText(R.id.shop_item_distance, NumberUtil.doubleToUp(item.getDistance() / 1000D) + "km");
        }

        // The logo loads asynchronously into the row's image, with the default option supplying
        // the placeholder drawable.
        Glide.with(mContext)
                .load(item.getLogo())
                .apply(GlideUtil.getDefaultOption(10, R.mipmap.icon_default_150x150))
                .into((ImageView) helper.getView(R.id.shop_item_img));
        // Only a value of exactly 1 turns a badge on. Other values hide it.
        if (item.getBrandType() == 1) {
            helper.setVisible(R.id.shop_item_type, true);
            helper.setText(R.id.shop_item_type, "连锁店");
        } else {
            helper.getView(R.id.shop_item_type).setVisibility(View.GONE);
        }
        if (item.getMember() == 1) {
            helper.setVisible(R.id.shop_item_vip, true);
            helper.setText(R.id.shop_item_vip, "会员店");
        } else {
            helper.getView(R.id.shop_item_vip).setVisibility(View.GONE);
        }

        //标签人recycler
        RecyclerView recyclerView = helper.getView(R.id.label_recycler);
        // A new horizontal manager and adapter are created on every bind, so the nested list
        // always reflects this item's labels, never those of a recycled row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Each label string fills one tag view; String.valueOf turns a null entry into the text
        // "null".
        UniversalAdapter universalAdapter = new UniversalAdapter<String>(context, item.getLabel(), R.layout.shop_label_item) {
            @Override
            public void convert(ViewHolder holder, final String str) {
                holder.getTextView(R.id.tagText).setText(String.valueOf(str));
            }
        };
        recyclerView.setAdapter(universalAdapter);
    }
}
