/*
 * Binds each CollectModel to one row of a saved-shops list: logo, name, per-person price,
 * category, whole-store discount, brand badge, distance, open or closed icon, a selection icon and
 * a flow of label tags. The selection icon's visibility follows the adapter-wide isShow flag.
 * setShow changes that flag and rebinds every row through notifyDataSetChanged. Taps on the icon
 * reach the base adapter's child-click listener. Rows are recycled, so most branches set a view's
 * state both ways rather than only on the unusual case.
 */
package com.brivitia.catering.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.CollectModel;
import com.brivitia.commonlibrary.util.NumberUtil;
import com.brivitia.commonlibrary.util.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectModel, BaseViewHolder> {
    /**
     * When true, every row shows the selection icon. It starts false and is changed only through
     * setShow.
     */
    private boolean isShow = false;

    /**
     * Used to inflate tag views inside the anonymous TagAdapter below. It is separate from the
     * base class's mContext.
     */
    private Context context;

    public CollectAdapter(int layoutResId, @Nullable List<CollectModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CollectModel item) {
        // Glide loads the logo asynchronously into the row's image view.
        Glide.with(mContext).load(item.getLogo()).into((ImageView) helper.getView(R.id.collect_shop_img));
        helper.setText(R.id.collect_shop_name, item.getName());
        // A negative average means there is no per-person figure. The text is replaced and both
        // unit labels are hidden. The else branch sets them visible again.
        if (item.getPersonAvg() < 0) {
            helper.setText(R.id.collect_shop_price, "人均消费以实际消费为准");
            helper.getView(R.id.collect_rmb).setVisibility(View.GONE);
            helper.getView(R.id.collect_ren).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.collect_shop_price, item.getPersonAvg() + "");
            helper.getView(R.id.collect_rmb).setVisibility(View.VISIBLE);
            helper.getView(R.id.collect_ren).setVisibility(View.VISIBLE);
        }
        // The category label is hidden when cname is empty and shown again otherwise, so a
        // recycled row never keeps another shop's category.
        if (StringUtils.isNotEmpty(item.getCname())) {
            helper.getView(R.id.collect_shop_type).setVisibility(View.VISIBLE);
            helper.setText(R.id.collect_shop_type, item.getCname());
        } else {
            helper.getView(R.id.collect_shop_type).setVisibility(View.GONE);
        }
        // The discount value is concatenated as Java prints it, between the two fixed characters.
        helper.setText(R.id.collect_shop_discount, "整店" + item.getStoreDiscount() + "折");
        // Only brandType 1 and 2 write the badge. Any other value hides the badge.
        if (item.getBrandType() == 1) {
            helper.getView(R.id.collect_shop_brand).setVisibility(View.VISIBLE);
            helper.setText(R.id.collect_shop_brand, "连锁店");
            helper.setTextColor(R.id.collect_shop_brand, Color.parseColor("#42A8F0"));
            helper.setBackgroundColor(R.id.collect_shop_brand, Color.parseColor("#D9EFFF"));
        } else if (item.getBrandType() == 2) {
            helper.getView(R.id.collect_shop_brand).setVisibility(View.VISIBLE);
            helper.setText(R.id.collect_shop_brand, "会员店");
            helper.setTextColor(R.id.collect_shop_brand, Color.parseColor("#F4A01C"));
            helper.setBackgroundColor(R.id.collect_shop_brand, Color.parseColor("#FFF3E1"));
        } else {
            helper.getView(R.id.collect_shop_brand).setVisibility(View.GONE);
        }
        // Three distance buckets. Below 500 the row shows "<500" with "m". Above 1000 the value is
        // divided by 1000, formatted by NumberUtil.formatPriceInt and shown with "km". From 500 to
        // 1000 inclusive the raw value is shown with "m", so 750 gives "750" m and exactly 1000
        // gives "1000" m.
        if (item.getDistance() < 500) {
            helper.setText(R.id.collect_shop_distance, "<500");
            helper.setText(R.id.collect_shop_m, "m");
        } else if (item.getDistance() > 1000) {
            helper.setText(R.id.collect_shop_distance, NumberUtil.formatPriceInt(item.getDistance() / 1000));
            helper.setText(R.id.collect_shop_m, "km");
        } else {
            helper.setText(R.id.collect_shop_distance, item.getDistance() + "");
            helper.setText(R.id.collect_shop_m, "m");
        }
        // This only logs openStatus. The open and closed icons below are driven by isEffect
        // instead.
        Log.e("-------------openStatus", String.valueOf(item.isOpenStatus()));
        // An isEffect of 1 shows the open icon and 0 shows the closed icon. Any other value
        // changes neither view.
        if (item.getIsEffect() == 1) {
            helper.setVisible(R.id.collect_item_open, true);
            helper.setVisible(R.id.collect_item_close, false);
        } else if (item.getIsEffect() == 0) {
            helper.setVisible(R.id.collect_item_open, false);
            helper.setVisible(R.id.collect_item_close, true);
        }

        // The icon's drawable reflects the item's selected flag, whatever the current isShow
        // value.
        if (item.isSelected()) {
            helper.setImageResource(R.id.collect_item_rb, R.drawable.rb_click);
        } else {
            helper.setImageResource(R.id.collect_item_rb, R.drawable.rb_unclick);
        }

        if (isShow) {
            helper.getView(R.id.collect_item_rb).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.collect_item_rb).setVisibility(View.GONE);
        }
        // Taps on the icon go to the base adapter's item-child click listener, not to the row's
        // item click.
        helper.addOnClickListener(R.id.collect_item_rb);

        // A new TagAdapter is built on every bind over item.getLabel(). Each label is inflated as
        // a TextView from shop_label_item with attach set to false, so the flow layout adds it
        // itself.
        TagFlowLayout collectTag = helper.getView(R.id.collect_tag);
        collectTag.setAdapter(new TagAdapter<String>(item.getLabel()) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.shop_label_item, collectTag, false);
                tv.setText(s);
                return tv;
            }
        });

    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * notifyDataSetChanged makes every row rebind, and convert then picks up the new flag for all
     * selection icons at once.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }
}
