/*
 * Shows paged purchase records in item_effectivemaker rows. addList fills or extends an internal
 * list, and getView binds each record's portrait (loaded by Glide, with the default head image on
 * error), name, time, commission line and ¥ price. The list starts empty, so getCount is zero
 * until the first page arrives.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.EffectiveMakerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's valid gift-pack purchases: the buyer's portrait, name and time, the agent's
 * commission and the pack's price.
 */
public class EffectiveMakerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty rather than null, so getCount and addAll need no null check before the first
     * page.
     */
    private List<EffectiveMakerModel> list = new ArrayList<>();

    public EffectiveMakerAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<EffectiveMakerModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (data != null) {
                list.addAll(data);
            }
        } else {
            // A first page becomes the adapter's list itself, so later load-more pages are
            // appended to the caller's list object, and a null first page clears the rows. Nothing
            // is signalled here, so the caller must call notifyDataSetChanged afterwards.
            list = data == null ? new ArrayList<EffectiveMakerModel>() : data;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effectivemaker, parent, false);
        }
        EffectiveMakerModel model = list.get(position);
        Glide.with(context).load(model.getImg_path()).error(R.mipmap.default_headimg).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.name)).setText(model.getUser_name());
        ((TextView) view.findViewById(R.id.time)).setText(model.getCreate_time());
        TextView ticheng = view.findViewById(R.id.ticheng);
        // Visibility is forced on at each bind, so the commission line shows even if the layout or
        // a reused view had it hidden.
        ticheng.setVisibility(View.VISIBLE);
        ticheng.setText(context.getString(R.string.agency_commission, model.getCommission()));
        ((TextView) view.findViewById(R.id.money)).setText("¥" + model.getMoney());
        return view;
    }
}
