/*
 * Binds street entries, showing each street's name and its store count in parentheses when a count
 * is present.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.StreetModel;

import java.util.List;

public class StreetAdapter extends BaseQuickAdapter<StreetModel, BaseViewHolder> {

    public StreetAdapter(int layoutResId, @Nullable List<StreetModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StreetModel item) {
        helper.setText(R.id.nearby_second, item.getName());
        // A null or empty count is passed through as it is, so no parentheses appear; any other
        // value is wrapped, e.g. "12" shows as "(12)".
        if (item.getStoreCount() == null || item.getStoreCount().equals(""))
            helper.setText(R.id.nearby_second_num, item.getStoreCount());
        else
            helper.setText(R.id.nearby_second_num, "(" + item.getStoreCount() + ")");
    }
}
