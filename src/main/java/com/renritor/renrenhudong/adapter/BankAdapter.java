/*
 * Lists banks in an AdapterView, showing each BankBean.ListBean's logo loaded by Glide next to its
 * name. Rows are reused, and child views are cached per row by id.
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
import com.renritor.renrenhudong.bean.BankBean;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private Context context;
    private List<BankBean.ListBean> list;

    public BankAdapter(Context context, List<BankBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row only when no recycled view is passed in. Otherwise the existing row and
        // its tag cache are reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addbankcard, parent, false);
        }
        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        TextView tv_bank = ViewHolder.get(convertView, R.id.tv_bank);
        BankBean.ListBean listBean = list.get(position);
        // Every bind reloads the logo into the reused ImageView, replacing the previous bank's
        // image.
        Glide.with(context).load(listBean.getImages()).into(iv);
        tv_bank.setText(listBean.getName());
        return convertView;
    }

    private static class ViewHolder {
        /**
         * Keeps a SparseArray of child views in the row's tag, keyed by view id. findViewById runs
         * only on the first lookup of each id for that row.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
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
