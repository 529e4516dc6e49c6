/*
 * Shows a list of unpaid mall orders and drives paying one of them. Each row shows the supplier,
 * up to three product thumbnails, the item count, the creation time and the total. Tapping the row
 * opens the order detail screen; tapping the pay button opens a bottom PayDialog. The dialog loads
 * the offered pay channels and the user's balance, then hands the chosen payment id to orderPay.
 * orderPay posts the order to the server, and the response status picks what follows: a local
 * success path, a warning, a WeChat SDK request, a fused-pay SDK launch, an Alipay v2 task whose
 * result returns through mHandler, or a fast-pay dialog.
 */
package com.renritor.renrenhudong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.alipay.PayResult;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AliV2PayBean;
import com.renritor.renrenhudong.bean.BaseAlipayBean;
import com.renritor.renrenhudong.bean.BaseWechatpayBean;
import com.renritor.renrenhudong.bean.FastPayBean;
import com.renritor.renrenhudong.bean.MallPaymentBean;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.PayChannelBean;
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.event.WaitAlipayEvent;
import com.renritor.renrenhudong.fragment.OrderFragment;
import com.renritor.renrenhudong.fragment.PendingPaymentFragment;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.ShangChengOrderDetailAty;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PendingPaymentAdapter extends BaseAdapter {
    /**
     * Held as BaseAty rather than a plain Context because orderPay calls its showLoading and
     * dismissLoading, and PayTask and FusedPayApiFactory are given it as the host screen.
     */
    private BaseAty context;
    private List<OrderListModel> list = new ArrayList<>();
    private UserInfoBean userInfoBean;
    /**
     * Filled by the dialog's balance request with the whole parsed response, but only when the
     * server answers with the success code.
     */
    UpdateUsersInfoBean updateUsersInfoBean = null;
    /**
     * Balance text from the latest successful balance request; the dialog reads it back through
     * PendingPaymentAdapter.this.money before formatting it.
     */
    private String money;
    /**
     * Supplied only by the two-argument constructor; orderPay sends it a message with what = 1
     * when the server reports status "0".
     */
    private Handler myhandler;
    /**
     * The PayDialog opened most recently, kept so alipay() can dismiss it after launching the
     * payment SDK.
     */
    private PayDialog dialog;

    public PendingPaymentAdapter(BaseAty context, Handler myhandler) {
        this.myhandler = myhandler;
        this.context = context;
        // Reads the stored user profile from SharedPreferences once, when the adapter is built.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");

    }

    public PendingPaymentAdapter(BaseAty context) {
        this.context = context;
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
    }

    /**
     * With isLoadMore the new page is appended to the current rows; otherwise the adapter keeps
     * the caller's list object itself, so later changes made by the caller show through. Neither
     * path calls notifyDataSetChanged, so the caller must do that after each call.
     */
    public void addList(List<OrderListModel> shopInfos, boolean isLoadMore) {
        if (isLoadMore) {
            this.list.addAll(shopInfos);
        } else {
            this.list = shopInfos;
        }
    }

    @Override
    public int getCount() {
        // Guards against addList having been given a null list, which the replace path would store
        // as is.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever rows are inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and its ViewHolder tag, so it only needs
        // rebinding below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pendingpayment, parent, false);
        }
        // Each lookup goes through ViewHolder, so findViewById runs once per id per row view and
        // later binds read the cache.
        LinearLayout lljiesuanql = ViewHolder.get(convertView, R.id.ll_all);
        TextView name = ViewHolder.get(convertView, R.id.name);
        ImageView iv1 = ViewHolder.get(convertView, R.id.iv1);
        ImageView iv2 = ViewHolder.get(convertView, R.id.iv2);
        ImageView iv3 = ViewHolder.get(convertView, R.id.iv3);
        TextView howmany = ViewHolder.get(convertView, R.id.howmany);
        TextView create_time = ViewHolder.get(convertView, R.id.create_time);
        TextView tvheji = ViewHolder.get(convertView, R.id.tv_heji);
        TextView tvlijizhifu = ViewHolder.get(convertView, R.id.tv_lijizhifu);

        final OrderListModel orderListModel = list.get(position);
        name.setText(orderListModel.getSupplier_name());
        // The number of deal entries decides how many thumbnails show. For example, two entries
        // show iv1 and iv2 with the first two pictures and hide iv3.
        int people = orderListModel.getDeal_list().size();
        // Every case sets all three visibilities because a recycled row still carries the
        // visibility left by the order it showed before.
        switch (people) {
            case 0:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                break;
            case 1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                Glide.with(context).load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(iv1);
                break;
            case 2:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                Glide.with(context).load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(iv1);
                Glide.with(context).load(orderListModel.getDeal_list().get(1).getAdvert_pic()).into(iv2);

                break;
            case 3:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                Glide.with(context).load(orderListModel.getDeal_list().get(0).getAdvert_pic()).into(iv1);
                Glide.with(context).load(orderListModel.getDeal_list().get(1).getAdvert_pic()).into(iv2);
                Glide.with(context).load(orderListModel.getDeal_list().get(2).getAdvert_pic()).into(iv3);
                break;
            // Covers four or more entries as well as any other count, and hides all three
            // thumbnails.
            default:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                break;
        }
        // Shows the server's deal_count rather than the size of deal_list, so the two can differ.
        howmany.setText("共" + orderListModel.getDeal_count() + "件");
        create_time.setText(orderListModel.getCreate_time());
        // The row formats the total with NumberUtil.toPrice, while the dialog shows the raw
        // string.
        tvheji.setText("合计：¥" + NumberUtil.toPrice(orderListModel.getTotal_price()));
        // Passes the order id and platform as extras so the detail screen can load that order.
        lljiesuanql.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ShangChengOrderDetailAty.class);
                intent.putExtra("id", orderListModel.getId());
                intent.putExtra("platform", orderListModel.getPlatform());
                context.startActivity(intent);
            }
        });
        // Each tap builds a fresh PayDialog for this row's order and overwrites the adapter's
        // dialog field, so only the last opened dialog stays reachable from alipay().
        tvlijizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new PayDialog(context, orderListModel);
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Bottom payment sheet for one order. It shows the channels the server offers, records the
     * user's choice in pay, and starts orderPay when the user confirms.
     */
    private class PayDialog extends Dialog {
        private Context context;
        /**
         * Defaults to 3, so confirming without picking a row sends aliPament.
         */
        private int pay = 3;//支付方式：1：微信支付，2：余额支付，3：支付宝支付，4：快捷支付
        /**
         * Default payment_id values. payChannel may overwrite both, depending on which channel ids
         * the server returns.
         */
        private int wechatPament = 53;
        private int aliPament = 54;
        private RelativeLayout rl_wechatPay, rl_aliPay, rl_fast_pay;
        private OrderListModel orderListModel;

        public PayDialog(Context context, OrderListModel orderListModel) {
            super(context, R.style.dialogTransparent);
            this.context = context;
            this.orderListModel = orderListModel;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_shangpinjiesuanpay);
            Window window = getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Makes the window as wide as the screen and pins it to the bottom, so the dialog
            // fills the full width under its transparent style.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            wlp.width = width;
            window.setAttributes(wlp);
            window.setGravity(Gravity.BOTTOM);
            //绑定控件
            ImageView chacha = findViewById(R.id.chacha);
            TextView jine = findViewById(R.id.jine);
            rl_wechatPay = findViewById(R.id.rl_wechatPay);
            ImageView iv_wechat = findViewById(R.id.iv_wechat);
            rl_aliPay = findViewById(R.id.rl_aliPay);
            ImageView iv_alipay = findViewById(R.id.iv_alipay);
            RelativeLayout rl_pingtaiPay = findViewById(R.id.rl_pingtaiPay);
            TextView pingtaiyue = findViewById(R.id.pingtaiyue);
            ImageView iv_pingtai = findViewById(R.id.iv_pingtai);
            TextView tv_nowPay = findViewById(R.id.tv_nowPay);
            rl_fast_pay = findViewById(R.id.rl_fast_pay);
            ImageView iv_fast = findViewById(R.id.iv_fast);

            // The channel list and balance requests run at the same time and finish after the
            // dialog is shown, so the rows and balance update once their answers arrive.
            payChannel();

            // Shows the total exactly as the server sent it, with no price formatting.
            jine.setText(orderListModel.getTotal_price());

            // Fetches the current user record to show the platform balance beside the balance
            // option.
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                    .build()//建立连接
                    .enqueue(new BaseCallBack() { //回调接口
                        @Override
                        public void onSuccess(Object obj) {
                            // This local shares a name with the adapter's userInfoBean field but
                            // is only the parsed response.
                            UpdateUsersInfoBean userInfoBean = null;
                            try {
                                userInfoBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), UpdateUsersInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (userInfoBean == null)
                                return;
                            // On the success code the balance is stored in the adapter and then
                            // shown with two decimals. For example, a money value of 12.5 is
                            // stored as "12.5" and shown as "12.50".
                            if (OkHttpManage.requestsuccessful == userInfoBean.getCode()) {
                                money = userInfoBean.getUser_info().getMoney() + "";
                                updateUsersInfoBean = userInfoBean;
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                                // The local money shadows the field, so the outer field is reached
                                // through PendingPaymentAdapter.this.
                                String money = df.format(Double.valueOf(PendingPaymentAdapter.this.money));
                                pingtaiyue.setText("平台余额（¥ " + money + "）");
                            }
                        }

                        @Override
                        public void onError(int code) {
                            // Errors are only logged, so the balance label keeps whatever text the
                            // layout gave it.
                            Log.e("", "");
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("", "");
                        }
                    });


            chacha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Each option row shows only its own check image, hides the other three, and records
            // its code in pay, so exactly one check is visible after any tap.
            rl_wechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.VISIBLE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 1;
                }
            });

            rl_aliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.VISIBLE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 3;

                }
            });
            rl_pingtaiPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.VISIBLE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 2;
                }
            });
            rl_fast_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.VISIBLE);
                    pay = 4;
                }
            });

            // Maps the selected pay code to a payment_id. Code 1 sends wechatPament and code 3
            // sends aliPament, both set by payChannel; code 2 sends "15" and code 4 sends "56".
            tv_nowPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pay == 1) {
                        // Uses the fragment's static instance, so that fragment must have been
                        // created before anyone pays from this list.
                        PendingPaymentFragment.pendingPaymentFragment.showLoading(context);
                        orderPay(UserUtil.getUserId(), orderListModel.getId(), wechatPament + "");

                    } else if (pay == 2) {
                        PendingPaymentFragment.pendingPaymentFragment.showLoading(context);
                        orderPay(UserUtil.getUserId(), orderListModel.getId(), "15");

                    } else if (pay == 3) {
                        PendingPaymentFragment.pendingPaymentFragment.showLoading(context);
                        orderPay(UserUtil.getUserId(), orderListModel.getId(), aliPament + "");
                    } else if (pay == 4) {
                        PendingPaymentFragment.pendingPaymentFragment.showLoading(context);
                        orderPay(UserUtil.getUserId(), orderListModel.getId(), "56");
                    }
                    // The dialog closes right away, before the server answers; the outcome shows
                    // through the loaders and the follow-up steps in orderPay.
                    dismiss();
                }
            });

        }

        /**
         * Asks the server which pay channels the mall offers and shows the matching rows. Channel
         * ids 1 and 3 both show the WeChat row, with payment ids 53 and 49. Ids 2 and 4 both show
         * the Alipay row, with 54 and 55. Id 5 shows the fast-pay row. For example, a reply
         * listing ids 3 and 4 leaves wechatPament at 49 and aliPament at 55. When ids 1 and 3 both
         * come back, whichever appears later in the list sets wechatPament. Other ids are ignored.
         */
        private void payChannel() {
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("channel_id", "MALL_CHANNEL_MANAGEMENT")
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/channel/pay_list")
                    .build()//建立连接
                    .enqueue(new BaseCallBack() { //回调接口
                        @Override
                        public void onSuccess(Object obj) {
                            PayChannelBean payChannelBean = null;
                            try {
                                payChannelBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), PayChannelBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (payChannelBean == null)
                                return;
                            if (OkHttpManage.requestsuccessful == payChannelBean.getCode()) {
                                for (PayChannelBean.MsgBean msgBean : payChannelBean.getMsg()) {
                                    switch (msgBean.getIds()) {
                                        case 1:
                                            rl_wechatPay.setVisibility(View.VISIBLE);//微信
                                            wechatPament = 53;
                                            break;
                                        case 2:
                                            rl_aliPay.setVisibility(View.VISIBLE);//支付宝
                                            aliPament = 54;
                                            break;
                                        case 3:
                                            rl_wechatPay.setVisibility(View.VISIBLE);
                                            wechatPament = 49;
                                            break;
                                        case 4:
                                            rl_aliPay.setVisibility(View.VISIBLE);//支付宝
                                            aliPament = 55;
                                            break;
                                        case 5:
                                            rl_fast_pay.setVisibility(View.VISIBLE);//快钱
                                            break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int code) {
                            // Only the error code is logged; the rows keep their layout visibility
                            // and the ids keep their defaults.
                            Log.e("code", "" + code);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }
    }


    /**
     * 列表支付
     */
    void orderPay(String userID, String id, String payMent) {
        // Shows the activity's loader, then posts the user id, order id and payment_id. All three
        // callbacks hide both the activity's and the fragment's loaders, and onSuccess then
        // branches on the response status.
        context.showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userID)
                .addParam("id", id)
                .addParam("payment_id", payMent)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/order_pay")
                .build()//建立连接
                .enqueue(new BaseCallBack() { //回调接口
                    @Override
                    public void onSuccess(Object obj) {
                        // Runs before parsing, so both the activity's and the fragment's loading
                        // views hide even when the body cannot be parsed.
                        context.dismissLoading();
                        PendingPaymentFragment.pendingPaymentFragment.dismissLoading();
                        MallPaymentBean entry = null;
                        try {
                            entry = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), MallPaymentBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (entry == null)
                            return;
                        // Status "0" means the order is already settled here. The code shows a
                        // success toast, sets orderWhere to 3, moves the static OrderFragment
                        // pager to page index 2, and sends what = 1 with an empty Bundle to
                        // myhandler.
                        if (entry.status.equals("0")) {
                            ToastUtil.success("支付成功");
                            ConstantsUtil.orderWhere = 3;
                            OrderFragment.viewPager.setCurrentItem(2);
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle data = new Bundle();
                            message.setData(data);
                            myhandler.sendMessage(message);
                        } else if (entry.status.equals("2")) {
                            // Status "2" only shows the server's message; the + "" turns a null
                            // message into the text "null" rather than failing.
                            ToastUtil.warning(entry.msg + "");
                        } else if (entry.status.equals("3")) {
                            // Status "3" builds a WeChat app-pay request straight from the
                            // response fields. whereWechatPay is set first so it already holds 6
                            // when the WeChat result comes back.
                            ConstantsUtil.whereWechatPay = 6;
                            PayReq request = new PayReq();
                            request.appId = entry.parameters.apiKey;
                            request.partnerId = entry.parameters.mchId;
                            request.prepayId = entry.parameters.orderId;
                            // "Sign=WXPay" is the fixed package value the WeChat open SDK expects
                            // for app payments.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = entry.parameters.nonceStr;
                            request.timeStamp = entry.parameters.timeStamp;
                            request.sign = entry.parameters.sign;
                            // Sends through the shared API object held on QM, which must already
                            // be registered with WeChat.
                            QM.api.sendReq(request);
                        } else if (entry.status.equals("5")) {
                            // Statuses "5", "16", "17" and "18" hand the whole raw body to a
                            // helper that parses it again into the bean type that status needs.
                            wechatpay(obj.toString());

                        } else if (entry.status.equals("16")) {
                            alipay(obj.toString());

                        } else if (entry.status.equals("17")) {
                            aliPayV2(obj.toString());

                        } else if (entry.status.equals("18")) {
                            fastPay(obj.toString());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Failures only hide the two loaders; no message is shown to the user.
                        context.dismissLoading();
                        PendingPaymentFragment.pendingPaymentFragment.dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        context.dismissLoading();
                        PendingPaymentFragment.pendingPaymentFragment.dismissLoading();
                    }
                });
    }


    /**
     * Caches child views in a SparseArray stored as the row's tag, keyed by view id. The first get
     * for an id calls findViewById and stores the result; later calls return the cached view. This
     * relies on nothing else using the row view's tag.
     */
    private static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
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

    /**
     * 快捷支付
     */
    private void fastPay(String s) {
        // Parses the fast-pay fields; if parsing fails or returns null the user sees a failure
        // toast. Otherwise a FastPayDialog is opened with the total price, order number and notify
        // URL.
        FastPayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(s.toString(), FastPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bean) {
            ToastUtil.warning("支付失败");
            return;
        }
        FastPayDialog fastPayDialog = new FastPayDialog(context, bean.getTotal_price(), bean.getOrder_sn(), bean.getNotify_url());
        fastPayDialog.show();
    }

    /**
     * 支付宝2.0支付
     */
    private void aliPayV2(String s) {
        // Needs a non-empty signed parameter string; a missing or empty one gives a retry toast
        // and stops.
        AliV2PayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(s, AliV2PayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null || StringUtils.isEmpty(bean.getParameters())) {
            ToastUtil.warning("支付失败，请重试");
            return;
        }
        // A final copy is needed because the Runnable below captures the bean.
        AliV2PayBean finalBean = bean;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The
                // second argument asks the SDK to show its own loading view, and the result map
                // goes to mHandler with what = 0.
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(finalBean.getParameters(), true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Built with the no-argument constructor, so it belongs to the Looper of the thread that
     * creates the adapter. The Alipay result is therefore handled there, away from the worker
     * thread. It treats every message as an Alipay result map and ignores what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // On "9000" it posts PayEvent(1) and then SwitchEvent(4) so subscribers elsewhere
                // can react; any other status only shows a failure toast.
                EventBus.getDefault().post(new PayEvent(1));
                EventBus.getDefault().post(new SwitchEvent(4));
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtil.warning("支付失败");
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void alipay(String s) {
        // Launches the fused-pay SDK with platform "2", after parsing the raw response into
        // BaseAlipayBean. A null bean or null parameters ends the call silently.
        BaseAlipayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(s.toString(), BaseAlipayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null)
            return;
        if (bean.getParameters() != null) {
            ToastUtil.warning(bean.getParameters().getResponseMessage());
            FusedPayRequest fusedPayRequest = new FusedPayRequest();
            fusedPayRequest.setPlatform("2");
            // mpayInfo arrives as a parsed object and is serialized back to a JSON string, because
            // the request takes it as text.
            fusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
            fusedPayRequest.setMerchantId(bean.getParameters().getMerchantId());
            fusedPayRequest.setIdBiz(bean.getParameters().getIdBiz());
            fusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
            FusedPayApiFactory.createPayApi(context).pay(fusedPayRequest);
            // Posts WaitAlipayEvent after launching the SDK and then dismisses the most recent
            // PayDialog held in the adapter's field.
            EventBus.getDefault().post(new WaitAlipayEvent());
            dialog.dismiss();
        }
    }

    /**
     * 微信支付
     */
    private void wechatpay(String s) {
        // Follows the same fused-pay path as alipay() but with platform "3". It posts no event and
        // dismisses no dialog.
        BaseWechatpayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(s.toString(), BaseWechatpayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null)
            return;
        if (bean.getParameters() != null) {
            // Shows the server's response message as a toast before the SDK opens.
            ToastUtil.warning(bean.getParameters().getResponseMessage());
            FusedPayRequest fusedPayRequest = new FusedPayRequest();
            fusedPayRequest.setPlatform("3");
            fusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
            fusedPayRequest.setMerchantId(bean.getParameters().getMerchantId());
            fusedPayRequest.setIdBiz(bean.getParameters().getIdBiz());
            fusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
            FusedPayApiFactory.createPayApi(context).pay(fusedPayRequest);
        }
    }

}
