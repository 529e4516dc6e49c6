/*
 * Binds each RecordModel to an offer row: the discount followed by "折", the store name, a distance
 * string with its unit, and the dish image loaded by Glide.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.RecordModel;
import com.brivitia.commonlibrary.util.NumberUtil;

import java.util.List;

public class OfferRecyclerAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {
    public OfferRecyclerAdapter(int layoutResId, @Nullable List<RecordModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecordModel item) {
        helper.setText(R.id.offer_item_discount, item.getStoreDiscount() + "折");
        helper.setText(R.id.offer_item_shop, item.getStoreName());
        // The distance is truncated to int for this check, so 499.9 becomes 499 and shows "<500m".
        if ((int)item.getDistance()<500){
            helper.setText(R.id.offer_item_distance,"<500m");
        }else if (item.getDistance()>1000){
            // Above 1000 the value is divided by 1000 and rounded by NumberUtil.doubleToOne before
            // "km" is added. For example 1500 becomes 1.5 before formatting.
            String distance = NumberUtil.doubleToOne(Double.valueOf(item.getDistance()/1000))+"km";
            helper.setText(R.id.offer_item_distance,distance);
        }else {
            // From 500 to 1000 the metres are truncated, so 812.7 shows "812m".
            String distance = (int)item.getDistance() + "m";
            helper.setText(R.id.offer_item_distance,distance);
        }
        Glide.with(mContext).load(item.getDishImg()).into((ImageView) helper.getView(R.id.offer_item_img));
    }
}
