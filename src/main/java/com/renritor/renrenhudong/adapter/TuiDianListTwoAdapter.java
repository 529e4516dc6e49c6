/*
 * Builds list rows from TuiDianListModel entries, each showing a Glide-loaded preview image, a
 * name, an account name and a creation time prefixed with "创建：". Rows come from
 * item_tuidianlisttwo. addList appends to or replaces the single backing list that getCount,
 * getItem and getView read. It does not notify the host view, so the caller must call
 * notifyDataSetChanged. Recycled rows reuse their cached child views through the nested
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

public class TuiDianListTwoAdapter extends BaseAdapter{

    private List<TuiDianListModel> list = new ArrayList<>();

    private Context context;
    public TuiDianListTwoAdapter(Context context) {
        this.context = context;
    }
    /**
     *
     * @param list 数据
     * @param b 是否添加list，true添加，false不添加
     */
    public void addList(List<TuiDianListModel> list, boolean b) {
        // The null check runs only for append. Passing null with b false leaves list null, which
        // getCount treats as empty.
        if (b && this.list == null) this.list = new ArrayList<>();
        // Replace mode stores the caller's list object rather than a copy.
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
        // Positions serve as ids, so an id changes whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation and keeps its tag cache from earlier binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuidianlisttwo,
                    parent, false);
        }
        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        TextView shopName = ViewHolder.get(convertView, R.id.shopName);
        TextView phone = ViewHolder.get(convertView, R.id.phone);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView dianji = ViewHolder.get(convertView, R.id.dianji);
        TuiDianListModel text = list.get(position);
        Glide.with(context).load(text.getPreview()).into(iv);
        shopName.setText(text.getName());
        phone.setText(text.getAccount_name());
        time.setText("创建："+text.getCreate_time());

        dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Caches child views in a SparseArray held as the row's tag, created on first use. Each id
     * calls findViewById only once per row after that, so the row's tag must not be reused for
     * anything else.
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
