/*
 * Lists 趣豆 purchase records from a list the adapter holds, filled page by page through addList.
 * Each row shows the same title, the record's create_time and its ku_money in the beans_plus
 * format.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.BuyBeansListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's purchases of 趣豆: when, and how many.
 */
public class BuyBeansListAdapter extends BaseAdapter {
    private Context context;
    private List<BuyBeansListModel> list = new ArrayList<>();

    public BuyBeansListAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<BuyBeansListModel> data, boolean isLoadMore) {
        // addList does not notify, so the caller must call notifyDataSetChanged afterwards.
        if (isLoadMore) {
            if (data != null) {
                list.addAll(data);
            }
        } else {
            // A first page adopts the given list itself rather than copying it, so later pages are
            // added to the caller's list; a null page becomes an empty list.
            list = data == null ? new ArrayList<BuyBeansListModel>() : data;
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
        // Recycled rows are reused, but their child views are looked up again on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        BuyBeansListModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.beans_buy_title);
        ((TextView) view.findViewById(R.id.tvTime)).setText(model.getCreate_time());
        ((TextView) view.findViewById(R.id.tvMoney)).setText(context.getString(R.string.beans_plus, model.getKu_money()));
        return view;
    }
}
