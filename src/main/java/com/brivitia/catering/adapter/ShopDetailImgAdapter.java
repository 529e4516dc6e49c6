/*
 * Shows a list of image addresses, loading each string into the row's image view with a rounded,
 * centred option and a placeholder drawable.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.util.glideUtil.GlideUtil;

import java.util.List;

public class ShopDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShopDetailImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The string item is passed straight to Glide as the load source, and the placeholder
        // drawable is shown while it loads or if it fails.
        Glide.with(mContext)
                .load(item)
                .apply(GlideUtil.getCenterRoundOption(mContext, 10,
                        R.mipmap.icon_default_200x164))
                .into((ImageView) helper.getView(R.id.iv));
    }
}
