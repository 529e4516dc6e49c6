/*
 * Shows each LabelModel's name, coloured red when its select flag is set and grey otherwise.
 */
package com.brivitia.catering.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.LabelModel;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<LabelModel, BaseViewHolder> {

    public LabelAdapter(int layoutResId, @Nullable List<LabelModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LabelModel item) {
        helper.setText(R.id.label_item, item.getName());
        // Both branches set a colour, so a recycled row never keeps the previous label's
        // highlight.
        if (item.isSelect()){
            helper.setTextColor(R.id.label_item, Color.parseColor("#F02832"));
        }else{
            helper.setTextColor(R.id.label_item, Color.parseColor("#B9B9B9"));
        }

    }
}
