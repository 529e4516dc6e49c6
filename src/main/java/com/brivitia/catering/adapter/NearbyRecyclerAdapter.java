/*
 * Shows each area name as a list row with its selection state. A selected area gets red text and a
 * visible right-hand marker. Other areas get dark text and no marker.
 */
package com.brivitia.catering.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.NearbyParamVosModel;

import java.util.List;

public class NearbyRecyclerAdapter extends BaseQuickAdapter<NearbyParamVosModel, BaseViewHolder> {

    public NearbyRecyclerAdapter(int layoutResId, @Nullable List<NearbyParamVosModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NearbyParamVosModel item) {
        helper.setText(R.id.nearby_first, item.getAreaName());
        // The colour and the marker are set in both branches because row views are recycled.
        if (item.isSelect()) {
            helper.setTextColor(R.id.nearby_first, Color.parseColor("#F02832"));
            helper.setVisible(R.id.nearby_red_right, true);
        } else {
            helper.setTextColor(R.id.nearby_first, Color.parseColor("#181818"));
            helper.setVisible(R.id.nearby_red_right, false);
        }
    }

    /**
     * Returning the position gives every row its own view type. The RecyclerView then reuses a
     * row's view only for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
