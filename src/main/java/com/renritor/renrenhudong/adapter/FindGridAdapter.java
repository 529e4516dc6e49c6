/*
 * Feeds the find tab's goods grid from pages passed to addList. Each record's picture, name,
 * current price, member price and sales count are bound into an item_findgrid cell. A tap on a
 * cell opens MallDetailsAty with the goods id and isAd set to "no".
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.FindGridViewModel;
import com.renritor.renrenhudong.web.MallDetailsAty;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall goods of the find tab, two a row: picture, name, price, member price and sales. A tap
 * opens the goods' detail page.
 */
public class FindGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty at start, so counts work before any page is loaded.
     */
    private List<FindGridViewModel> list = new ArrayList<>();

    public FindGridAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<FindGridViewModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (data != null) {
                list.addAll(data);
            }
        } else {
            // A first page replaces the rows with the caller's own list object; a null page clears
            // them. The caller must call notifyDataSetChanged after either branch.
            list = data == null ? new ArrayList<FindGridViewModel>() : data;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_findgrid, parent, false);
        }
        final FindGridViewModel model = list.get(position);
        // Glide loads the advert picture into the cell and falls back to the 150x150 default icon
        // when loading fails.
        Glide.with(context).load(model.getAdvert_pic()).error(R.mipmap.icon_default_150x150).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.price)).setText("¥" + model.getCurrent_price());
        ((TextView) view.findViewById(R.id.vip_price)).setText(context.getString(R.string.find_vip_price, model.getVip_price()));
        ((TextView) view.findViewById(R.id.sales)).setText(context.getString(R.string.find_sales, model.getTotal_sales()));
        // A new listener is set at every bind, capturing the final model, so a recycled cell opens
        // the goods it now shows and not the goods it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallDetailsAty.class);
                intent.putExtra("id", model.getId());
                // isAd is sent as the string "no", not as a boolean.
                intent.putExtra("isAd", "no");
                context.startActivity(intent);
            }
        });
        return view;
    }
}
