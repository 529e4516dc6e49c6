/*
 * Shows one flight order's details and lets the user cancel, pay for, refund or change it,
 * depending on the order status the server reports. initData reads the order from the launching
 * intent and asks OrderDetailPresent for details; the presenter answers through the OrderView
 * callbacks, and reFreshUI redraws the screen and decides which two button labels appear. Button
 * clicks open dialogs or the date picker. Close events arriving on the EventBus carry an id that
 * picks the cancel, close, refund or change request to send. While the status is "0", a
 * ScanRunnable on its own HandlerThread re-requests the details every 2 seconds until another
 * status arrives. Paying goes through a PayInters found by ARouter, and onResume later asks the
 * user whether payment went through.
 */
package com.brivitia.goonmodules.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.AdapterFlightInfo;
import com.brivitia.goonmodules.adapter.AdapterPassengerInfo;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.CancelTipDialog;
import com.brivitia.goonmodules.dialog.ChangeDialog;
import com.brivitia.goonmodules.dialog.RefundDialog;
import com.brivitia.goonmodules.model.Attachment;
import com.brivitia.goonmodules.model.ChangeApplyModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.Close;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.OrderDetailsModel;
import com.brivitia.goonmodules.model.Passenger;
import com.brivitia.goonmodules.model.RefundModel;
import com.brivitia.goonmodules.model.segmentinfo;
import com.brivitia.goonmodules.presenter.OrderDetailPresent;
import com.brivitia.goonmodules.utils.MyListView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.goonmodules.view.OrderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情界面
 **/
public class OrdersDetailActivity extends BaseMVPActivity<OrderDetailPresent> implements OrderView, View.OnClickListener, OnSureLisener {

    /**
     * mCancle and mPay are reused for two actions each; onClick tells them apart only by the label
     * reFreshUI last set.
     */
    private Button mBack, mPay, mCancle;

    private TextView mOrderId, mCreateTime, mOrderStatus, mTotal, mTpaytime;

    /**
     * mButton holds the cancel and pay buttons, and mPayTime is the payment-time row; reFreshUI
     * shows or hides both per status.
     */
    private LinearLayout mButton, mPayTime;

    private ImageView mStatus;

    private Context mContext;

    private MyListView mFlight, mPassenger;

    private AdapterFlightInfo mAdapter;

    private AdapterPassengerInfo mAdapters;

    /**
     * Set from the server's detail response in reFreshUI, not from the intent.
     */
    private String orderNum;

    private List<segmentinfo> mSegmentList = new ArrayList<>();

    private List<Passenger> mPassengerList = new ArrayList<>();

    /**
     * Order passed in under the "data" extra; its orderid and ordernumber key every request this
     * screen sends, so it must be non-null before any request helper runs.
     */
    private FlightOrderModel mOrderModel;

    /**
     * Assigned in createPresenter, so it is set before initData sends the first request.
     */
    private OrderDetailPresent mPresent;

    private AVLoadingIndicatorView mLoading;

    /**
     * Non-null only while polling for status "0"; reFreshUI uses the null check to avoid starting
     * a second poller.
     */
    private ScanRunnable scanRunnable;

    /**
     * Written by the ScanRunnable constructor and bound to that runnable's own HandlerThread
     * looper; it stays null until the first poller is built.
     */
    private Handler scanHandler;

    /**
     * Set from PayInters.payInfo in toPay. onResume uses it to ask for confirmation once the user
     * returns from the payment flow.
     */
    private boolean isPaying;

    /**
     * Change date chosen in onSure as "yyyy-MM-dd", sent later with the id 3 Close event.
     */
    private String cardDate;

    @Override
    public void initData() {
        // Any missing intent, bundle or "data" extra makes the method return with no request sent,
        // and the screen keeps its layout defaults.
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        mOrderModel = (FlightOrderModel) bundle.getSerializable("data");
        if (null == mOrderModel) {
            return;
        }
        Log.d("OrderDebug", "id:"+mOrderModel.getOrderid());
        Log.d("OrderDebug", "num:"+mOrderModel.getOrdernumber());
        // The loading shown here is hidden by getOrderDetails or getOrderFailed.
        showLoading("加载中....");
        getOrderDetail();
    }

