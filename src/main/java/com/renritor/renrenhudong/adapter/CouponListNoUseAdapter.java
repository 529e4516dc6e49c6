/*
 * Binds a caller-supplied list of unused coupons to rows of the shared item_record layout. Each
 * row shows the title, a valid-until line built from the end time, and the amount after a ¥ sign.
 * The adapter keeps the list it was given and never swaps it, so a change to that list shows only
 * after the caller calls notifyDataSetChanged.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.CouponListNoUseModel;

import java.util.List;

/**
 * The user's coupons not used yet: title, value and last day.
 */
public class CouponListNoUseAdapter extends BaseAdapter {
    private Context context;
    private List<CouponListNoUseModel> list;

    public CouponListNoUseAdapter(Context context, List<CouponListNoUseModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when no recycled view is offered; all three texts are
            // rewritten below on every call, so a reused row never keeps another coupon's values.
            view = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        CouponListNoUseModel model = list.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tvTime)).setText(context.getString(R.string.coupon_valid_until, model.getEnd_time()));
        ((TextView) view.findViewById(R.id.tvMoney)).setText("¥" + model.getMoney());
        return view;
    }
}
