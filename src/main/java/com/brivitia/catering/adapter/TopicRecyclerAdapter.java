/*
 * Binds a list of TopicModel items, putting each topic's name into a single text view per row.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.TopicModel;

import java.util.List;

public class TopicRecyclerAdapter extends BaseQuickAdapter<TopicModel, BaseViewHolder> {

    public TopicRecyclerAdapter(int layoutResId, @Nullable List<TopicModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TopicModel item) {
        helper.setText(R.id.topic_text, item.getName());
    }
}
