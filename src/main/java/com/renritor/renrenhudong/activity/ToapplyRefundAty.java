/*
 * Shows the items of one order that can be refunded or returned, and sends the refund or return
 * request for them. initView reads the order id and flag from the Intent. shoppingCartList then
 * posts to the apply_for endpoint and fills cartModelList, which ShoppingCartAdapter draws. Taps
 * on a row, on select-all and on the plus/minus steppers change totalVipPrice and totalOriginPrice
 * in place and rewrite the price labels; updateUser fetches is_vip at the same time, and is_vip
 * decides which running total the row taps show. The reason radio buttons set cause, and btnSave
 * runs refund, which packs each item's shop_id and number as JSON and posts them through
 * submitRefund; a success closes the screen with RESULT_OK.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.ShopCustomBean;
import com.renritor.renrenhudong.bean.ToapplyRefundBean;
import com.renritor.renrenhudong.bean.ToapplyRefundSuccessBean;
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.TimeUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 申请退款
 * */
public class ToapplyRefundAty extends BaseAty implements CompoundButton.OnCheckedChangeListener {
    private LinearLayout head_left;
    private TextView head_right;
    private ListView listView, lostView;
    private ShoppingCartAdapter adapter, lostAdapter;
    /**
     * A value of "1" titles the screen as a refund and any other non-null value titles it as a
     * return; if the extra is missing, "" stays and the title is left as the layout has it.
     */
    private String flag = "";
    private CheckBox ck_all;
    private TextView tv_price1, tv_show_price, tv_price2, tvClear;
    private TextView tv_settlement;
    private RelativeLayout rlLost;

    private UserInfoBean userInfoBean;
    /**
     * Static, so each new instance's initView replaces this list for every instance; each adapter
     * keeps the list object it was built with and sees it cleared and refilled on reload.
     */
    private static List<ToapplyRefundBean.MsgBean.DealListBean> lostCartLsit;
    private static List<ToapplyRefundBean.MsgBean.DealListBean> cartModelList;
    /**
     * Current quantity of each row, indexed in cartModelList order; getView copies it from the
     * row's bean on every bind, and the steppers change it.
     */
    private int[] num;
    /**
     * Quantity of each row as loaded from the server, used as the add stepper's upper bound; both
     * arrays are reallocated to cartModelList's size on every successful load.
     */
    private int[] maxNum;
    /**
     * Running sums kept up to date step by step by row selection and stepper taps; they are reset
     * to zero on each load and on each select-all toggle.
     */
    private float totalVipPrice;//合计金额
    private float totalOriginPrice;//合计原价

    /**
     * Static reference to the most recently created instance; onDestroy clears it only while it
     * still points to that instance.
     */
    public static ToapplyRefundAty aty = null;
    private String id = "";
    private TextView head_title;
    private int oldnumber = 1;
    private OrderListModel orderListModelnew = new OrderListModel();
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    //其他
    private RadioButton rb4;
    //其他的输入框
    private EditText etReasontwo;
    //备注
    private EditText etReason;
    //退款
    private Button btnSave;
    /**
     * Holds the label text of the reason radio button last checked, or, when rb4 is checked, the
     * "other" field's text, which refund reads at submit time.
     */
    private String cause = "";
    /**
     * Static and reused: refund clears it and refills it on every submit.
     */
    private static List<ShopCustomBean> shopList = new ArrayList<>();
    private TextView tv_order_number, tv_order_time;