    /**
     * 获取订单详情信息
     */
    private void getOrderDetail() {
        // Also called every 2 seconds from ScanRunnable's background thread, and again after a
        // successful cancel.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderid", mOrderModel.getOrderid());
        paramsMap.put("memberid", CommomUtil.getId(this));
        paramsMap.put("ordernumber", mOrderModel.getOrdernumber());
        // ParamsUtils.requestTravel wraps the business parameters with the app id and secret into
        // the map the presenter sends.
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", paramsMap);
        mPresent.getOrderDetails(map);
    }

    /**
     * 申请退票
     */
    private void reFundApply(String remark, List<String> ticketsNumder) {
        // The result returns through refundSuccess or refundFailed. ticketsNumder is passed on as
        // the list received from the Close event.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderid", mOrderModel.getOrderid());
        paramsMap.put("memberid", CommomUtil.getId(this));
        paramsMap.put("refundtype", "1");
        paramsMap.put("refundreason", remark);
        paramsMap.put("ticketnumbers", ticketsNumder);
        // Always sends one attachment entry built from a fresh Attachment, holding whatever its
        // getters return for a new object.
        List<Map<String, Object>> mAnnex = new ArrayList<>();
        Map<String, Object> annex = new HashMap<>();
        Attachment attachment = new Attachment();
        annex.put("url", attachment.getUrl());
        annex.put("filename", attachment.getFilename());
        mAnnex.add(annex);
        paramsMap.put("attachments", mAnnex);
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", paramsMap);
        mPresent.reFundApply(map);
    }

    /**
     * 申请改签
     */
    private void changeApply(String remark, List<String> ticketsNumder, String gotime) {
        // The result returns through changeSuccess or changeFailed.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderid", mOrderModel.getOrderid());
        paramsMap.put("memberid", CommomUtil.getId(this));
        // gotime is the cardDate picked in onSure, so the date must be chosen before the change
        // event is handled.
        paramsMap.put("changedate", gotime);
        paramsMap.put("changeremark", remark);
        paramsMap.put("ticketnumbers", ticketsNumder);
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", paramsMap);
        mPresent.changeApply(map);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Binds adapters to the lists as they are at call time; reFreshUI later replaces both
        // lists and both adapters.
        mAdapter = new AdapterFlightInfo(mSegmentList);
        mFlight.setAdapter(mAdapter);

        mAdapters = new AdapterPassengerInfo(mPassengerList);
        mPassenger.setAdapter(mAdapters);
    }

