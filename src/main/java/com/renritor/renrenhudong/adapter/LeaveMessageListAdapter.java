/*
 * Shows left messages with the writer's head image, name, time and text. Data comes in through
 * addList, which either appends or replaces. Rows are recycled, and child views are cached in each
 * row's tag. The constructor also loads a user info bean through SPUtils under the "userInfo" key.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.LeaveMessageListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageListAdapter extends BaseAdapter {

    private List<LeaveMessageListBean.DataBean> list = new ArrayList<>();
    private UserInfoBean userInfoBean;
    private Context context;

    public LeaveMessageListAdapter(Context context) {
        this.context = context;
        // The bean is loaded once here, so later changes to the stored user do not reach this
        // adapter.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
    }

    /**
     * With b false the adapter keeps the given list object, and a null list shows as empty because
     * getCount checks for it.
     */
    public void addList(List<LeaveMessageListBean.DataBean> list, boolean b) {
        if (b) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leavemessagelist, viewGroup, false);
        }
        RoundImageView item_head = ViewHolder.get(convertView, R.id.item_head);
        TextView item_name = ViewHolder.get(convertView, R.id.item_name);
        TextView item_time = ViewHolder.get(convertView, R.id.item_time);
        TextView item_instructions = ViewHolder.get(convertView, R.id.item_instructions);

        LeaveMessageListBean.DataBean dataBean = list.get(i);
        // If the head image fails to load, the default head image is shown instead.
        Glide.with(context).load(dataBean.getImg_path()).error(R.mipmap.default_headimg).into(item_head);
        // The empty-string prefix turns each value into text, so a null value would show as
        // "null".
        item_name.setText("" + dataBean.getUser_name());
        item_time.setText("" + dataBean.getC_time());
        item_instructions.setText("" + dataBean.getContent());
        return convertView;
    }

    /**
     * Caches child views in a SparseArray kept as the row's tag, so each id is looked up once per
     * row.
     */
    private static class ViewHolder {

        @SuppressWarnings("unchecked")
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