    /**
     * Defaults to 1 until the updateUser response arrives, so row taps made before then subtract
     * the coupon from the VIP total.
     */
    private int is_vip = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is paired with the unregister in onDestroy, and the PayEvent
        // subscriber depends on it.
        mContext = this;
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_toapplyrefund);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        aty = this;
        // df must exist before any price label is formatted; the load callback and every tap
        // handler format with it.
        df = new DecimalFormat("0.00");
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        listView = V.f(this, R.id.listView);
        lostView = V.f(this, R.id.lostView);
        ck_all = V.f(this, R.id.ck_all);
        tv_price1 = V.f(this, R.id.tv_price1);
        tv_price2 = V.f(this, R.id.tv_price2);
        tvClear = V.f(this, R.id.tvClear);
        tv_show_price = V.f(this, R.id.tv_show_price);
        tv_settlement = V.f(this, R.id.tv_settlement);
        rlLost = V.f(this, R.id.rlLost);
        head_title = findViewById(R.id.head_title);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        etReasontwo = findViewById(R.id.etReasontwo);
        etReason = findViewById(R.id.etReason);
        btnSave = findViewById(R.id.btnSave);
        tv_order_number = V.f(this, R.id.tv_order_number);
        tv_order_time = V.f(this, R.id.tv_order_time);
        // Fired here, while initView starts the item load, so the two requests race and is_vip
        // keeps its default of 1 until this one answers.
        updateUser();
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        ck_all.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        // The four reason buttons report to onCheckedChanged, and every other control here reports
        // to onClick.
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Missing extras keep their defaults: flag "", id "" and a fresh empty OrderListModel.
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
            if (flag.equals("1")) {
                head_title.setText("申请退款");
            } else {
                head_title.setText("申请退货");
            }
        }
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().getSerializableExtra("orderListModel") != null) {
            orderListModelnew = (OrderListModel) getIntent().getSerializableExtra("orderListModel");
        }
        userInfoBean = UserUtil.getUser();
        cartModelList = new ArrayList<>();
        lostCartLsit = new ArrayList<>();
        // The adapters are bound to the same list objects that the load later clears and refills
        // in place, so notifyDataSetChanged is enough to refresh them.
        adapter = new ShoppingCartAdapter(mContext, cartModelList, false);
        lostAdapter = new ShoppingCartAdapter(mContext, lostCartLsit, true);
        listView.setAdapter(adapter);
        lostView.setAdapter(lostAdapter);
        // The load callbacks dismiss this loading indicator on success, on error and on failure.
        showLoading();
        shoppingCartList(UserUtil.getUserId());
    }


    /**
     * Last parsed load response. It is reset to null at the start of each load's success callback,
     * refund refuses to submit while it is null, and row taps read coupon_reduce_price from it.
     */
    ToapplyRefundBean toapplyRefundBean = null;

    /**
     * Loads the order's items with user_id and order_id. On code 200 it rebuilds both lists, shows
     * the order number and creation time, selects every row, recomputes both totals and resizes
     * the list views to their content. Any other code leaves the lists and labels unchanged.
     */
    private void shoppingCartList(String user_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("order_id", id)
                .post()
                .url(UrlConfig.POST_URL + "Goodsrefund/apply_for")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // Reset first so that a parse failure leaves null, which ends the callback
                        // right after the loading indicator is dismissed.
                        toapplyRefundBean = null;
                        try {
                            toapplyRefundBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), ToapplyRefundBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (toapplyRefundBean == null) {
                            return;
                        }
                        if (toapplyRefundBean.getCode() == 200) {
                            listView.removeAllViewsInLayout();
                            cartModelList.clear();
                            lostCartLsit.clear();
                            tv_order_number.setText("订单编号：" + toapplyRefundBean.getMsg().getOrder_sn());
                            // create_time is turned into text by TimeUtil.longToStr with the
                            // pattern shown, for example 2024/01/05 14:30:00 style output.
                            tv_order_time.setText("下单时间：" + TimeUtil.longToStr(toapplyRefundBean.getMsg().getCreate_time(), "yyyy/MM/dd HH:mm:ss"));
                            if (toapplyRefundBean.getMsg().getDeal_list() != null && toapplyRefundBean.getMsg().getDeal_list().size() > 0) {
                                for (ToapplyRefundBean.MsgBean.DealListBean bean : toapplyRefundBean.getMsg().getDeal_list()) {
                                    cartModelList.add(bean);
                                }
                                // lostCartLsit was just cleared and this load adds nothing to it,
                                // so this check decides whether the lost-items header and list are
                                // shown.
                                if (lostCartLsit.size() > 0) {
                                    lostView.setVisibility(View.VISIBLE);
                                    rlLost.setVisibility(View.VISIBLE);
                                } else {
                                    lostView.setVisibility(View.GONE);
                                    rlLost.setVisibility(View.GONE);
                                }
                                ck_all.setChecked(true);
                                //金额默认全部加
                                totalVipPrice = 0;
                                totalOriginPrice = 0;

                                // Example: two rows with numbers 2 and 1 give maxNum {2, 1}; num
                                // is filled later by getView.
                                num = new int[cartModelList.size()];
                                maxNum = new int[cartModelList.size()];
                                for (int i = 0; i < cartModelList.size(); i++) {
                                    cartModelList.get(i).setSelect(true);
                                    maxNum[i] = cartModelList.get(i).getNumber();
                                    // Each row adds unit price times quantity; for example,
                                    // vip_price 10.5 with number 2 adds 21.0 to totalVipPrice.
                                    totalVipPrice += Float.valueOf((float) cartModelList.get(i).getVip_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                                    totalOriginPrice += Float.valueOf((float) cartModelList.get(i).getCurrent_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                                }
                                tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                                // Group "1" skips this block. Group "2" always compares; group 3
                                // compares only when is_pay is not "0"; group 4 and above compares
                                // only when end_time is not empty. An exact float match of
                                // totalVipPrice with origin_price shows pay_amount, otherwise the
                                // formatted original total. A non-numeric group_id other than "1"
                                // or "2" makes Integer.valueOf throw NumberFormatException.
                                if (!userInfoBean.getQm_user().getGroup_id().equals("1")) {
                                    if (userInfoBean.getQm_user().getGroup_id().equals("2")) {
                                        if (totalVipPrice == toapplyRefundBean.getMsg().getOrigin_price()) {
                                            tv_price1.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                            tv_price2.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                        } else {
                                            tv_price1.setText("¥ " + df.format(totalOriginPrice));
                                            tv_price2.setText("¥ " + df.format(totalOriginPrice));
                                        }
                                    } else if (Integer.valueOf(userInfoBean.getQm_user().getGroup_id()) == 3) {
                                        if (!"0".equals(userInfoBean.getQm_user().getIs_pay())) {
                                            if (totalVipPrice == toapplyRefundBean.getMsg().getOrigin_price()) {
                                                tv_price1.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                                tv_price2.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                            } else {
                                                tv_price1.setText("¥ " + df.format(totalOriginPrice));
                                                tv_price2.setText("¥ " + df.format(totalOriginPrice));
                                            }
                                        }
                                    } else if (Integer.valueOf(userInfoBean.getQm_user().getGroup_id()) >= 4) {
                                        if (!userInfoBean.getQm_user().getEnd_time().equals("")) {
                                            if (totalVipPrice == toapplyRefundBean.getMsg().getOrigin_price()) {
                                                tv_price1.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                                tv_price2.setText("¥ " + toapplyRefundBean.getMsg().getPay_amount());
                                            } else {
                                                tv_price1.setText("¥ " + df.format(totalOriginPrice));
                                                tv_price2.setText("¥ " + df.format(totalOriginPrice));
                                            }
                                        }
                                    }

                                }
                                adapter.notifyDataSetChanged();
                                lostAdapter.notifyDataSetChanged();
                                // Runs after notifyDataSetChanged so that the heights are measured
                                // from the new rows.
                                setListViewHeightBasedOnChildren(listView);
                                setListViewHeightBasedOnChildren(lostView);
                                // Both labels end up with the server's total_price as plain text,
                                // replacing whatever the group branch above wrote.
                                tv_price1.setText(toapplyRefundBean.getMsg().getTotal_price() + "");
                                tv_price2.setText(toapplyRefundBean.getMsg().getTotal_price() + "");
                            } else {
                                // An empty or missing deal_list shows zero totals; the lists were
                                // already cleared above.
                                tv_price1.setText("¥ 0.00");
                                tv_price2.setText("¥ 0.00");
                                tv_show_price.setText("¥ 0.00");
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Only logs the code; no message is shown to the user.
                        dismissLoading();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }
                });
    }

    /**
     * Posts a comma-separated id string to del_cart and reloads the list on success. The response
     * body is not parsed, so any successful HTTP reply shows the success toast; a network failure
     * does nothing at all.
     */
    private void deleteCart(String userid, String cartid) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userid)
                .addParam("id", cartid)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/del_cart")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.success("删除成功");
                        shoppingCartList(UserUtil.getUserId());
                    }

                    @Override
                    public void onError(int code) {
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * Sets the list view's height to the total of its rows' measured heights plus the dividers, so
     * that every row gets space instead of the list scrolling on its own. Example: 3 rows of 120px
     * with a 2px divider give 360 + 2 × 2 = 364. If there is no adapter, the height is left alone,
     * and any exception is swallowed.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();

            if (listAdapter == null) {
                // pre-condition
                return;
            }

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);

                // 计算子项View的宽高
                listItem.measure(0, 0);

                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // This local id hides the order id field, which is why the branches below compare view
        // ids.
        int id = view.getId();
        if (id == R.id.head_left) {
            finish();
        } else if (id == R.id.head_right) {
            // Joins the ids of the selected rows with commas and drops the trailing comma; for
            // example, ids 5 and 9 give "5,9". If nothing is selected, no request is sent.
            String cartId = "";
            //delete
            if (cartModelList != null) {
                for (int i = 0; i < cartModelList.size(); i++) {
                    if (cartModelList.get(i).isSelect()) {
                        cartId = cartId + cartModelList.get(i).getId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(cartId)) {
                    String cartid = cartId.substring(0, cartId.length() - 1);
                    Log.e("cartId", cartid);
                    deleteCart(UserUtil.getUserId(), cartid);
                }
            }
        } else if (id == R.id.ck_all) {
            // By the time this runs the click has already flipped ck_all, so checked means the
            // user has just selected everything.
            if (cartModelList == null || cartModelList.size() <= 0) {
                return;
            }
            // Both totals are recomputed from scratch here. These labels show totalVipPrice
            // whatever is_vip is, with no coupon subtracted, unlike the row handlers.
            if (ck_all.isChecked()) {
                totalVipPrice = 0;
                totalOriginPrice = 0;
                for (int i = 0; i < cartModelList.size(); i++) {
                    cartModelList.get(i).setSelect(true);
                    totalVipPrice += Float.valueOf((float) cartModelList.get(i).getVip_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                    totalOriginPrice += Float.valueOf((float) cartModelList.get(i).getCurrent_price()) * Float.valueOf(cartModelList.get(i).getNumber());
                }
                tv_price1.setText("¥ " + df.format(totalVipPrice));
                tv_price2.setText("¥ " + df.format(totalVipPrice));
                tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < cartModelList.size(); i++) {
                    cartModelList.get(i).setSelect(false);
                }
                totalVipPrice = 0;
                totalOriginPrice = 0;
                tv_price1.setText("¥ " + df.format(totalVipPrice));
                tv_price2.setText("¥ " + df.format(totalVipPrice));
                tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                adapter.notifyDataSetChanged();
            }

        } else if (id == R.id.tv_settlement) {
            // Builds the same comma-joined id string from the selected rows and passes it to
            // CommoditySettlementAty under "id"; if no row is selected, nothing opens.
            String cartId = "";
            for (int i = 0; i < cartModelList.size(); i++) {
                if (cartModelList.get(i).isSelect()) {
                    cartId = cartId + cartModelList.get(i).getId() + ",";
                }
            }
            if (!TextUtils.isEmpty(cartId)) {
                String cartid = cartId.substring(0, cartId.length() - 1);
                Log.e("cart_Id", cartid);
                Intent intent = new Intent(mContext, CommoditySettlementAty.class);
                intent.putExtra("id", cartid);
                startActivity(intent);
            }
        } else if (id == R.id.tvClear) {
            // Uses the id of every row in the lost list, not only the selected ones.
            String cartId = "";
            for (int i = 0; i < lostCartLsit.size(); i++) {
                cartId = cartId + lostCartLsit.get(i).getId() + ",";
            }
            if (!TextUtils.isEmpty(cartId)) {
                String cartid = cartId.substring(0, cartId.length() - 1);
                Log.e("cartId", cartid);
                deleteCart(UserUtil.getUserId(), cartid);
            }
        } else if (id == R.id.btnSave) {
            //退款
            refund();

        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Only status 1 closes this screen; any other PayEvent is ignored.
        if (event.getStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        // The static aty is cleared only if it still points here, so a newer instance's reference
        // is kept.
        if (aty == this) {
            aty = null;
        }
        super.onDestroy();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the change to checked is handled. Unchecking is ignored, so cause keeps its last
        // value until another reason is checked.
        if (isChecked) {

            switch (compoundButton.getId()) {
                case R.id.rb1:
                    etReasontwo.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb2:
                    etReasontwo.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb3:
                    etReasontwo.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                // rb4 only shows the free-text field; cause is read from that field when refund
                // runs.
                case R.id.rb4:
                    etReasontwo.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the reason first and the loaded data second. For example, rb4 checked with an empty
     * text field leaves cause "" and shows the info toast. Every row in cartModelList is sent,
     * selected or not, with its current number, because the steppers write back through setNumber.
     * The order id sent is the msg id from the load response, not the Intent's id.
     */
    private void refund() {
        if (rb4.isChecked()) {
            cause = etReasontwo.getText().toString();
        }
        if (StringUtils.isEmpty(cause)) {
            ToastUtil.info("请勾选原因");
            return;
        }
        if (toapplyRefundBean == null) {
            ToastUtil.error("数据错误");
            return;
        }
        showLoading();
        shopList.clear();
        for (int i = 0; i < cartModelList.size(); i++) {
            ShopCustomBean bean = new ShopCustomBean();
            bean.setShop_id(cartModelList.get(i).getShop_id());
            bean.setNumber(cartModelList.get(i).getNumber());
            shopList.add(bean);
        }
        // shopList is turned into JSON by Gson and sent as the goods data, with the trimmed-down
        // beans holding only shop_id and number.
        submitRefund(new Gson().toJson(shopList), cause, etReason.getText().toString(), toapplyRefundBean.getMsg().getId() + "");
    }


    /**
     * The "0.00" pattern always gives two decimals, for example 21 as "21.00", and a tiny negative
     * value as "-0.00", which the deselect handler checks for.
     */
    private DecimalFormat df;

    /**
     * Draws one row per DealListBean. With isLost true it hides the selection circle and the
     * quantity stepper and shows a per-row delete instead.
     */
    private class ShoppingCartAdapter extends BaseAdapter {
        private Context context;
        private List<ToapplyRefundBean.MsgBean.DealListBean> list;
        private boolean isLost = false;


        /**
         * Keeps the list reference rather than a copy, so the activity's clear and add calls show
         * up after notifyDataSetChanged.
         */
        public ShoppingCartAdapter(Context ctx, List<ToapplyRefundBean.MsgBean.DealListBean> list, boolean isLost) {
            this.context = ctx;
            this.list = list;
            this.isLost = isLost;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_toapplyrefund, parent, false);
                holder.rl_left = convertView.findViewById(R.id.rl_left);
                holder.quanquan = convertView.findViewById(R.id.quanquan);
                holder.iv = convertView.findViewById(R.id.iv);
                holder.name = convertView.findViewById(R.id.name);
                holder.yuanjia = convertView.findViewById(R.id.yuanjia);
                holder.heijinjia = convertView.findViewById(R.id.heijinjia);
                holder.add = convertView.findViewById(R.id.add);
                holder.howmany = convertView.findViewById(R.id.howmany);
                holder.reduce = convertView.findViewById(R.id.reduce);
                holder.tvLostDetelete = convertView.findViewById(R.id.tvLostDetelete);
                holder.llNumControl = convertView.findViewById(R.id.llNumControl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            oldnumber = list.get(position).getNumber();

            if (isLost) {
                holder.tvLostDetelete.setVisibility(View.VISIBLE);
                holder.quanquan.setVisibility(View.GONE);
                holder.llNumControl.setVisibility(View.GONE);
            } else {
                holder.tvLostDetelete.setVisibility(View.GONE);
                holder.quanquan.setVisibility(View.VISIBLE);
                holder.llNumControl.setVisibility(View.VISIBLE);
                // For normal rows num is synced again from the bean on every bind, so
                // num[position] follows the quantity the steppers stored with setNumber.
                num[position] = list.get(position).getNumber();

            }
            // The circle image reflects the bean's select flag, so a call to notifyDataSetChanged
            // after a toggle redraws it.
            if (list.get(position).isSelect()) {
                holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.quanzhong));
            } else {
                holder.quanquan.setBackground(getResources().getDrawable(R.mipmap.meiquanzhong));
            }
            Glide.with(context).load(list.get(position).getAdvert_pic()).into(holder.iv);
            holder.name.setText(list.get(position).getName());

            holder.yuanjia.setText("¥ " + list.get(position).getUnit_price());

            holder.heijinjia.setText("退款金额: ¥ " + list.get(position).getVip_price());

            holder.howmany.setText("" + list.get(position).getNumber());

            String groupId = userInfoBean.getQm_user().getGroup_id();
            // True for "1", "2" or any numeric id of 3 or more, and then the refund amount is
            // refundUnitPrice times the shown quantity; for example, 10.5 × 2 shows "21.00". A
            // non-numeric id other than "1" or "2" throws in Integer.valueOf.
            if (groupId.equals("1") || groupId.equals("2") || Integer.valueOf(groupId) >= 3) {
                holder.heijinjia.setText("退款金额: ¥ " + String.format("%.2f", refundUnitPrice(position) * Integer.parseInt(holder.howmany.getText().toString())));
            }
            holder.tvLostDetelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes just this row's id; a success reloads the whole list.
                    deleteCart(UserUtil.getUserId(), list.get(position).getId() + "");
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Toggles this row's selection and changes both totals by unit price times quantity
            // instead of recomputing them. ck_all is checked only when every row ends up selected.
            // The labels show the VIP or the original total, chosen by is_vip, minus
            // coupon_reduce_price; for example, totalVipPrice 30 with coupon 5 shows "¥ 25.00".
            holder.rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLost) {
                        return;
                    }
                    if (!list.get(position).isSelect()) {
                        list.get(position).setSelect(true);
                        boolean selectAll = true;
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).isSelect()) {
                                selectAll = false;
                                break;
                            }
                        }
                        if (selectAll) {
                            ck_all.setChecked(true);
                        } else {
                            ck_all.setChecked(false);
                        }

                        totalVipPrice += Float.valueOf((float) list.get(position).getVip_price()) * Float.valueOf(list.get(position).getNumber());
                        totalOriginPrice += Float.valueOf((float) list.get(position).getCurrent_price()) * Float.valueOf(list.get(position).getNumber());
                        if (is_vip == 1) {
                            tv_price1.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            tv_price2.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                        } else {
                            tv_price1.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            tv_price2.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                        }
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                    } else {
                        list.get(position).setSelect(false);
                        ck_all.setChecked(false);

                        totalVipPrice -= Float.valueOf((float) list.get(position).getVip_price()) * Float.valueOf(list.get(position).getNumber());
                        totalOriginPrice -= Float.valueOf((float) list.get(position).getCurrent_price()) * Float.valueOf(list.get(position).getNumber());
                        // Repeated float adds and subtracts can leave a tiny negative remainder
                        // that df prints as "-0.00"; such a total is reset to exactly 0.
                        if (df.format(totalVipPrice).equals("-0.00")) {
                            totalVipPrice = 0;
                        }
                        if (df.format(totalOriginPrice).equals("-0.00")) {
                            totalOriginPrice = 0;
                        }
                        if (is_vip == 1) {
                            tv_price1.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            tv_price2.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                        } else {
                            tv_price1.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            tv_price2.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                        }
                        tv_show_price.setText("¥ " + df.format(totalOriginPrice));
                    }
                    // Redraws so the circle image and ck_all-driven state match the new selection.
                    notifyDataSetChanged();
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stepper acts only on selected rows, so an unselected row's quantity and
                    // the totals stay the same.
                    if (list.get(position).isSelect()) {
                        // The upper limit is the row's count as loaded. At that count the tap
                        // only shows a warning.
                        if (num[position] == maxNum[position]) {
                            ToastUtil.warning("该商品已达最大数量");
                        } else {
                            num[position] = num[position] + 1;
                            holder.howmany.setText(num[position] + "");
                            list.get(position).setNumber(num[position]);
                            // Adding one item moves each total up by exactly one unit price, since
                            // the quantity went up by one.
                            totalVipPrice = totalVipPrice + Float.valueOf((float) list.get(position).getVip_price());
                            totalOriginPrice = totalOriginPrice + Float.valueOf((float) list.get(position).getCurrent_price());
                            if (is_vip == 1) {
                                tv_price1.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                                tv_price2.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            } else {
                                tv_price1.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                                tv_price2.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            }
                            // The row's refund amount is recomputed from the new quantity text,
                            // using the same group-based unit price as the bind.
                            holder.heijinjia.setText("退款金额: ¥ " + String.format("%.2f", refundUnitPrice(position) * Integer.parseInt(holder.howmany.getText().toString())));
                        }

                    }
                }
            });
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lower bound is 1: at 1 or below the tap only stores 1 again and leaves
                    // the text and totals unchanged.
                    if (list.get(position).isSelect()) {
                        if (num[position] <= 1) {
                            num[position] = 1;
                            list.get(position).setNumber(num[position]);
                        } else if (num[position] > 1) {
                            if (num[position] != 1) {
                                num[position] = num[position] - 1;
                            }
                            holder.howmany.setText(num[position] + "");
                            list.get(position).setNumber(num[position]);
                            // Removing one item moves each total down by one unit price, the
                            // reverse of the add handler.
                            totalVipPrice = totalVipPrice - Float.valueOf((float) list.get(position).getVip_price());
                            totalOriginPrice = totalOriginPrice - Float.valueOf((float) list.get(position).getCurrent_price());
                            if (is_vip == 1) {
                                tv_price1.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                                tv_price2.setText("¥ " + df.format(totalVipPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            } else {
                                tv_price1.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                                tv_price2.setText("¥ " + df.format(totalOriginPrice - toapplyRefundBean.getMsg().getCoupon_reduce_price()));
                            }
                            holder.heijinjia.setText("退款金额: ¥ " + String.format("%.2f", refundUnitPrice(position) * Integer.parseInt(holder.howmany.getText().toString())));
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Chooses the unit price for the refund amount from the user's group. Group "1" gives
         * current_price and "2" gives vip_price. Group 3 gives current_price when is_pay is "0",
         * else vip_price. Group 4 and above gives vip_price when end_time is not empty, else
         * current_price. Any other numeric group, such as "0", falls through to vip_price.
         * Example: group "3" with is_pay "1" and vip_price 8 returns 8.
         */
        private float refundUnitPrice(int position) {
            ToapplyRefundBean.MsgBean.DealListBean bean = list.get(position);
            String groupId = userInfoBean.getQm_user().getGroup_id();
            if (groupId.equals("1")) {
                return (float) bean.getCurrent_price();
            } else if (groupId.equals("2")) {
                return (float) bean.getVip_price();
            } else if (Integer.valueOf(groupId) == 3) {
                //等于0是未付费，1是付费
                return "0".equals(userInfoBean.getQm_user().getIs_pay()) ? (float) bean.getCurrent_price() : (float) bean.getVip_price();
            } else if (Integer.valueOf(groupId) >= 4) {
                //有结束时间就代表付费了
                return !userInfoBean.getQm_user().getEnd_time().equals("") ? (float) bean.getVip_price() : (float) bean.getCurrent_price();
            }
            return (float) bean.getVip_price();
        }

        private class ViewHolder {
            private LinearLayout rl_left;//勾选
            private ImageView quanquan;
            private ImageView iv, add, reduce;//图片,加,减
            private TextView name, yuanjia, heijinjia, howmany, tvLostDetelete;//商品名称,原价,黑金价,商品数量,失效删除
            private LinearLayout llNumControl;
        }
    }

    //修改用户信息
    public void updateUser() {
        // Posts user_id to up_user. When the code equals OkHttpManage.requestsuccessful, is_vip
        // becomes 1 if user_info's is_vip is 1, else 0. A parse failure or any other code leaves
        // is_vip unchanged. Every outcome calls dismissLoading, which also hides the indicator the
        // item load showed.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        UpdateUsersInfoBean updateUsersInfoBean = null;
                        try {
                            updateUsersInfoBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), UpdateUsersInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (updateUsersInfoBean == null) {
                            return;
                        }
                        if (OkHttpManage.requestsuccessful == updateUsersInfoBean.getCode()) {
                            if (updateUsersInfoBean.getUser_info().getIs_vip() == 1) {

                                is_vip = 1;
                            } else {

                                is_vip = 0;
                            }

                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }


    /**
     * Posts the goods JSON as data, the reason as order_why, the note as remarks and the order id.
     * Code 200 shows success, sets RESULT_OK and closes the screen; any other code toasts the
     * server's msg. A request error toasts a generic network error, while a connection failure
     * only hides the loading indicator.
     */
    private void submitRefund(String goodsData, String refundData, String remarksData, String orderId) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("data", goodsData)
                .addParam("order_why", refundData)
                .addParam("remarks", remarksData)
                .addParam("order_id", orderId)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Goodsrefund/refund")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();

                        ToapplyRefundSuccessBean toapplyRefundSuccessBean = null;
                        try {
                            toapplyRefundSuccessBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), ToapplyRefundSuccessBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable response ends here with an error toast and the screen
                        // stays open, so the user can submit again.
                        if (toapplyRefundSuccessBean == null) {
                            ToastUtil.error("数据错误");
                            return;
                        }
                        if (toapplyRefundSuccessBean.getCode() == 200) {
                            ToastUtil.success("提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (toapplyRefundSuccessBean != null) {
                                ToastUtil.error("" + toapplyRefundSuccessBean.getMsg());
                            } else {
                                ToastUtil.error("退款或者退货失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        ToastUtil.error("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }
}
