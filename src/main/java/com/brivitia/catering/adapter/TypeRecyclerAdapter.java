/*
 * Binds category entries, showing each category's name and its store count in parentheses, and
 * gives each position its own view type. Every bind also logs the name and count to the error log.
 */
package com.brivitia.catering.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.CategoryParamVosModel;

import java.util.List;

public class TypeRecyclerAdapter extends BaseQuickAdapter<CategoryParamVosModel, BaseViewHolder> {
    public TypeRecyclerAdapter(int layoutResId, @Nullable List<CategoryParamVosModel> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryParamVosModel item) {
        Log.e("-----------type", item.getName() + item.getStoreCount());
        helper.setText(R.id.type_item_name, item.getName());
        // The count is always wrapped in parentheses, e.g. 8 shows as "(8)"; a null count appears
        // as "(null)" through string concatenation.
        helper.setText(R.id.type_item_num, "(" + item.getStoreCount() + ")");
    }

    /**
     * Returning the position as the view type makes RecyclerView treat every row as a distinct
     * type, so a holder is only reused by the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