    @Override
    public void initView() {
        // Registers for Close events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mBack = findViewById(R.id.backBtn);
        mCancle = findViewById(R.id.bt_pay_cancle);
        mPay = findViewById(R.id.bt_pay);
        mFlight = findViewById(R.id.flight);
        mPassenger = findViewById(R.id.passenger);
        mOrderId = findViewById(R.id.tv_order_id);
        mCreateTime = findViewById(R.id.tv_create_time);
        mOrderStatus = findViewById(R.id.tv_order_status);
        mTotal = findViewById(R.id.tv_money);
        mButton = findViewById(R.id.ll_button);
        mPayTime = findViewById(R.id.ll_pay_time);
        mTpaytime = findViewById(R.id.tv_pay_time);
        mLoading = findViewById(R.id.avi);
        mStatus = findViewById(R.id.iv_status);
        mBack.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaying is cleared by either button, so the question is asked only once per payment
        // attempt.
        if (isPaying) {
            new AlertDialog.Builder(this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    isPaying = false;
                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                // On confirmation, opens the order list and closes this screen
                                // instead of refreshing it.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    isPaying = false;
                                    getOrderList();
                                    finish();
                                }
                            })
                    .create()
                    .show();
        }
    }

    /**
     * 打开订单列表
     */
    private void getOrderList() {
        Intent intent = new Intent(this, OrdersListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The cancel and pay buttons act on their current labels; a label matching none of the
        // four strings does nothing.
        int viewId = view.getId();
        if (viewId == R.id.backBtn) {
            finish();
        } else if (viewId == R.id.bt_pay_cancle) {
            // "我要取消" is set for status "1" and "我要退票" for status "3". Both dialogs here are given
            // the current passenger list.
            if ("我要取消".equals(mCancle.getText())) {
                CancelTipDialog cancelTipDialog = new CancelTipDialog(this);
                cancelTipDialog.show();
                return;
            }
            if ("我要退票".equals(mCancle.getText())) {
                RefundDialog mRefund = new RefundDialog(this);
                mRefund.setData(mPassengerList);
                mRefund.show();
                return;
            }
        } else if (viewId == R.id.bt_pay) {
            // Paying first checks the order status with the server; getOrderStatus continues to
            // payment only if the check passes.
            if ("我要支付".equals(mPay.getText())) {
                showLoading();
                checkOrderStatus();
                return;
            }
            if ("我要改签".equals(mPay.getText())) {
                showDateSelect("请选择改签的日期");
                return;
            }
        }
    }


    /**
     * 日期选择回调
     */
    @Override
    public void onSure(Date date) {
        if (date != null) {
            //日期选择格式
            SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd");
            cardDate = inputSdf.format(date);//改签日期
            long timeLong = SimpleDateUtil.getCurTimeLong();//当前时间的时间戳
            // The comparison is strict: the change dialog opens only when the current timestamp is
            // below the value derived from the chosen date; otherwise a warning is shown and
            // nothing is sent.
            long stringToData = SimpleDateUtil.getStringToData(cardDate);
            if (timeLong < stringToData) {
                ChangeDialog changeDialog = new ChangeDialog(this);
                changeDialog.setData(mPassengerList);
                changeDialog.show();
            } else {
                ToastUtil.warning(this, "改签时间不得小于当前时间");
            }
        }
    }

    /**
     * 日期选择控件
     */
    private void showDateSelect(String title) {
        // The result arrives through onSure, since the activity registers itself as the sure
        // listener.
        DatePickDialog dialog = new DatePickDialog(this);
        // Year range limit passed to the picker; the change listener is cleared so only the final
        // choice is reported.
        dialog.setYearLimt(50);
        dialog.setTitle(title);
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(this);
        dialog.show();
    }

    @Override
    public void getOrderStatus(CheckOrderStatus checkOrderStatus) {
        hideLoading();
        // A passing check keeps the loading shown and requests payment data for the order number
        // with order type 4. A failing check reports that the payment window has timed out.
        if (checkOrderStatus.isCheckstatus()) {
            showLoading();
            goAliPay(mOrderModel.getOrdernumber(), 4);
        } else {
            ToastUtil.warning(this, "订单支付状态已超时");
        }
    }

    @Override
    public void getOrderStatusFail(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }

    /**
     * 检查订单状态
     */
    private void checkOrderStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Uses the key "orderId" with bid 2, unlike the "orderid" key of the other requests.
        paramsMap.put("bid", 2);
        paramsMap.put("orderId", mOrderModel.getOrderid());
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", paramsMap);
        mPresent.checkOrderStatus(map);
    }

    /**
     * Sent to the presenter without requestTravel wrapping; the reply arrives in paySuccess or
     * payFailed.
     */
    private void goAliPay(String externalTraceNo, int ordertype) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("externalTraceNo", externalTraceNo);
        paramsMap.put("orderType", ordertype);
        mPresent.payOrder(paramsMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPersonsEvent(Close close) {
        // Id 0 cancels the order and id 1 just closes the screen. Id 2 sends a refund request and
        // id 3 sends a change request, each with the reason and ticket numbers the event carries.
        // Other ids are ignored.
        if (close.getId() == 0) {
            showLoading("取消中...");
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("orderid", mOrderModel.getOrderid());
            paramsMap.put("memberid", CommomUtil.getId(this));
            Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", paramsMap);
            mPresent.cancelOrder(map);
        } else if (1 == close.getId()) {
            finish();
        } else if (2 == close.getId()) {
            showLoading("申请中...");
            reFundApply(close.getReason(), close.getTicketsNumder());
        } else if (3 == close.getId()) {
            showLoading("申请中...");
            // Relies on cardDate set by onSure; without a prior date pick it is sent as null.
            changeApply(close.getReason(), close.getTicketsNumder(), cardDate);
        }
    }

    @Override
    protected OrderDetailPresent createPresenter() {
        // Kept in mPresent as well so the request helpers can call it directly.
        mPresent = new OrderDetailPresent(this);
        return mPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void getOrderDetails(OrderDetailsModel orderDetails) {
        hideLoading();
        // A null detail only hides the loading and leaves the screen as it was.
        if (null != orderDetails) {
            reFreshUI(orderDetails);
        }
    }

    private void reFreshUI(OrderDetailsModel orderDetails) {
        // Lists and adapters are rebuilt on each refresh, so every 2-second poll rebinds both
        // lists.
        orderNum = orderDetails.getOrdernumber();
        mTotal.setText("¥" + orderDetails.getTotalpayfee());
        mOrderId.setText(orderDetails.getOrdernumber());
        mCreateTime.setText(orderDetails.getCreatetime());
        mTpaytime.setText(orderDetails.getPaytime());
        //航段信息
        mSegmentList = orderDetails.getSegmentinfos();
        mAdapter = new AdapterFlightInfo(mSegmentList);
        mFlight.setAdapter(mAdapter);
        //乘机人信息
        mPassengerList = orderDetails.getPassengers();
        mAdapters = new AdapterPassengerInfo(mPassengerList);
        mPassenger.setAdapter(mAdapters);
        // Each branch sets the status text and icon, the button and pay-time visibility, and
        // button labels where actions apply. Every branch except "0" stops and clears the poller.
        // Example: a response with "1" shows "我要取消"/"我要支付" and ends polling.
        String orderstatus = orderDetails.getOrderstatus();
        //订单状态 -1.订单出错 0.下单确认中 1.待支付 2.已支付待出票 3.出票成功/完成 4.已取消 5.已退款
        switch (orderstatus) {
            // Still confirming: buttons are hidden and the loading indicator runs while polling
            // continues.
            case "0":
                mOrderStatus.setText("订单确认中...");
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mLoading.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
                mPayTime.setVisibility(View.GONE);
                if (null == scanRunnable) {
                    // The constructor must run first because it creates scanHandler; on the first
                    // poll scanHandler is still null before this line.
                    scanRunnable = new ScanRunnable();
                    scanHandler.post(scanRunnable);
                }
                break;
            // Only this status offers cancel and pay.
            case "1":
                mOrderStatus.setText("订单待支付");
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mPayTime.setVisibility(View.GONE);
                mCancle.setText("我要取消");
                mPay.setText("我要支付");
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case "2":
                mOrderStatus.setText("订单已支付待出票");
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mPayTime.setVisibility(View.VISIBLE);
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            // Only this status offers refund and change, and the pay-time row is shown.
            case "3":
                mOrderStatus.setText("订单出票完成");
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mPayTime.setVisibility(View.VISIBLE);
                mCancle.setText("我要退票");
                mPay.setText("我要改签");
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case "4":
                mOrderStatus.setText("订单已取消");
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mPayTime.setVisibility(View.GONE);
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case "5":
                mOrderStatus.setText("订单已退款");
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mPayTime.setVisibility(View.GONE);
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            // Covers "-1" and any value not listed; the total stays visible while the buttons are
            // hidden.
            default:
                mOrderStatus.setText("订单出错");
                mStatus.setBackgroundResource(R.mipmap.status_wrong);
                mTotal.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                if (null != scanRunnable) {//暂停定时任务
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;

        }
    }

    @Override
    public void getOrderFailed(String msg) {
        hideLoading();
    }

    @Override
    public void paySuccess(BaseAlipayBean baseAli) {
        hideLoading();
        // A null payment bean only hides the loading, and isPaying stays unchanged.
        if (null == baseAli) {
            return;
        }
        toPay(baseAli);
    }

    @Override
    public void payFailed(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }

    @Override
    public void canCelSuccess() {
        hideLoading();
        ToastUtil.info(this, "取消成功");
        // Reloads the details so the screen shows the status after cancellation.
        getOrderDetail();
    }

    @Override
    public void canCelFailed() {
        hideLoading();
        ToastUtil.info(this, "取消失败");
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        hideLoading();
        ToastUtil.warning(this, baseModel.getMsg());
    }

    @Override
    public void refundSuccess(RefundModel refundmodel) {
        hideLoading();
        if (refundmodel != null) {
            ToastUtil.info(this, "退票申请成功");
            Intent intent = new Intent(mContext, RefundDetailActivity.class);
            Bundle bundle = new Bundle();
            // The refund's applyid goes in as orderid under "data", the same key initData reads.
            FlightOrderModel flightOrderModel = new FlightOrderModel();
            flightOrderModel.setOrderid(refundmodel.getApplyid());
            bundle.putSerializable("data", flightOrderModel);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.warning(this, "数据异常");
        }
    }

    @Override
    public void refundFailed() {
        hideLoading();
        ToastUtil.warning(this, "退票申请失败");
    }

    @Override
    public void changeSuccess(ChangeApplyModel changeApplyModel) {
        hideLoading();
        if (changeApplyModel != null) {
            ToastUtil.warning(this, "改签申请成功");
            Intent intent = new Intent(mContext, ChangeDetailActivity.class);
            Bundle bundle = new Bundle();
            // Passes the change id and change order number in the orderid and ordernumber fields.
            FlightOrderModel flightOrderModel = new FlightOrderModel();
            flightOrderModel.setOrderid(changeApplyModel.getChangeid());
            flightOrderModel.setOrdernumber(changeApplyModel.getChangeordernumber());
            bundle.putSerializable("data", flightOrderModel);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.warning(this, "数据异常");
        }
    }

    @Override
    public void changeFailed() {
        hideLoading();
        ToastUtil.warning(this, "改签申请失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller's thread so it does not keep requesting after the screen is gone.
        if (null != scanRunnable) {
            scanRunnable.exit();
        }
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);
    }

    private void toPay(BaseAlipayBean payBean) {
        // PayInters is resolved by route path through ARouter; its payInfo result decides whether
        // onResume asks for confirmation.
        PayInters payInters= (PayInters) ARouter.getInstance().build("/quma/PayImpl").navigation();
        isPaying = payInters.payInfo(payBean,this);
    }

    /**
     * 在后台线程中每2秒轮询一次订单详情
     */
    class ScanRunnable implements Runnable {
        /**
         * Each instance owns one HandlerThread, so each restart of polling starts a new thread.
         */
        HandlerThread handlerThread = new HandlerThread("ScanRunnable");

        /**
         * Starts the thread and replaces scanHandler with a handler on its looper, so later posts
         * run on this thread.
         */
        ScanRunnable() {
            handlerThread.start();
            scanHandler = new Handler(handlerThread.getLooper());
        }

        /**
         * Quitting the looper drops the pending delayed post, which ends the 2-second cycle.
         */
        void exit() {
            handlerThread.quit();
        }

        @Override
        public void run() {
            // Stops rescheduling once the activity is finishing, even if exit was not called.
            if (isFinishing())
                return;
            getOrderDetail();
            // Reposts itself on the same handler, so details are requested every 2 seconds until
            // exit or finishing.
            scanHandler.postDelayed(this, 2000);
        }
    }
}
