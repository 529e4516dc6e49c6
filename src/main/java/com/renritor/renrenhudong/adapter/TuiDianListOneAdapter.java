/*
 * Backs a list widget with one row per TuiDianListModel, all held in a single list field. addList
 * fills or extends that list, getCount and getItem read it, and getView inflates or reuses a row
 * and binds the item's picture and texts to it. addList does not notify the widget, so the caller
 * has to call notifyDataSetChanged afterwards for new rows to appear.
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
import com.renritor.renrenhudong.bean.TuiDianListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's pushed shops still under review: picture, name, account and submission time,
 * marked "审核中".
 */
public class TuiDianListOneAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, not null, so getCount is 0 before the first addList.
     */
    private List<TuiDianListModel> list = new ArrayList<>();

    public TuiDianListOneAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<TuiDianListModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(data);
        } else {
            // Keeps the caller's list itself, not a copy; a null first page leaves getCount at 0.
            list = data;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            // Inflated only when no recycled row is passed in; otherwise the passed row is
            // rebound.
            view = LayoutInflater.from(context).inflate(R.layout.item_tuidianlisttwo, parent, false);
        }
        TuiDianListModel model = list.get(position);
        Glide.with(context).load(model.getPreview()).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.shopName)).setText(model.getName());
        ((TextView) view.findViewById(R.id.phone)).setText(model.getAccount_name());
        ((TextView) view.findViewById(R.id.time)).setText("提交：" + model.getCreate_time());
        ((TextView) view.findViewById(R.id.dianji)).setText("审核中");
        return view;
    }
}
