/*
 * Binds a commodity's parameter list to item_food rows, one Holder per row, with its two text
 * views looked up once when the holder is made. Each row shows the parameter name in one field and
 * the parameter value in the other. The adapter only reads the list and handles no taps.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.CommodityInfoBean;

import java.util.List;

/**
 * The dishes of a set meal, read only: name and "price*number".
 */
public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.Holder> {
    private Context context;
    private List<CommodityInfoBean.InfoBean.ParameterBean> list;

    public FoodAdapter(Context context, List<CommodityInfoBean.InfoBean.ParameterBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_food, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind reads its bean fresh by position, so a reused holder is overwritten with the
        // current parameter.
        CommodityInfoBean.InfoBean.ParameterBean bean = list.get(position);
        holder.tvName.setText(bean.getParameter_name());
        holder.tvValue.setText(bean.getParameter_value());
    }

    @Override
    public int getItemCount() {
        // The size is read straight from the list, so the caller must pass a non-null list.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvValue;

        Holder(View itemView) {
            super(itemView);
            // Views are found once per holder rather than on every bind.
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
