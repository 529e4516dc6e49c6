/*
 * Shows the user's hotel orders page by page and lets them cancel an order or pay for one that is
 * waiting for payment. Requests go through OrderPrensent using the page fields current and size,
 * and results come back through the WinOrderView callbacks. getOrderListOk either replaces
 * orderList or appends to it, depending on whether current is 1. Paying is a chain of steps: a
 * row's pay button stores orderNo, loadPayList fetches the payment methods, getPayListOk fills
 * payTypeList and opens the selection dialog, its confirm button sets payType and calls
 * getPayInfo, and getOrderInofOk hands the result to a PayInter found through ARouter. The refresh
 * and load-more gestures of the SmartRefreshLayout move current, and isPaying makes onResume ask
 * the user whether payment succeeded.
 */
package com.brivitia.winshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.model.OrderDetail;
import com.model.WinOrderModel;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.winshop.arouterInter.PayInter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.model.AppPayOrderVO;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayItem;
import com.brivitia.winshop.model.Testmodel;
import com.brivitia.winshop.model.UserIdentityBean;
import com.brivitia.winshop.presenter.OrderPrensent;
import com.brivitia.winshop.view.WinOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelOrderActivity extends BaseMVPActivity<OrderPrensent> implements WinOrderView,
        OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.orderRecycle)
    RecyclerView recyclerView;

    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.emptyImg)
    ImageView emptyImg;

    UniversalAdapter<WinOrderModel.RecordsBean> orderAdapter;

    private String residentsName, contactPhoneStr, productId;
    private int curNum;
    private double orderPrice;
    private String startDate, endDate,inTime,hotelId;
    /**
     * Order number that refundOrder and getPayInfo act on; a row's refund or pay button writes it
     * just before starting its request, so it holds the number of the row tapped last and carries
     * through the asynchronous payment steps.
     */
    private String orderNo;

    private Context mContext;
    private List<WinOrderModel.RecordsBean> orderList;

    /**
     * Assigned in createPresenter; getOrderList, refundOrder, loadPayList and getPayInfo all send
     * their requests through it.
     */
    private OrderPrensent orderPrensent;

    /**
     * One-based page index sent with each list request; onRefresh resets it to 1, onLoadMore
     * raises it before requesting, and getOrderListFail lowers it again after a failed load-more
     * so the next attempt asks for the same page.
     */
    private int current = 1;
    private int size = 10;
    /**
     * Payment method sent by getPayInfo, set to 1 or 2 from the chosen entry's itemFlag; any other
     * flag leaves the previous value in place, and only 1 leads on to toPay.
     */
    private int payType = 1;

    private UniversalAdapter<Testmodel> payTypeAdapter;


    /**
     * Flipped between true and false by each tap on the dialog's closeText view.
     */
    private boolean isClose1;


    /**
     * Payment entries shared by the dialog's adapter and its confirm button; getPayListOk rebuilds
     * the list, and the row click handler keeps exactly one entry checked.
     */
    private List<Testmodel> payTypeList;
    /**
     * Set from the return value of payInfo in toPay; while true, onResume asks whether payment
     * went through, and either dialog button clears it.
     */
    private boolean isPaying;

    @Override
    protected OrderPrensent createPresenter() {
        orderPrensent = new OrderPrensent(this);
        return orderPrensent;
    }

    /**
     * Asks for page current with size records; the reply arrives in getOrderListOk or
     * getOrderListFail, and both hide the loading view shown here, so callers set current before
     * calling.
     */
    private void getOrderList() {
        showLoading("请稍后...");
        Map<String, Object> map = new HashMap<>();
        map.put("current", current);
        map.put("size", size);
        orderPrensent.getOrders(map);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading indicator left showing by a request that has not been answered yet.
        super.onDestroy();
        hideLoading();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the return from the payment module; the
        // dialog only asks the user. Confirming reloads from page 1 so the paid order's new status
        // is shown; cancelling just clears the flag.
        super.onResume();
        if (isPaying) {
            new AlertDialog.Builder(this).setTitle("支付").setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isPaying = false;
                            Toasty.warning(mContext, "支付失败").show();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toasty.success(mContext, "支付成功").show();
                    current = 1;
                    isPaying = false;
                    getOrderList();

                }
            }).create().show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_orders_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the listener calls below, because refreshLayout is one of the
        // bound fields.
        ButterKnife.bind(this);
        // orderList and mContext must exist before initOrderAdapter, which passes both into the
        // adapter; the layout manager is set before the adapter, and the first page is requested
        // last.
        orderList = new ArrayList<>();
        mContext = this;
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        payTypeList = new ArrayList<>();
        initRecycle();
        initOrderAdapter();
        getOrderList();

    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        if (R.id.back_btn == view.getId()) {
            finish();
        }
    }

    private void refundOrder() {
        // The number is sent as externalTraceNo; the answer comes back in refundOk or refundFail.
        if (orderNo == null || "".equals(orderNo)) {
            ToastUtil.error(mContext, "取消订单失败,订单号不能为空");
            return;
        }
        showLoading("退单中...");
        Map<String, Object> map = new HashMap<>();
        map.put("externalTraceNo", orderNo);
        orderPrensent.refundOrder(map);
    }

    private void initOrderAdapter() {
        // The adapter receives the orderList object that exists at this moment; getOrderListOk
        // calls setDatas after every change because it may replace orderList with a different
        // list.
        orderAdapter = new UniversalAdapter<WinOrderModel.RecordsBean>(mContext, orderList, R.layout.order_item_layout) {
            @Override
            public void convert(ViewHolder holder, WinOrderModel.RecordsBean model) {
                if (model == null) {
                    return;
                }
                TextView winNameView = holder.getView(R.id.winNameText);
                TextView statusView = holder.getView(R.id.statusText);
                TextView firstInfoView = holder.getView(R.id.textNameFirst);
                TextView secondInfoView = holder.getView(R.id.textNameSecond);
                TextView thirdInfoView = holder.getView(R.id.textNameThree);
                TextView refundView = holder.getView(R.id.refundText);
                TextView payView = holder.getView(R.id.payText);

                ImageView shopImageView = holder.getView(R.id.winShopImg);

                String hotelName = model.getHotelName();
                String image = model.getImage();
                String bedTypeName = model.getBedTypeName();
                String startTime = model.getStartTime();
                String endTime = model.getEndTime();
                int dayCount = model.getDayCount();
                int roomCount = model.getRoomCount();
                double price = model.getPrice();
                int status = model.getStatus();
                int cancel = model.getCancel();
                // A cancel value of 1 shows the refund button and 2 hides it.
                if (1 == cancel) {
                    refundView.setVisibility(View.VISIBLE);
                } else if (2 == cancel) {
                    refundView.setVisibility(View.GONE);
                }
                // The double price is joined as-is, so a price of 299 shows as "¥299.0".
                thirdInfoView.setText("房价:  ¥" + price);
                secondInfoView.setText(dayCount + "天," + startTime + "-" + endTime);
                firstInfoView.setText(roomCount + "间," + bedTypeName);

                // An unrecognised status gives an empty label.
                String statusNameStr = "";
                switch (status) {
                    case 1:
                        statusNameStr = "订单超时(订单关闭)";
                        break;
                    case 2:
                        statusNameStr = "预订失败,已拒绝";
                        break;
                    case 3:
                        statusNameStr = "订单取消";
                        break;
                    case 4:
                        statusNameStr = "待付款";
                        break;
                    case 5:
                        statusNameStr = "预订中,待审核";
                        break;
                    case 6:
                        statusNameStr = "预订成功，审核通过";
                        break;
                    case 7:
                        statusNameStr = "预订成功，未入住";
                        break;
                    case 8:
                        statusNameStr = "订单完成，确认离店";
                        break;
                    case 9:
                        statusNameStr = "订单完成，未入住";
                        break;
                    default:
                        statusNameStr = "";
                        break;
                }
                // Status 4 is the only status that shows the pay button.
                if (status == 4) {
                    payView.setVisibility(View.VISIBLE);
                } else {
                    payView.setVisibility(View.GONE);
                }

                winNameView.setText(hotelName + "");
                statusView.setText(statusNameStr);

                // Rounds the image corners with a radius of 10 pixels.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

                Glide.with(mContext).load(image).placeholder(R.mipmap.icon_default_150x150).apply(options).into(shopImageView);

                // Listeners are set again on each bind so that they capture this row's model; the
                // order number goes into the shared field because refundOrder and getPayInfo read
                // it from there.
                refundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderNo = model.getOrderNo();
                        refundOrder();
                    }
                });
                payView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderNo = model.getOrderNo();
                        // Payment starts only when the row carries a non-empty order number.
                        if (orderNo != null && !"".equals(orderNo)) {
                            loadPayList();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(orderAdapter);
    }

    private void loadPayList() {
        // The list of methods arrives in getPayListOk, which opens the selection dialog.
        orderPrensent.getPayTypeList();
    }


    private void showPaySelectDialog() {
        // Bottom-aligned dialog 400 high with 0.3 dim; each time it is shown it builds a new
        // adapter over the shared payTypeList.
        NiceDialog.init().setLayoutId(R.layout.select_pay_page)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.shehuan.nicedialog.ViewHolder holder, BaseNiceDialog dialog) {
                        RecyclerView payRecyclerView = holder.getView(R.id.paySelectRecycle);
                        TextView closeTextView = holder.getView(R.id.closeText);
                        TextView findWinView = holder.getView(R.id.tv_find_win);

                        LinearLayoutManager manager = new LinearLayoutManager(mContext);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        payRecyclerView.setLayoutManager(manager);

                        findWinView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Takes the first checked entry. Flag 1 or 2 sets payType; any
                                // other flag, or no checked entry, keeps the current payType. The
                                // dialog then closes and the payment request is sent.
                                for (Testmodel testmodel : payTypeList) {
                                    if (!testmodel.isChecked()) {
                                        continue;
                                    }
                                    if (1 == testmodel.getItemFlag()) {
                                        payType = 1;
                                    } else if (2 == testmodel.getItemFlag()) {
                                        payType = 2;
                                    }
                                    break;
                                }
                                dialog.dismiss();
                                getPayInfo();
                            }
                        });
                        payTypeAdapter = new UniversalAdapter<Testmodel>(mContext, payTypeList, R.layout.pay_item_layout) {
                            @Override
                            public void convert(ViewHolder holder, Testmodel model) {
                                if (model == null) {
                                    return;
                                }

                                TextView textView = holder.getTextView(R.id.pay_text);

                                ImageView payIconView = holder.getView(R.id.pay_icon);
                                ImageView checkStatusView = holder.getView(R.id.checkStatusIcon);
                                RelativeLayout payLayoutView = holder.getView(R.id.payLayout);

                                textView.setText(model.getValue() + "");
                                boolean isDefault = model.isDefault();
                                boolean checked = model.isChecked();

                                // Zero means no match: flags 3 to 5 share one icon, and any other
                                // flag leaves the image view unchanged.
                                int icon = 0;
                                switch (model.getItemFlag()) {
                                    case 1:
                                        icon = R.mipmap.zfb_pay;
                                        break;
                                    case 2:
                                        icon = R.mipmap.wx_pay;
                                        break;
                                    case 3:
                                        icon = R.mipmap.friend_icon;
                                        break;
                                    case 4:
                                        icon = R.mipmap.friend_icon;
                                        break;
                                    case 5:
                                        icon = R.mipmap.friend_icon;
                                        break;
                                    default:
                                        break;
                                }

                                if (icon != 0) {
                                    payIconView.setImageResource(icon);
                                }

                                textView.setText(model.getValue());

                                // Entries marked default show no check indicator; the others show
                                // the checked or unchecked image.
                                if (isDefault) {
                                    checkStatusView.setVisibility(View.GONE);
                                } else {
                                    checkStatusView.setVisibility(View.VISIBLE);
                                    if (checked) {
                                        checkStatusView.setImageResource(R.mipmap.pay_checked_icon);
                                    } else {
                                        checkStatusView.setImageResource(R.mipmap.pay_not_checked);
                                    }
                                }
                                payLayoutView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping the entry that is already checked does nothing.
                                        // Otherwise entries are matched by value (their display
                                        // name): with A checked and B tapped, A becomes unchecked
                                        // and B checked, and then the list redraws.
                                        if (model.isChecked()) {
                                            return;
                                        }
                                        for (Testmodel testmodel : payTypeList) {
                                            if (!model.getValue().equals(testmodel.getValue())) {
                                                testmodel.setChecked(false);
                                            } else {
                                                testmodel.setChecked(true);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        payRecyclerView.setAdapter(payTypeAdapter);
                        closeTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isClose1) {
                                    isClose1 = false;
                                } else {
                                    isClose1 = true;
                                }
                            }
                        });
                        // Closes the dialog without starting a payment.
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setHeight(400)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    private void getPayInfo() {
        // Sends the chosen payType with the stored order number; the reply comes back in
        // getOrderInofOk.
        if (orderNo == null || "".equals(orderNo)) {
            Toasty.warning(mContext, "无法获取订单,支付失败").show();
            return;
        }
        showLoading("订单支付中.....");
        AppPayOrderVO appPayOrderVO = new AppPayOrderVO();
        appPayOrderVO.setPayType(payType);
        appPayOrderVO.setExternalTraceNo(orderNo);
        orderPrensent.payOrder(appPayOrderVO);
    }

    private void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void getOrderOk(OrderResultModel result) {
    }

    @Override
    public void getOrderFail(String errorMsg) {
    }

    @Override
    public void getOrderDetailOk(OrderDetail orderDetail) {
    }

    @Override
    public void loadOrderPriceOk(OrderPriceModel orderResultModel) {

    }

    @Override
    public void getPayListOk(List<PayItem> models) {
        // An empty or null reply returns without a dialog and leaves the old entries in place.
        if (models == null || models.size() == 0) {
            return;
        }
        if (payTypeList != null && payTypeList.size() > 0) {
            payTypeList.clear();
        }
        // Each item's name becomes the display value and its value becomes itemFlag; the first
        // entry is then preselected, so confirming without a tap pays with the first item's flag.
        for (PayItem payItem : models) {
            Testmodel testmodel = new Testmodel();
            testmodel.setValue(payItem.getName());
            testmodel.setItemFlag(payItem.getValue());
            payTypeList.add(testmodel);
        }

        if (payTypeList == null || payTypeList.size() == 0) {
            Toasty.warning(mContext, "暂无可选的支付方式").show();
            return;
        }
        payTypeList.get(0).setChecked(true);
        showPaySelectDialog();
    }

    @Override
    public void getOrderInofOk(BaseAlipayBean baseAlipayBean) {
        // Only payType 1 goes on to toPay; for any other type nothing more happens here and
        // isPaying stays false.
        hideLoading();
        if (baseAlipayBean == null) {
            return;
        }
        if (payType == 1) {
            toPay(baseAlipayBean);
        }
    }

    private void toPay(BaseAlipayBean baseAlipayBean) {
        // Looks up the PayInter behind the ARouter route and starts payment with this activity;
        // the boolean it returns decides whether onResume will ask about the result.
        isPaying = ((PayInter) ARouter.getInstance().build("/quma/PayImpl").navigation()).payInfo(baseAlipayBean, this);
    }

    @Override
    public void getOrderListOk(WinOrderModel orderListModel) {
        hideLoading();
        // Only a refresh drops the loaded pages; loading more appends to them
        if (current == 1 && orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
        // With no response, a refresh clears the list and a load-more only stops the loader, with
        // current left at the page it asked for.
        if (orderListModel == null) {
            if (current == 1) {
                refreshLayout.finishRefresh();
                orderAdapter.setDatas(orderList);
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        List<WinOrderModel.RecordsBean> records = orderListModel.getRecords();

        if (current == 1) {
            if (records == null || records.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
            }
            refreshLayout.finishRefresh(500);
            // From here on, orderList is the response's own list, or a new empty one when the
            // response has none, and later pages are appended into it.
            orderList = records != null ? records : new ArrayList<>();
            orderAdapter.setDatas(orderList);
        } else {
            // An empty page switches the footer to its no-more-data state without lowering
            // current; onRefresh clears that state again. For example, if a request for page 3
            // returns nothing, current stays 3 until the next refresh.
            if (records == null || records.size() == 0) {
                refreshLayout.setNoMoreData(true);
                return;
            }
            refreshLayout.finishLoadMore(500);
            orderList.addAll(records);
            orderAdapter.setDatas(orderList);
        }
    }

    @Override
    public void getOrderListFail(String errorMsg) {
        hideLoading();
        // A failed refresh leaves current at 1; a failed load-more rolls back the page, so if
        // onLoadMore raised current from 2 to 3, it returns to 2.
        if (current == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            current--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtil.warning(mContext, errorMsg);
    }

    @Override
    public void refundOk(String success) {
        hideLoading();
        // Only a non-empty reply counts as success and reloads from page 1; an empty one just
        // hides the loading view.
        if (success != null && !"".equals(success)) {
            ToastUtil.success(mContext, "取消订单成功");
            current = 1;
            getOrderList();
        }
    }

    @Override
    public void refundFail(String errorMsg) {
        hideLoading();
        ToastUtil.warning(mContext, errorMsg);
    }

    @Override
    public void onGetUserVIP(UserIdentityBean userIdentityBean) {

    }

    @Override
    public void onGerUserVIPFailt(String errMsg) {

    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so that getOrderList asks for the next page.
        current++;
        getOrderList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data state set by getOrderListOk so that load-more works again after
        // the list is reloaded.
        refreshLayout.setNoMoreData(false);
        current = 1;
        getOrderList();
    }
}
