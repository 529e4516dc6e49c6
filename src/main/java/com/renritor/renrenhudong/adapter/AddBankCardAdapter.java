/*
 * Lists bank entries as rows made of an image and a name, from an AddBankCardModel list handed in
 * at construction. The adapter keeps the caller's list reference and never changes it, and child
 * views are cached per row in a SparseArray kept in the row's tag.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.AddBankCardModel;

import java.util.List;

public class AddBankCardAdapter extends BaseAdapter {
    private Context context;
    private List<AddBankCardModel> list;

    public AddBankCardAdapter(Context context, List<AddBankCardModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows and never calls getView or
        // getItem.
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
    public View getView(int position, View mView, ViewGroup parent) {
        if (mView == null) {
            // Inflation happens only when no reusable row view is passed in.
            mView = LayoutInflater.from(context).inflate(R.layout.item_addbankcard, parent, false);
        }

        ImageView iv = ViewHolder.get(mView, R.id.iv);
        TextView tv=ViewHolder.get(mView,R.id.tv_bank);

        AddBankCardModel addBankCardModel = list.get(position);

        // No error or placeholder image is set, so a failed load leaves the ImageView to Glide's
        // default handling.
        Glide.with(context).load(addBankCardModel.getImages()).into(iv);
        tv.setText(addBankCardModel.getName());

        return mView;
    }

    private static class ViewHolder {
        /**
         * Keeps a SparseArray from view id to child view in the row's tag, creating it on first
         * use, so findViewById runs once per id per row view.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
