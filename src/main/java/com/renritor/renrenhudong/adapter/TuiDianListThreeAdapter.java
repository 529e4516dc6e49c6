/*
 * Builds list rows from TuiDianListModel entries, each showing a Glide-loaded preview image, a
 * name, an account name, a creation time and a rejection cause prefixed with "失败原因：". Data enters
 * only through addList, and getCount, getItem and getView all read that one list. addList does not
 * call notifyDataSetChanged, so the caller must do so before the host view shows changes. Rows are
 * inflated once and then recycled, and each row's child lookups are cached by the nested
 * ViewHolder.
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
import com.renritor.renrenhudong.bean.TuiDianListModel;

import java.util.ArrayList;
import java.util.List;

public class TuiDianListThreeAdapter extends BaseAdapter{

    private List<TuiDianListModel> list = new ArrayList<>();

    private Context context;
    public TuiDianListThreeAdapter(Context context) {
        this.context = context;
    }
    /**
     *
     * @param list 数据
     * @param b 是否添加list，true添加，false不添加
     */
    public void addList(List<TuiDianListModel> list, boolean b) {
        // The null check runs only in append mode. In replace mode, a null argument leaves list
        // null, and getCount then reports zero rows.
        if (b && this.list == null) this.list = new ArrayList<>();
        // Replace mode keeps the caller's list object itself, so later changes the caller makes to
        // that list show up here.
        if (b) this.list.addAll(list);
        else this.list = list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across a replace or an insert.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuidianlistthree,
                    parent, false);
        }
        // Each bind looks up all six children through the row's cache, so only the first bind of a
        // row calls findViewById.
        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        TextView shopName = ViewHolder.get(convertView, R.id.shopName);
        TextView phone = ViewHolder.get(convertView, R.id.phone);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView dianji = ViewHolder.get(convertView, R.id.dianji);
        TextView reson = ViewHolder.get(convertView, R.id.reson);
        TuiDianListModel text = list.get(position);
        Glide.with(context).load(text.getPreview()).into(iv);
        shopName.setText(text.getName());
        phone.setText(text.getAccount_name());
        time.setText(text.getCreate_time());
        reson.setText("失败原因："+text.getReject_cause());

        dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Stores a SparseArray in the row's tag, keyed by view id, so each id is found once per row.
     * This uses the tag slot, so nothing else may set a tag on the row view.
     */
    private static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) { childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
