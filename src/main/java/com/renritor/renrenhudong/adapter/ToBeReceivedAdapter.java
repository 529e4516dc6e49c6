/*
 * Lists paged orders in item_order_simple rows and lets the user confirm receipt of shipped ones.
 * getView binds the first deal's name and icon, the time, the total, the order number and a
 * status. Only status 10 shows the shipped label and the action button. That button asks through
 * an AlertDialog; on confirm, receipt posts the user and order ids to the receipt endpoint. A
 * reply with code 200 removes that order and refreshes the list, and every other outcome only
 * shows a failure toast.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.GoodsSuccessfullyBean;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.ShangChengOrderDetailAty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The orders tab "待收货": paid mall orders, "待发货" until shipped, then "已发货" with
 * "确认收货", which (after a confirmation) tells the server and takes the row off the list. The
 * row opens the order.
 */
public class ToBeReceivedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so counts work before the first page.
     */
    private List<OrderListModel> list = new ArrayList<>();

    public ToBeReceivedAdapter(Context context) {
        this.context = context;
    }

    /** A load-more page is added after the rows; a first page replaces them. */
    public void addList(List<OrderListModel> data, boolean isLoadMore) {
        if (isLoadMore) {
            list.addAll(data);
        } else {
            // A first page replaces the rows with the caller's own list, and a null page clears
            // them. The caller must call notifyDataSetChanged afterwards.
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
        // Only the first deal is shown. An order with no deals gets a blank name and image, which
        // also clears whatever a recycled row showed before.
        if (order.getDeal_list() != null && !order.getDeal_list().isEmpty()) {
            ((TextView) view.findViewById(R.id.name)).setText(order.getDeal_list().get(0).getName());
            Glide.with(context).load(order.getDeal_list().get(0).getIcon()).into((ImageView) view.findViewById(R.id.iv));
        } else {
            ((TextView) view.findViewById(R.id.name)).setText("");
            // Loading a null model clears the image view, so a reused row does not keep another
            // order's picture.
            Glide.with(context).load((String) null).into((ImageView) view.findViewById(R.id.iv));
        }
        ((TextView) view.findViewById(R.id.create_time)).setText(order.getCreate_time());
        ((TextView) view.findViewById(R.id.tv_heji)).setText(context.getString(R.string.order_total, order.getTotal_price()));
        ((TextView) view.findViewById(R.id.tv_orderNum)).setText(order.getOrder_sn());
        // Only order status 10 counts as shipped; any other value shows the to-ship label and
        // hides the button.
        boolean shipped = order.getOrder_status() == 10;
        ((TextView) view.findViewById(R.id.tv_status)).setText(shipped ? R.string.order_shipped : R.string.order_to_ship);
        TextView action = view.findViewById(R.id.tv_action);
        // Visibility is set at every bind because rows are recycled between shipped and unshipped
        // orders.
        action.setVisibility(shipped ? View.VISIBLE : View.GONE);
        action.setText(R.string.order_receipt);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the positive button is pressed; cancel just closes the
                // dialog.
                new AlertDialog.Builder(context).setTitle(R.string.order_receipt).setMessage(R.string.order_receipt_ask)
                        .setNegativeButton(R.string.app_cancel, null)
                        .setPositiveButton(R.string.app_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                receipt(order);
                            }
                        }).show();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                // The detail page gets the order id under "id" plus the platform.
                intent.putExtra("id", order.getId());
                intent.putExtra("platform", order.getPlatform());
                context.startActivity(intent);
            }
        });
        return view;
    }

    private void receipt(final OrderListModel order) {
        // The request posts user_id from UserUtil and the order id to the receipt endpoint under
        // POST_URL.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", order.getId())
                .post().url(UrlConfig.POST_URL + "index.php/Appuserorder/receipt").build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        GoodsSuccessfullyBean bean = null;
                        // A reply that does not parse leaves bean null, which falls through to the
                        // failure toast.
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), GoodsSuccessfullyBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean != null && bean.getCode() == 200) {
                            ToastUtil.success("确认收货成功");
                            // The order object captured at bind time is removed, not a position,
                            // so the right row goes even if the rows shifted while the request
                            // ran.
                            list.remove(order);
                            // Without this refresh the list view would keep showing the removed
                            // row.
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.warning("确认收货失败");
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // HTTP error codes and network failures give the same warning as a
                        // rejected reply, and the row stays in the list.
                        ToastUtil.warning("确认收货失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("确认收货失败");
                    }
                });
    }
}
