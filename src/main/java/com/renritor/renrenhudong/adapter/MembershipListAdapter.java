/*
 * Shows member rows in a ListView from MembershipListModel items: addList replaces or extends the
 * list, and getView fills a reused item_effectivemaker row with avatar, user name, creation time
 * and rec_name. Child views come from the tag-cached ViewHolder.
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
import com.renritor.renrenhudong.bean.MembershipListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表
 */
public class MembershipListAdapter extends BaseAdapter {

    private Context context;
    private List<MembershipListBean.MembershipListModel> list = new ArrayList<>();

    public MembershipListAdapter(Context context) {
        this.context = context;
    }

    /*
        添加数据
 */
    public void addList(List<MembershipListBean.MembershipListModel> data, boolean isLoadMore) {
        // Load-more appends; otherwise the passed list itself is kept. A null passed here makes
        // getCount report 0 rows.
        if (isLoadMore){
            this.list.addAll(data);
        }else {
            this.list = data;
        }
    }


    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effectivemaker, viewGroup, false);
        }

        ImageView iv = ViewHolder.get(view, R.id.iv);       //头像
        TextView tv_name = ViewHolder.get(view, R.id.name);  //姓名
        TextView tv_time = ViewHolder.get(view, R.id.time); //时间
        TextView tv_ticheng = ViewHolder.get(view, R.id.ticheng); //提成
        TextView tv_money = ViewHolder.get(view, R.id.money);

        MembershipListBean.MembershipListModel membershipListModel = list.get(position);

        Glide.with(context).load(membershipListModel.getImg_path()).into(iv);

        tv_name.setText(membershipListModel.getUser_name());
        tv_time.setText(membershipListModel.getCreate_time());
        // The shared layout's commission field is hidden on every bind, and tv_money shows
        // rec_name instead; its colour is set on each bind rather than once at inflate.
        tv_ticheng.setVisibility(View.GONE);
        tv_money.setText(membershipListModel.getRec_name());
        tv_money.setTextColor(context.getResources().getColor(R.color.base_black));

        return view;
    }

    /**
     * 等效ListView ViewHolder
     */
    private static class ViewHolder {
        /**
         * Caches child views per row in a SparseArray stored as the row's tag; only the first
         * request for an id walks the hierarchy with findViewById.
         */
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
