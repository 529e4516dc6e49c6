/*
 * Binds a list of order records to the rows of an order ListView. For each row it chooses the
 * status text, pictures, totals and action buttons from the order's refund, payment, delivery and
 * platform fields. getView makes three passes over each row in order. A shipping pass is driven by
 * refund_status and order_status. A platform pass treats the order either as a mall order
 * (platform "1") or as a voucher order (type "2"). A final refund pass, driven by
 * refund_order_status, overrides what came before. Buttons open refund, review, voucher and detail
 * screens through intents, post a receipt confirmation over HTTP, or open the nested PayDialog,
 * which reads the balance from the profile loaded in the constructor and passes the chosen payment
 * code to PendingPaymentAdapter.
 */
package com.renritor.renrenhudong.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.ApplyForRefundAty;
import com.renritor.renrenhudong.activity.OrderEvaluatedAty;
import com.renritor.renrenhudong.activity.ToapplyNewRefundAty;
import com.renritor.renrenhudong.activity.ToapplyRefundAty;
import com.renritor.renrenhudong.activity.VipCouponAty;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.GoodsSuccessfullyBean;
import com.renritor.renrenhudong.bean.OrderListDetailEntry;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.MaiQuanOrderDetailAty;
import com.renritor.renrenhudong.web.ShangChengOrderDetailAty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WholeAdapter extends BaseAdapter {
    /**
     * Profile read once from shared preferences when the adapter is built. PayDialog reads the
     * platform balance from it, so it must hold a non-null qm_user before any pay dialog opens.
     */
    private UserInfoBean userInfoBean;
    /**
     * The pay dialog opened most recently; each tap on a pay button replaces it with a new one.
     */
    private PayDialog dialog;
    private Context context;
    /**
     * Starts empty so getCount and getView work before the first addList call.
     */
    private List<OrderListModel> list = new ArrayList<>();

    public WholeAdapter(Context context) {
        this.context = context;
        userInfoBean =(UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
    }

    /**
     * Load-more appends the new page to the rows already held. A refresh adopts the caller's list
     * object itself, so later appends also grow that caller's list. Neither path redraws the rows:
     * the caller must call notifyDataSetChanged afterwards.
     */
    public void addList(List<OrderListModel> list, boolean isLoadMore) {
        if (isLoadMore) {
            this.list.addAll(list);//加载
        } else {
            this.list =list;//刷新
        }
    }

    @Override
    public int getCount() {
        // A refresh with a null list leaves the adapter showing no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so callers must pass a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the adapter has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row. A recycled row keeps the texts,
        // visibilities and listeners of the order it showed before, so each state below has to set
        // what it relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_whole, parent, false);
        }

        // Each lookup goes through ViewHolder, which finds a child view once per row and then
        // serves it from the row's tag.
        final LinearLayout llAll = ViewHolder.get(convertView, R.id.ll_all);
        final ImageView ivIcon = ViewHolder.get(convertView, R.id.iv);
        TextView tvName = ViewHolder.get(convertView, R.id.name);
        final TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        ImageView ivPic1 = ViewHolder.get(convertView, R.id.iv1);
        ImageView ivPic2 = ViewHolder.get(convertView, R.id.iv2);
        ImageView ivPic3 = ViewHolder.get(convertView, R.id.iv3);
        TextView tvHowMany = ViewHolder.get(convertView, R.id.howmany);
        TextView tvCreateTime = ViewHolder.get(convertView, R.id.create_time);
        TextView tvTotal = ViewHolder.get(convertView, R.id.tv_heji);
        TextView tvOrderNum = ViewHolder.get(convertView, R.id.tv_orderNum);
        TextView tvQuanma = ViewHolder.get(convertView, R.id.tv_quanma);
        TextView tvTuikuan = ViewHolder.get(convertView, R.id.tv_tuikuan);
        final TextView tvButton = ViewHolder.get(convertView, R.id.tv);

        LinearLayout llGoods = ViewHolder.get(convertView, R.id.goods_ll);
        final TextView tv_tixingfahuo = ViewHolder.get(convertView, R.id.tv_tixingfahuo);
        final TextView tvRefund = ViewHolder.get(convertView, R.id.tvRefund);
        final TextView tvSalesReturn = ViewHolder.get(convertView, R.id.tvSalesReturn);
        //退货退款
        final OrderListModel orderListModel = list.get(position);
        Integer refund_number = 0;
        if (orderListModel.getDeal_list() != null) {
            for (int i = 0; i < orderListModel.getDeal_list().size(); i++) {
                refund_number += orderListModel.getDeal_list().get(i).getBill_number();
            }
        }
        if (refund_number == 0) {
            tvHowMany.setText("共" + orderListModel.getDeal_count() + "件");
        } else {
            tvHowMany.setText("共" + orderListModel.getDeal_count() + "件" + "   \n已退" + refund_number + "件");
        }
        // refund_status must be a numeric string, because parseInt throws on null or non-digits.
        // Below 10 with order_status below 10 means 待发货. Below 10 with order_status exactly 10
        // means 已发货 and offers 确认收货. Any other combination hides the goods row, 退款, 退货 and
        // 确认收货.
        tv_tixingfahuo.setTag(orderListModel);
        if (Integer.parseInt(orderListModel.getRefund_status()) < 10 && orderListModel.getOrder_status() < 10) {
            tvStatus.setText("待发货");
            llGoods.setVisibility(View.VISIBLE);
            // 退款 is for a paid mall order; an unpaid one and a voucher order (its own 退款) have none.
            tvRefund.setVisibility("1".equals(orderListModel.getPlatform()) && 2 == orderListModel.getPay_status() ? View.VISIBLE : View.GONE);
            tvSalesReturn.setVisibility(View.GONE);
            tv_tixingfahuo.setVisibility(View.GONE);
        } else if (Integer.parseInt(orderListModel.getRefund_status()) < 10 && orderListModel.getOrder_status() == 10) {
            // A shipped order offers only 退货 and 确认收货, never 退款.
            tvStatus.setText("已发货");
            tvRefund.setVisibility(View.GONE);
            tvSalesReturn.setVisibility(View.VISIBLE);
            tv_tixingfahuo.setVisibility(View.VISIBLE);
            tv_tixingfahuo.setText("确认收货");
            // Asks for confirmation first. Only 确定 sends the receipt request, which posts the user
            // id and the order id.
            tv_tixingfahuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setTitle("确认收货").setMessage("是否收货?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request runs asynchronously, so the row may be recycled before
                            // the reply arrives.
                            BaseOkHttpClient.newBuilder().tag(this)
                                    .addParam("user_id", UserUtil.getUserId())
                                    .addParam("id",orderListModel.getId())
                                    .post().url(UrlConfig.POST_URL+"index.php/Appuserorder/receipt").build()
                                    .enqueue(new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            // The toast is shown only after the response body is
                                            // checked.
                                            GoodsSuccessfullyBean bean = null;
                                            // A body that fails to parse is logged and ignored.
                                            // The button stays as it is and no toast is shown.
                                            try {
                                                bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), GoodsSuccessfullyBean.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (null == bean) return;
                                            // The confirm button was tagged with its order before
                                            // the shipping pass. If the ListView has since rebound
                                            // the row to another order, the tag no longer matches
                                            // and the button is left alone. On code 200 the shared
                                            // static ConstantsUtil.orderWhere is set to 3.
                                            boolean sameRow = tv_tixingfahuo.getTag() == orderListModel;
                                            if (bean.getCode() == 200) {
                                                ToastUtil.success("确认收货成功");
                                                ConstantsUtil.orderWhere=3;
                                                if (sameRow) tv_tixingfahuo.setVisibility(View.GONE);
                                            } else if (sameRow) {
                                                tv_tixingfahuo.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onError(int code) {
                                            // Transport failures and error status codes both show
                                            // the same retry toast and leave the button unchanged.
                                            Log.e("", "");
                                            ToastUtil.warning("确认收货失败，请重试");
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.e("", "");
                                            ToastUtil.warning("确认收货失败，请重试");
                                        }
                                    });
                        }
                    }).create().show();
                }
            });
        } else {
            // Reached when refund_status is 10 or more, or when order_status is above 10. The
            // goods row and all three shipping buttons are hidden here.
            llGoods.setVisibility(View.GONE);
            tvRefund.setVisibility(View.GONE);
            tvSalesReturn.setVisibility(View.GONE);
            tv_tixingfahuo.setVisibility(View.GONE);
        }
        // The refund listener is attached in every row state. The button only acts when one of the
        // passes left it visible.
        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("退款").setMessage("是否退款?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // refund_type 1 opens ToapplyRefundAty and any other value opens
                        // ToapplyNewRefundAty. Both receive flag "1" for 退款, the order id and the
                        // whole order object.
                        if(orderListModel.getRefund_type()==1){
                            intent = new Intent(context, ToapplyRefundAty.class);
                        }else{
                            intent = new Intent(context, ToapplyNewRefundAty.class);
                        }
                        intent.putExtra("flag", "1");
                        intent.putExtra("id", orderListModel.getId());
                        intent.putExtra( "orderListModel",orderListModel );
                        context.startActivity(intent);
                    }
                }).create().show();
            }
        });

        // Same flow as 退款; the only difference is that the forms receive flag "2".
        tvSalesReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("退货").setMessage("是否退货?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if(orderListModel.getRefund_type()==1){
                            intent = new Intent(context, ToapplyRefundAty.class);
                        }else{
                            intent = new Intent(context, ToapplyNewRefundAty.class);
                        }
                        intent.putExtra("flag", "2");
                        intent.putExtra("id", orderListModel.getId());
                        intent.putExtra( "orderListModel",orderListModel );
                        context.startActivity(intent);
                    }
                }).create().show();
            }
        });
        //判断商城或者埋券逻辑
        if ("1".equals(orderListModel.getPlatform())) {
            //商城
            ivIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.kuaican));
            // Mall order: platform "1" takes this branch whatever the type, and the status it
            // writes overrides the shipping pass. Example: refund_status "0", order_status 8,
            // pay_status 2 and order_place 1 first show 待发货, then 配送中 here.
            tvName.setText(orderListModel.getSupplier_name());
            tvStatus.setVisibility(View.VISIBLE);
            // Unpaid, with both order_status and pay_status at 0: the goods row is hidden and the
            // red 立即支付 button opens PayDialog.
            if (orderListModel.getOrder_status() == 0 && orderListModel.getPay_status() == 0) {
                tvStatus.setText("未支付");
                llGoods.setVisibility(View.GONE);
                tvStatus.setTextColor(context.getResources().getColor(R.color.base_red));
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setText("立即支付");
                llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                        intent.putExtra("id", orderListModel.getId());
                        intent.putExtra("platform", orderListModel.getPlatform());
                        context.startActivity(intent);
                    }
                });
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new PayDialog(context, orderListModel);
                        dialog.show();
                    }
                });
            } else if (2 == orderListModel.getPay_status() && orderListModel.getOrder_status() == 0 && 1 == orderListModel.getOrder_place()) {
                // Paid (pay_status 2) with order_place 1: order_status 0 reads 待配送 and 8 reads
                // 配送中. Any other combination keeps the text from the shipping pass.
                tvStatus.setText("待配送");
                tvStatus.setTextColor(context.getResources().getColor(R.color.base_red));
                tvHowMany.setVisibility(View.VISIBLE);
            } else if (2 == orderListModel.getPay_status() && 8 == orderListModel.getOrder_status() && 1 == orderListModel.getOrder_place()) {
                tvStatus.setText("配送中");
                tvStatus.setTextColor(context.getResources().getColor(R.color.base_red));
                tvHowMany.setVisibility(View.VISIBLE);
            }
            // Every paid order except status 11 shows the goods row and hides the main button.
            // Status 11 shows 已完成 in green with the goods row hidden.
            if (2 == orderListModel.getPay_status()) {
                if (11 != orderListModel.getOrder_status()) {
                    llGoods.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(context.getResources().getColor(R.color.base_red));
                    tvButton.setVisibility(View.GONE);
                    tvHowMany.setVisibility(View.VISIBLE);
                    llAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                            intent.putExtra("id", orderListModel.getId());
                            intent.putExtra("platform", orderListModel.getPlatform());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    llGoods.setVisibility(View.GONE);
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(context.getResources().getColor(R.color.base_green));
                    // message_id is tested for empty or null first, so equals is never called on
                    // null; only the exact value "0" prepares the review button.
                    if (!TextUtils.isEmpty(orderListModel.getMessage_id()) && orderListModel.getMessage_id().equals("0")) {
                        tvButton.setVisibility(View.GONE);
                        tvHowMany.setVisibility(View.VISIBLE);
                        tvButton.setText("立即评价");
                        tvButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, OrderEvaluatedAty.class);
                                intent.putExtra("orderId", orderListModel.getId());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        tvButton.setVisibility(View.GONE);
                    }
                    llAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the mall detail for type "0" on platform "1". Type "2" on
                            // platform "0" opens the voucher detail, keyed by the first deal's
                            // order_id. Any other combination does nothing.
                            if (orderListModel.getType().equals("0") && orderListModel.getPlatform().equals("1")) {
                                Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                                intent.putExtra("id", orderListModel.getId());
                                intent.putExtra("platform", orderListModel.getPlatform());
                                context.startActivity(intent);
                            } else if (orderListModel.getType().equals("2") && orderListModel.getPlatform().equals("0")) {
                                Intent intent = new Intent(context, MaiQuanOrderDetailAty.class);
                                intent.putExtra("order_id", orderListModel.getDeal_list().get(0).getOrder_id());
                                intent.putExtra("platform", orderListModel.getPlatform());
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
            // Shows one picture per deal for lists of one to three entries; an empty list, or one
            // with more than three, hides all three. The deal list must not be null here, because
            // size is called on it directly.
            switch (orderListModel.getDeal_list().size()) {
                case 0:
                    ivPic1.setVisibility(View.GONE);
                    ivPic2.setVisibility(View.GONE);
                    ivPic3.setVisibility(View.GONE);
                    break;
                case 1:
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.GONE);
                    ivPic3.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(ivPic1);
                    break;
                case 2:
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic3.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(ivPic1);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(1).getAdvert_pic()).into(ivPic2);
                    break;
                case 3:
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic3.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(ivPic1);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(1).getAdvert_pic()).into(ivPic2);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(2).getAdvert_pic()).into(ivPic3);
                    break;
                default:
                    ivPic1.setVisibility(View.GONE);
                    ivPic2.setVisibility(View.GONE);
                    ivPic3.setVisibility(View.GONE);
                    break;
            }

            tvCreateTime.setText(orderListModel.getCreate_time());
            // Mall totals are formatted through NumberUtil.toPrice. Voucher totals further down
            // are printed as received.
            tvTotal.setText("合计：" + "¥" + NumberUtil.toPrice(orderListModel.getTotal_price()));
            tvOrderNum.setText("");
            // INVISIBLE rather than GONE keeps the order-number slot's space in the layout, even
            // though mall rows show no number.
            tvOrderNum.setVisibility(View.INVISIBLE);
            tvQuanma.setVisibility(View.GONE);
            tvTuikuan.setVisibility(View.GONE);
            // Set after every earlier row listener in this branch, so it is the one that runs: a
            // mall row always opens ShangChengOrderDetailAty with its id and platform.
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                    intent.putExtra("id", orderListModel.getId());
                    intent.putExtra("platform", orderListModel.getPlatform());
                    context.startActivity(intent);
                }
            });

            // Likewise replaces any earlier button listener in this branch, so a visible button on
            // a mall row opens a fresh PayDialog.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new PayDialog(context, orderListModel);
                    dialog.show();
                }
            });
        } else if ("2".equals(orderListModel.getType())) {
            // Voucher order: reached for type "2" when the platform is not "1". The name comes
            // from the first deal, so the deal list must hold at least one entry. An order that
            // matches neither branch keeps only what the shipping pass set.
            tvName.setText(orderListModel.getDeal_list().get(0).getName());
            // is_unused "1" shows 待使用 in gold and always shows the coupon-code link, which opens
            // VipCouponAty with the order id.
            if ("1".equals(orderListModel.getIs_unused())) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("待使用");
                tvStatus.setTextColor(context.getResources().getColor(R.color.base_gold));
                tvButton.setVisibility(View.INVISIBLE);
                // refund_order_count is parsed only when it is not null, and it must then be
                // numeric. A count of 2, for example, turns the status into 2张正在退款中.
                if (orderListModel.getRefund_order_count() != null && Integer.parseInt(orderListModel.getRefund_order_count()) > 0) {
                    tvStatus.setText(orderListModel.getRefund_order_count() + "张正在退款中");
                }

                tvQuanma.setVisibility(View.VISIBLE);
                tvQuanma.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VipCouponAty.class);
                        intent.putExtra("order_id", orderListModel.getId());
                        context.startActivity(intent);
                    }
                });
                // The refund link appears only for these three payment ids; for any other id it
                // keeps its space as INVISIBLE. payment_id must not be null.
                if (orderListModel.getPayment_id().equals("15") || orderListModel.getPayment_id().equals("44") || orderListModel.getPayment_id().equals("49")) {
                    tvTuikuan.setVisibility(View.VISIBLE);
                    tvTuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ApplyForRefundAty.class);
                            i.putExtra("order_id", orderListModel.getId());
                            context.startActivity(i);
                        }
                    });
                } else {
                    tvTuikuan.setVisibility(View.INVISIBLE);
                }
            } else {
                // Otherwise the voucher order shows 已完成. The review button appears only while
                // message_id is "0", and it opens OrderEvaluatedAty with the order id.
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已完成");
                tvStatus.setTextColor(context.getResources().getColor(R.color.base_green));
                tvQuanma.setVisibility(View.GONE);
                tvTuikuan.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(orderListModel.getMessage_id()) && orderListModel.getMessage_id().equals("0")) {
                    tvButton.setVisibility(View.VISIBLE);
                    tvButton.setText("立即评价");
                    tvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderEvaluatedAty.class);
                            intent.putExtra("orderId", orderListModel.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    tvButton.setVisibility(View.INVISIBLE);
                }
            }
            // The first picture uses the first deal's icon, while the second and third pictures
            // use advert pictures.
            ivPic1.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(orderListModel.getDeal_list().get(0).getIcon()).into(ivPic1);
            // ivPic2 and ivPic3 are shown only when the list is long enough, and hidden otherwise.
            if (orderListModel.getDeal_list().size() > 1) {
                // A null entry at that index hides its picture instead of throwing.
                if (orderListModel.getDeal_list().get(1) != null) {
                    ivPic2.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(1).getAdvert_pic()).into(ivPic2);
                } else {
                    ivPic2.setVisibility(View.GONE);
                }
            } else {
                ivPic2.setVisibility(View.GONE);
            }
            if (orderListModel.getDeal_list().size() > 2) {
                if (orderListModel.getDeal_list().get(2) != null) {
                    ivPic3.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(orderListModel.getDeal_list().get(2).getAdvert_pic()).into(ivPic3);
                } else {
                    ivPic3.setVisibility(View.GONE);
                }
            } else {
                ivPic3.setVisibility(View.GONE);
            }

            // Overwrites the count text set at the top of getView, so voucher rows never show the
            // returned-items line.
            tvHowMany.setText("共" + orderListModel.getDeal_count() + "件");
            tvCreateTime.setText(orderListModel.getCreate_time());
            tvTotal.setText("合计：" + "¥" + orderListModel.getTotal_price());
            // Voucher rows show their order number, which mall rows leave blank.
            tvOrderNum.setText(orderListModel.getOrder_sn());
            tvOrderNum.setVisibility(View.VISIBLE);

            // Opens the voucher detail keyed by the order's own id, unlike the 已完成 mall path,
            // which uses the first deal's order_id.
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MaiQuanOrderDetailAty.class);
                    intent.putExtra("order_id", orderListModel.getId());
                    intent.putExtra("platform", orderListModel.getPlatform());
                    context.startActivity(intent);
                }
            });

        }

        // Refund pass, run last so it overrides both earlier passes. Status 1 reads 退款成功 and 2
        // reads 退款中, and both hide every action button. Status 3 or 4 only changes the text to
        // 查看详情 and leaves the buttons as already set.
        if (orderListModel.getRefund_order_status() == 1) {
            tvStatus.setText("退款成功");
            if (orderListModel.getRefund_order_status() == 1)
                tvRefund.setVisibility(View.GONE);
            else
                tvRefund.setVisibility(View.VISIBLE);
            tvTuikuan.setVisibility(View.GONE);
            tvButton.setVisibility(View.GONE);
            tvSalesReturn.setVisibility(View.GONE);
            tvRefund.setVisibility(View.GONE);
            tv_tixingfahuo.setVisibility(View.GONE);
        } else if (orderListModel.getRefund_order_status() == 2) {
            tvStatus.setText("退款中");
            tvTuikuan.setVisibility(View.GONE);
            tvButton.setVisibility(View.GONE);
            tvSalesReturn.setVisibility(View.GONE);
            tvRefund.setVisibility(View.GONE);
            tv_tixingfahuo.setVisibility(View.GONE);
        } else if (orderListModel.getRefund_order_status() == 3 || orderListModel.getRefund_order_status() == 4) {
            tvStatus.setText("查看详情");
        }
        return convertView;
    }

    /**
     * Caches a row's child views in a SparseArray stored as the row view's tag and keyed by view
     * id, so findViewById runs once per id per row. The row's own tag must stay free for this;
     * getView tags only a child button.
     */
    private static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The first call on a fresh row finds no tag and installs the cache. A cached null is
            // looked up again on the next call, because null counts as missing.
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
            // The unchecked cast relies on the caller asking for the right view type; a wrong type
            // fails with ClassCastException at the call site.
            return (T) childView;
        }
    }

    //支付选择弹框
    private class PayDialog extends Dialog {
        /**
         * The order being paid, passed in by the pay button that opened the dialog.
         */
        private OrderListModel orderListModel;
        private Context context;
        /**
         * The chosen method: 1 by default and for the WeChat row, 2 for the platform-balance row.
         * tvNowPay maps it to the payment code it sends.
         */
        private int pay = 1;

        public PayDialog(Context context, OrderListModel orderListModel) {
            // The transparent style, together with the width and gravity set in onCreate, makes
            // the dialog a full-width sheet at the bottom of the screen.
            super(context, R.style.dialogTransparent);
            this.context = context;
            this.orderListModel = orderListModel;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_shangpinjiesuanpay);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams m = dialogWindow.getAttributes();
            // Sets the width to the full screen width in pixels; setAttributes is what applies the
            // changed width to the window.
            m.width = context.getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(m);
            dialogWindow.setGravity(Gravity.BOTTOM);

            ImageView chacha = findViewById(R.id.chacha);
            TextView tvJine = findViewById(R.id.jine);
            RelativeLayout rlWechatPay = findViewById(R.id.rl_wechatPay);
            final ImageView ivWechat = findViewById(R.id.iv_wechat);
            RelativeLayout rlPingtaiPay = findViewById(R.id.rl_pingtaiPay);
            TextView tvPingtaiyue = findViewById(R.id.pingtaiyue);
            final ImageView ivPingtai = findViewById(R.id.iv_pingtai);
            TextView tvNowPay = findViewById(R.id.tv_nowPay);

            tvJine.setText(orderListModel.getTotal_price());
            // Reads the balance from the profile the adapter loaded when it was built, so a
            // profile without qm_user fails here.
            tvPingtaiyue.setText("平台余额（¥ " + userInfoBean.getQm_user().getMoney() + "）");

            chacha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // The two rows act as a radio pair: each one shows its own check mark, hides the other
            // and records its choice in pay.
            rlWechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //微信支付
                    ivWechat.setVisibility(View.VISIBLE);
                    ivPingtai.setVisibility(View.GONE);
                    pay = 1;
                }
            });

            rlPingtaiPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //平台支付
                    ivWechat.setVisibility(View.GONE);
                    ivPingtai.setVisibility(View.VISIBLE);
                    pay = 2;
                }
            });

            tvNowPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the dialog first, then calls PendingPaymentAdapter.orderPay with
                    // code "15" when pay is 2 and "53" otherwise. The context must be a BaseAty,
                    // or the cast throws.
                    dismiss();
                    new PendingPaymentAdapter((BaseAty) context, new Handler()).orderPay(UserUtil.getUserId(), orderListModel.getId(), pay == 2 ? "15" : "53");
                }
            });
        }
    }

}
