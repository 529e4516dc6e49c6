/*
 * Rows are read straight from the list passed in, which the adapter holds by reference, so changes
 * the caller makes show after a notify.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.CommoditySettlementDeal;

import java.util.List;

/**
 * The goods of an order being settled: picture, name, chosen spec, unit price and number.
 */
public class CommoditySettlementDealAdapter extends BaseAdapter {
    private Context context;
    private List<CommoditySettlementDeal> list;

    public CommoditySettlementDealAdapter(Context context, List<CommoditySettlementDeal> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
            view = LayoutInflater.from(context).inflate(R.layout.item_settlement_deal, parent, false);
        }
        CommoditySettlementDeal deal = list.get(position);
        // Falls back to a default 150x150 image when advert_pic fails to load.
        Glide.with(context).load(deal.getAdvert_pic()).error(R.mipmap.icon_default_150x150).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.name)).setText(deal.getName());
        ((TextView) view.findViewById(R.id.sku)).setText(deal.getSku());
        ((TextView) view.findViewById(R.id.price)).setText("¥" + deal.getUnit_price());
        ((TextView) view.findViewById(R.id.number)).setText("x" + deal.getNumber());
        return view;
    }
}
