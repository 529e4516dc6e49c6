/*
 * Binds a list of ShopLabelModel items, writing each item's label text into a single text view per
 * row.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.ShopLabelModel;

import java.util.List;

public class ShopLabelAdapter extends BaseQuickAdapter<ShopLabelModel, BaseViewHolder> {
    public ShopLabelAdapter(int layoutResId, @Nullable List<ShopLabelModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopLabelModel item) {
        // Only the label text is bound; the row has no click handling or visibility changes of its
        // own.
        helper.setText(R.id.shop_item_label, item.getLabel());
    }
}
