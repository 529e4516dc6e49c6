/*
 * Shows meal-invitation entries in a plain ListView-style adapter, one row per
 * AboutRiceBean.DataBean. The caller fills the list through addList, which either appends a page
 * or replaces everything and also sets the ismembers value. getView inflates or reuses a row,
 * looks its children up through the per-row ViewHolder cache and fills them from the bean. Tapping
 * the row's tv_ondate view opens MealDetailsAty with the entry id and the current ismembers value.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.aboutrice.MealDetailsAty;
import com.renritor.renrenhudong.bean.AboutRiceBean;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AboutRiceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount is 0 before the first addList; after a replacing addList this field
     * refers to the caller's list object itself.
     */
    private List<AboutRiceBean.DataBean> list = new ArrayList<>();
    private AboutRiceListAdapter.ItemListener itemListener;
    /**
     * Shared by every row and read when a click happens, so a later addList changes what
     * earlier-bound rows send too.
     */
    private String ismembers="";

    public AboutRiceListAdapter( Context context) {
        this.context = context;
    }

    /**
     * isAdd true appends to the current list, false swaps in the given list; both branches
     * overwrite ismembers. The list argument must not be null. Nothing here refreshes the view, so
     * the caller has to call notifyDataSetChanged afterwards.
     */
    public void addList(List<AboutRiceBean.DataBean> list, boolean isAdd, String ismembers) {
        if (isAdd){
            this.list.addAll(list);
            this.ismembers=ismembers;
        }else {
            this.list = list;
            this.ismembers=ismembers;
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
    public View getView(int position, View mView, ViewGroup parent) {
        // Recycled rows arrive as a non-null mView and skip inflation; inflating with the parent
        // and attachToRoot false keeps the layout params without adding the row twice.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_aboutricelist, parent, false);
        }
        // Each lookup goes through the SparseArray kept in the row's tag, so findViewById runs
        // once per id per row view.
        RoundImageView userhead = ViewHolder.get(mView, R.id.user_head);
        TextView tvusername = ViewHolder.get(mView, R.id.tv_username);
        TextView tvtime = ViewHolder.get(mView, R.id.tv_time);
        TextView tvtimeone = ViewHolder.get(mView, R.id.tv_timeone);
        TextView tvtimetwo= ViewHolder.get(mView, R.id.tv_timetwo);
        TextView tvmessage  = ViewHolder.get(mView, R.id.tv_message);
        TextView tvpeople  = ViewHolder.get(mView, R.id.tv_people);
        TextView tvondate  = ViewHolder.get(mView, R.id.tv_ondate);
        RelativeLayout cardView = ViewHolder.get(mView, R.id.cardView);
        // Final so the click listener below can capture the entry bound to this position.
        final AboutRiceBean.DataBean dataBean=list.get(position);
        Glide.with(context)
                .load(dataBean.getImg_path())
                .error(R.mipmap.default_headimg)
                .into(userhead);
        tvusername.setText(dataBean.getUser_name());
        tvtime.setText(dataBean.getC_time());
        // Both time fields are cleared when time is null, otherwise a reused row would keep the
        // previous entry's day and hour.
        if (dataBean.getTime()!=null){
            tvtimeone.setText(dataBean.getTime().getDay());
            tvtimetwo.setText(dataBean.getTime().getHour());
        }else {
            tvtimeone.setText("");
            tvtimetwo.setText("");
        }
        tvmessage.setText(dataBean.getTitle());
        // With over_number 3, number 5 and a distance value D this shows "3/5人  |  距D".
        tvpeople.setText(dataBean.getOver_number()+"/"+dataBean.getNumber()+"人  "+"|"+"  距"+dataBean.getDistance());
        // A fresh listener is set on every bind, replacing the one a reused row had for its old
        // entry; the id is sent as a String through the +"" concatenation.
        tvondate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,MealDetailsAty.class);
                intent.putExtra("ectId",dataBean.getId()+"");
                intent.putExtra("ismembers",ismembers+"");
                context.startActivity(intent);
            }
        });
        return mView;
    }

    public interface ItemListener {
        void ItemClick(String type, String data);
    }

    public AboutRiceListAdapter.ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(AboutRiceListAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Caches child views in a SparseArray keyed by view id and stored as the row's tag, so nothing
     * else may use that row's tag.
     */
    private static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A missing entry means the id was not looked up yet; a null from findViewById is
            // stored, so that id is searched again on the next call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

}
