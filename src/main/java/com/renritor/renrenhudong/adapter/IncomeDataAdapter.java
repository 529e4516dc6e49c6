/*
 * Lists referral reward records in a ListView, each with a head image, a colored sentence naming
 * the referred user and the reward, a time and an amount. Data comes in through addList. Rows are
 * recycled, and the nested ViewHolder caches child views in each row's tag.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.IncomeDataBean;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeDataAdapter extends BaseAdapter {

    private List<IncomeDataBean.IncomeDataModel> list = new ArrayList<>();
    private Context context;

    public IncomeDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends when b is true; otherwise the adapter holds the given list itself, which may be null
     * because getCount checks for that.
     */
    public void addList(List<IncomeDataBean.IncomeDataModel> list, boolean b) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_incomedata, viewGroup, false);
        }
        RoundImageView riv_head = ViewHolder.get(convertView, R.id.riv_head);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);

        IncomeDataBean.IncomeDataModel incomeDataModel = list.get(i);
        Glide.with(context).load(incomeDataModel.getImg_path()).into(riv_head);
        DecimalFormat df = new DecimalFormat("0.00");
        // Builds three font spans: grey text with the referred user's name, the reward in red,
        // then the grey unit. A reward text of "12.5" is parsed and shown as "12.50".
        tv_content.setText(Html.fromHtml("" +
                "<font color='#333333' size='14'>推荐" + incomeDataModel.getUser_name() + "获得红包</font>" +
                "<font color='#f02832' size='14'>" + df.format(Float.valueOf(incomeDataModel.getReward_money())) + "</font>" +
                "<font color='#333333' size='14'>元</font>"));
        tv_time.setText(incomeDataModel.getCreate_time());
        // The same two-decimal amount appears again on its own; reward text that is not a number
        // makes Float.valueOf throw NumberFormatException.
        tv_money.setText(df.format(Float.valueOf(incomeDataModel.getReward_money())));
        return convertView;
    }

    /**
     * A SparseArray kept in the row's tag holds each child view after its first lookup, so
     * recycled rows skip findViewById.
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
