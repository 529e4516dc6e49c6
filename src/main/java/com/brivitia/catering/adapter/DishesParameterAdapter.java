/*
 * Binds each dish specification group to a row: its title, plus a nested vertical RecyclerView
 * that lists the group's parameters through UniversalAdapter. Each parameter value is read as a
 * price and a count separated by "*", after all spaces are removed. The price is shown after "¥"
 * and the count as "(n)份", with a count of 0 shown as 1.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.ParameterBeanX;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.StringUtils;

import java.util.ArrayList;

public class DishesParameterAdapter extends BaseQuickAdapter<ParameterBeanX, BaseViewHolder> {

    public DishesParameterAdapter(int layoutResId, @Nullable ArrayList<ParameterBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParameterBeanX item) {
        helper.setText(R.id.sub_title, item.getSpecs_name());

        // A new layout manager and inner adapter are set on every bind, replacing those left on a
        // recycled row.
        RecyclerView recyclerDetail = helper.getView(R.id.recyclerDetail);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDetail.setLayoutManager(manager);

        recyclerDetail.setAdapter(new UniversalAdapter<ParameterBeanX.ParameterBean>(mContext, item.getParameter(), R.layout.item_parameter_detail) {
            @Override
            public void convert(ViewHolder holder, ParameterBeanX.ParameterBean obj) {
                // Null entries are skipped, leaving that row's views as they were.
                if (obj == null) {
                    return;
                }
                TextView tvName = holder.getTextView(R.id.tvName);
                TextView tvPrice = holder.getTextView(R.id.tvPrice);
                TextView tvNum = holder.getTextView(R.id.tvNum);

                // For example "12 * 0" becomes "12*0", splits into ["12", "0"], and shows "¥12"
                // and "(1)份". The limit of -1 keeps trailing empty parts, so "12*" splits into
                // ["12", ""].
                String value = obj.getParameter_value().replace(" ", "");
                String[] valueStr = value.split("\\*", -1);

                tvName.setText(obj.getParameter_name());
                tvPrice.setText("¥" + valueStr[0]);

                // The emptiness check keeps parseInt from running on an empty count. That case
                // takes the else branch and shows "()份".
                if (StringUtils.isNotEmpty(valueStr[1]) && Integer.parseInt(valueStr[1]) == 0) {
                    tvNum.setText("(1)份");

                } else {
                    tvNum.setText("(" + valueStr[1] + ")份");
                }
            }
        });


    }
}
