/*
 * Lists paged voucher orders in item_order_simple rows. Each row shows the first deal's name and
 * icon, the time, the total, the order number, a fixed to-be-used status and a visible codes
 * button. The button opens VipCouponAty with the order id, and the row opens MaiQuanOrderDetailAty
 * with the order id and platform; both pass the id under the key order_id.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.VipCouponAty;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.web.MaiQuanOrderDetailAty;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders tab "待使用": voucher orders with codes not used yet. "券码" shows the codes; the
 * row opens the order.
 */
public class ToBeUsedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty at start, so getCount is zero before the first page.
     */
    private List<OrderListModel> list = new ArrayList<>();

    public ToBeUsedAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<OrderListModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            list.addAll(data);
        } else {
            // A first page becomes the caller's own list and a null one clears the rows. The
            // caller must then call notifyDataSetChanged.
            list = data == null ? new ArrayList<OrderListModel>() : data;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_simple, parent, false);
        }
        final OrderListModel order = list.get(position);
        // Only the first deal is shown. With no deals the name is blanked, so a recycled row drops
        // the text of another order.
        if (order.getDeal_list() != null && !order.getDeal_list().isEmpty()) {
            ((TextView) view.findViewById(R.id.name)).setText(order.getDeal_list().get(0).getName());
            Glide.with(context).load(order.getDeal_list().get(0).getIcon()).into((ImageView) view.findViewById(R.id.iv));
        } else {
            ((TextView) view.findViewById(R.id.name)).setText("");
            // A null load clears the image left by the order this row showed before.
            Glide.with(context).load((String) null).into((ImageView) view.findViewById(R.id.iv));
        }
        ((TextView) view.findViewById(R.id.create_time)).setText(order.getCreate_time());
        ((TextView) view.findViewById(R.id.tv_heji)).setText(context.getString(R.string.order_total, order.getTotal_price()));
        ((TextView) view.findViewById(R.id.tv_orderNum)).setText(order.getOrder_sn());
        ((TextView) view.findViewById(R.id.tv_status)).setText(R.string.order_to_be_used);
        TextView action = view.findViewById(R.id.tv_action);
        // Always shown here, since every order in this list offers its codes; it is set at every
        // bind regardless of the layout's default.
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.order_codes);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipCouponAty.class);
                // The key here is order_id, while the received-orders page passes the id under
                // "id".
                intent.putExtra("order_id", order.getId());
                context.startActivity(intent);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaiQuanOrderDetailAty.class);
                intent.putExtra("order_id", order.getId());
                // The platform goes along with the id so the detail page gets both values for this
                // order.
                intent.putExtra("platform", order.getPlatform());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
