/*
 * Lists 趣豆 spending records page by page through addList. Each record is bound into an item_record
 * row as an order title, its creation time and a minus amount. Tapping a row starts
 * FunnyBeansDetailsAty with the record's Id, type "3", the amount as a negative value and the
 * time.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.FunnyBeansDetailsAty;
import com.renritor.renrenhudong.bean.FunnyBeansListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders paid partly with 趣豆: the order, when, and the 趣豆 spent. A row opens its detail
 * (FunnyBeansDetailsAty, type "3": 趣豆 gained or spent, by the sign of value).
 */
public class FunnyBeansDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty at start, so getCount works before the first page.
     */
    private List<FunnyBeansListModel> list = new ArrayList<>();

    public FunnyBeansDetailAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<FunnyBeansListModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (data != null) {
                list.addAll(data);
            }
        } else {
            // A first page becomes the caller's own list object and a null one clears the rows.
            // Nothing is refreshed here, so the caller must call notifyDataSetChanged.
            list = data == null ? new ArrayList<FunnyBeansListModel>() : data;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        final FunnyBeansListModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(context.getString(R.string.beans_order, model.getOrder_sn()));
        ((TextView) view.findViewById(R.id.tvTime)).setText(model.getCreate_time());
        ((TextView) view.findViewById(R.id.tvMoney)).setText(context.getString(R.string.beans_minus, model.getKb_amount()));
        // The listener is set again at each bind so a reused row opens the record it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is built as a string with a leading minus, e.g. kb_amount 50 is sent
                // as "-50". The id extra is keyed "Id" with a capital I, and the receiving page
                // must read it under that exact key.
                context.startActivity(new Intent(context, FunnyBeansDetailsAty.class).putExtra("Id", model.getId())
                        .putExtra("type", "3").putExtra("value", "-" + model.getKb_amount()).putExtra("time", model.getCreate_time()));
            }
        });
        return view;
    }
}
