/*
 * Shows one train order and drives its follow-up actions: the order from the intent is sent to
 * TrainOrderDetailPresent, and setData turns each reply into status text, icons, a passenger list
 * and action buttons. While the status is 0, a background thread re-requests details every 2
 * seconds; in status 1, a 1-second countdown runs to 20 minutes after the seat-hold time and then
 * cancels automatically. Button clicks and EventBus TrainOperate events send cancel, confirm,
 * refund, change and payment requests, and each successful cancel, confirm or refund reply reloads
 * the details. Payment goes checkOrderStatus, goAliPay, toPay, then an onResume prompt.
 */
package com.brivitia.goonmodules.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.TrainDetaiPassengeAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.CancelTrainOrderDialog;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.TrainCancelModel;
import com.brivitia.goonmodules.model.TrainChangeApplyModel;
import com.brivitia.goonmodules.model.TrainConfirmModel;
import com.brivitia.goonmodules.model.TrainOperate;
import com.brivitia.goonmodules.model.TrainOrderDetailsModel;
import com.brivitia.goonmodules.model.TrainPassenge;
import com.brivitia.goonmodules.model.TrainRefundModel;
import com.brivitia.goonmodules.presenter.TrainOrderDetailPresent;
import com.brivitia.goonmodules.utils.MyListView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.goonmodules.view.TrainOrderDetailView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainOrdersDetailActivity extends BaseMVPActivity<TrainOrderDetailPresent> implements TrainOrderDetailView, View.OnClickListener {

    private Button mPay;
    private Button mBack;
    private Button mCancle;
    /**
     * Countdown handler created by showSpitTime; non-null while the payment countdown runs, and
     * updateThread stops rescheduling once this field is set back to null.
     */
    private Handler handler;
    private MyListView mPassenger;
    private TextView mOrderId;
    private TextView mCreateTime;
    private TextView mOrderStatus;
    private TextView mTotal;
    private TextView mEndTrainport;
    private TextView mEndTime;
    private TextView mDuration;
    private TextView mStartTrainport;
    private TextView mStartTime;
    private TextView mStartTitle;
    private TextView mEndTitle;
    private LinearLayout mButton;
    private TextView mPayMoney;
    private TextView mTicketPrice;
    private TextView mTicketNum;
    private TextView mTicketHint;
    private TextView mTorderFee;
    private LinearLayout mOrderFee;
    private TextView mlookRule;
    private ImageView mStatus;
    private TextView mTimeHint;
    /**
     * Seat-hold time string from the order details; updateThread parses it again on every tick to
     * compute the remaining time.
     */
    private String spareTime;
    private List<TrainPassenge> mPassengers;
    private TrainOrderDetailPresent mPresent;
    private String mTime;
    /**
     * Set from the payment module's return value in toPay; while true, onResume asks the user
     * whether payment succeeded.
     */
    private boolean isPaying;
    private AVLoadingIndicatorView mLoading;
    private FlightOrderModel mOrderModel;
    private TrainDetaiPassengeAdapter mAdapter;
    /**
     * Change parameters received through a TrainOperate event with id 4; applyChange forwards them
     * as they are, so it passes null if no such event arrived first.
     */
    private TrainChangeApplyModel mChangeParams;
    /**
     * Handler on the ScanRunnable's own thread; it is assigned in the ScanRunnable constructor, so
     * it can only be used after one has been created.
     */
    private Handler scanHandler;
    /**
     * Created when status 0 is shown. It is quit and cleared when any other listed status arrives
     * or the activity is destroyed, so a non-null value means polling is active.
     */
    private ScanRunnable scanRunnable;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        mOrderModel = (FlightOrderModel) extras.getSerializable("data");
        showLoading("加载中....");
        getOrderDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent below returns the new intent; the reused
        // activity then reloads the details for the newly passed order.
        setIntent(intent);
        Intent intent2 = getIntent();
        if (intent2 == null) {
            return;
        }
        Bundle extras = intent2.getExtras();
        if (extras == null) {
            return;
        }
        mOrderModel = (FlightOrderModel) extras.getSerializable("data");
        showLoading("加载中....");
        getOrderDetail();
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; while registered, onTrainOperate receives
        // TrainOperate events.
        EventBus.getDefault().register(this);

        mBack = findViewById(R.id.backBtn);
        mCancle = findViewById(R.id.bt_pay_cancle);
        mPay = findViewById(R.id.bt_pay);
        mPassenger = findViewById(R.id.passenger);

        mOrderId = findViewById(R.id.tv_order_id);
        mCreateTime = findViewById(R.id.tv_create_time);
        mOrderStatus = findViewById(R.id.tv_order_status);
        mTotal = findViewById(R.id.tv_money);

        mStartTitle = findViewById(R.id.tv_start_title);
        mStartTime = findViewById(R.id.startTimeText);
        mStartTrainport = findViewById(R.id.startTrainportText);
        mDuration = findViewById(R.id.durationText);

        mEndTitle = findViewById(R.id.tv_end_title);
        mEndTime = findViewById(R.id.endTimeText);
        mEndTrainport = findViewById(R.id.endTrainportText);

        mButton = findViewById(R.id.ll_button);
        mPayMoney = findViewById(R.id.tv_pay_price);

        mTicketPrice = findViewById(R.id.tv_ticket_price);
        mTicketNum = findViewById(R.id.tv_ticket_num);
        mTicketHint = findViewById(R.id.tv_ticket_hint);

        mLoading = findViewById(R.id.avi);
        mOrderFee = findViewById(R.id.ll_order_fee);
        mTorderFee = findViewById(R.id.tv_order_fee);

        mlookRule = findViewById(R.id.lookRuleText);
        mStatus = findViewById(R.id.iv_status);
        mTimeHint = findViewById(R.id.tv_time_hint);


        // Both action buttons share onClick, which chooses the action from each button's current
        // label, not from the order status.
        mBack.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mlookRule.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaying is true only after toPay got a true result, so this prompt appears when the
        // user returns from the payment flow. Either answer clears the flag so the prompt is shown
        // only once. Confirming opens the order list and closes this screen.
        if (isPaying) {
            new AlertDialog.Builder(this).setTitle("支付").setMessage("是否支付成功").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isPaying = false;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isPaying = false;
                    getOrderList();
                    finish();
                }
            }).create().show();
        }
    }

    private void getOrderList() {
        startActivity(new Intent(this, OrdersListActivity.class));
    }


    @Override
    public void onClick(View v) {
        // The labels compared below are the ones setData assigns in the pending-payment branch.
        // The default pay label first checks with the server that the order can still be paid; the
        // confirm-change label confirms the change request. The default cancel label opens
        // CancelTrainOrderDialog; the change-cancel label cancels the change request directly.
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.bt_pay) {
            if ("我要支付".equals(mPay.getText())) {
                showLoading();
                this.checkOrderStatus();
            } else if ("确认改签".equals(mPay.getText())) {
                showLoading();
                confirmChangeApply();
            }
        } else if (id == R.id.bt_pay_cancle) {
            if ("我要取消".equals(mCancle.getText())) {
                new CancelTrainOrderDialog(this).show();
            } else if ("取消改签".equals(mCancle.getText())) {
                showLoading();
                canCelChangeApply();
            }
        } else if (id == R.id.lookRuleText) {
            startActivity(new Intent(this, TrainRuleActivity.class));
        }
    }

    @Override
    public void getOrderStatus(CheckOrderStatus checkOrderStatus) {
        // Reply to checkOrderStatus. A true check status starts the Alipay request for this order
        // number with a fixed order type of 5; otherwise the user is warned that the payment time
        // has run out.
        hideLoading();
        if (checkOrderStatus.isCheckstatus()) {
            showLoading();
            this.goAliPay(mOrderModel.getOrdernumber(), 5);
        } else {
            ToastUtil.warning(this, "订单支付状态已超时");
        }
    }

    @Override
    public void getOrderStatusFail(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }


    private void checkOrderStatus() {
        // Sends bid 4 with the order id and number, wrapped by ParamsUtils.requestTravel with the
        // app key and secret pair. The presenter answers through getOrderStatus or
        // getOrderStatusFail.
        Map<String, Object> map = new HashMap<>();
        map.put("bid", 4);
        map.put("orderId", mOrderModel.getOrderid());
        map.put("orderNo", mOrderModel.getOrdernumber());
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.checkOrderStatus(params);
    }

    private void getOrderDetail() {
        // Shared reload point: it runs on start, on a new intent, after a successful refund,
        // cancel or confirm reply, and every 2 seconds from ScanRunnable. A successful reply
        // reaches setData through getTrainOrderDetails.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderModel.getOrderid());
        map.put("memberId", CommomUtil.getId(this));
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.getTrainOrderDetail(params);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        hideLoading();
        ToastUtil.warning(this, model.getMsg());
    }

    @Override
    protected TrainOrderDetailPresent createPresenter() {
        // Also kept in mPresent so that the request helpers can call presenter methods directly.
        mPresent = new TrainOrderDetailPresent(this);
        return mPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_order_detail;
    }

    @Override
    public void getTrainOrderDetails(TrainOrderDetailsModel model) {
        // A null model only hides the loading indicator, and the screen keeps what it last showed.
        hideLoading();
        if (model != null) {
            setData(model);
        }
    }


    private void setData(TrainOrderDetailsModel model) {
        String orderType = model.getOrderDetails().getOrdertype();
        String payPrice = model.getOrderDetails().getPayprice();
        // Takes the first ten characters as the date, which is the date part of a "yyyy-MM-dd
        // HH:mm" string; a string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String startTitle = model.getOrderDetails().getDeparttime().substring(0, 10);//出发日期
        String endTitle = model.getOrderDetails().getArrivetime().substring(0, 10);//到达日期
        // For order type "2", a pay price below 0.001 counts as free. A price string of "0.00"
        // parses to 0.0 and shows the no-change-fee text instead of "¥0.00". Double.valueOf throws
        // on a null or non-numeric price.
        if ("2".equals(orderType) && Double.valueOf(payPrice) < 0.001) {
            mTotal.setText("无改签费用");
        } else {
            mTotal.setText("¥" + payPrice);
        }
        mOrderId.setText(model.getOrderDetails().getOrdernumber());
        mCreateTime.setText(model.getOrderDetails().getCreatetime());
        mPayMoney.setText("" + model.getOrderDetails().getPayprice());
        mTicketPrice.setText(model.getOrderDetails().getOrderprice());
        // The fee row is shown only for a positive fee; "0" or a negative value hides it.
        if (Double.valueOf(model.getOrderDetails().getOrderfee()) > 0) {
            mOrderFee.setVisibility(View.VISIBLE);
            mTorderFee.setText(model.getOrderDetails().getOrderfee());
        } else {
            mOrderFee.setVisibility(View.GONE);
        }
        //出发时间
        mStartTitle.setText(startTitle);
        mStartTime.setText(model.getOrderDetails().getDepartshorttime());
        mStartTrainport.setText(model.getOrderDetails().getFromstation());
        mDuration.setText(model.getOrderDetails().getCosttimeinfo());

        //到达时间
        mEndTitle.setText(endTitle);
        mEndTime.setText(model.getOrderDetails().getArriveshorttime());
        mEndTrainport.setText(model.getOrderDetails().getTostation());

        mPassengers = model.getOrderDetails().getPassengers();
        String contactMobile = model.getOrderDetails().getContactmobile();
        String trainNo = model.getOrderDetails().getTrainno();
        // isQu is true when any passenger in the list has status "2"; an empty list
        // leaves it false.
        boolean isQu = false;
        for (int i = 0; i < mPassengers.size(); i++) {
            if ("2".equals(mPassengers.get(i).getStatus())) {
                isQu = true;
            }
        }
        // The adapter is rebuilt on every refresh, each poll included, and receives the whole
        // model plus the contact mobile, train number and order type.
        mAdapter = new TrainDetaiPassengeAdapter(this, model, mPassengers, contactMobile, trainNo, orderType);
        mPassenger.setAdapter(mAdapter);
        int ordeStatus = model.getOrderDetails().getOrderstatus();

        // Each listed status sets the status text, icon and the visibility of the hint, buttons
        // and loading indicator, and every listed status other than 0 also stops polling. An
        // unlisted value leaves the views and polling as they were.
        switch (ordeStatus) {
            case 0: //申请订单中
                mOrderStatus.setText("正在努力占座中...");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTicketHint.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                // The null check keeps repeated status-0 replies from starting a second polling
                // thread. The constructor assigns scanHandler before the post below uses it.
                if (scanRunnable == null) {
                    scanRunnable = new ScanRunnable();
                    scanHandler.post(scanRunnable);
                }
                break;
            case 1: //待支付
                mOrderStatus.setText("订单待支付");
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mButton.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mTicketHint.setVisibility(View.GONE);
                // These are the default labels, and the checks below may override them; the last
                // matching check wins. For example, order type "2" with pay price "0" and no
                // passenger in status "2" still ends with the change-cancel and confirm-change
                // labels.
                mCancle.setText("我要取消");
                mPay.setText("我要支付");
                //是否改签
                if (isQu && Double.valueOf(model.getOrderDetails().getOrderfee()) > 0) {
                    mCancle.setText("取消改签");
                    mPay.setText("我要支付");
                } else if (isQu && Double.valueOf(model.getOrderDetails().getOrderfee()) == 0) {
                    mCancle.setText("取消改签");
                    mPay.setText("确认改签");
                }

                if (Double.valueOf(payPrice) < 0.001 && "2".equals(orderType)) {  //免改签费
                    mCancle.setText("取消改签");
                    mPay.setText("确认改签");
                }
                // The labels are final by this point. This matters because, when the hold has
                // already expired, showSpitTime reads the cancel label to choose between
                // cancelling the order and cancelling the change request.
                if (!TextUtils.isEmpty(model.getOrderDetails().getOccupyseattime())) {
                    spareTime = model.getOrderDetails().getOccupyseattime();
                    showSpitTime(spareTime);
                }
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 2: //已支付待出票
                mOrderStatus.setText("已支付待出票");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTicketHint.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 3: //出票完成
                mOrderStatus.setText("出票完成");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mLoading.setVisibility(View.GONE);
                // The pickup-number line and hint appear only when a ticket number is present;
                // otherwise they keep their earlier visibility.
                if (!TextUtils.isEmpty(model.getOrderDetails().getTicketno())) {
                    String ticketNum = model.getOrderDetails().getTicketno();
                    mTicketHint.setVisibility(View.VISIBLE);
                    mTicketNum.setVisibility(View.VISIBLE);
                    mTicketNum.setText("取票号:" + ticketNum);
                }
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 4: //已取消
                mOrderStatus.setText("已取消");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 5: //已退款
                mOrderStatus.setText("已退款");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mTicketHint.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 6: //退款中
                mOrderStatus.setText("退款中");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 7: //预订失败
                mOrderStatus.setText("预订失败");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_wrong);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 8: //出票失败
                mOrderStatus.setText("出票失败");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_wrong);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 9: //取消中
                mOrderStatus.setText("取消中");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 100://抢票中
                mOrderStatus.setText("抢票中");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
            case 101://抢票失败
                mOrderStatus.setText("抢票失败");
                mTimeHint.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.mipmap.status_wrong);
                mTicketHint.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                if (scanRunnable != null) {
                    scanRunnable.exit();
                    scanRunnable = null;
                }
                break;
        }
    }

    private void showSpitTime(String spareTime) {
        // The deadline is the parsed seat-hold time plus 20 minutes (1,200,000 ms). If time
        // remains, a Handler bound to the calling thread's looper starts the countdown. Otherwise
        // the order or change request is cancelled at once; a hold 25 minutes old, for example, is
        // cancelled immediately.
        if (SimpleDateUtil.getStringToDate(spareTime) + 20 * 60 * 1000 - SimpleDateUtil.getCurTimeLong() > 0) {
            handler = new Handler();
            handler.post(updateThread);
            mTimeHint.setVisibility(View.VISIBLE);
        } else {
            //要取消的
            if ("我要取消".equals(mCancle.getText())) {
                showLoading();
                canCelOrder();
            } else {    //改签申请的
                showLoading();
                canCelChangeApply();
            }
        }
    }

    /**
     * Countdown tick: while time remains, it reschedules itself 1 second later and shows the
     * remaining minutes and seconds. It checks handler first, so once that field is null any
     * queued run does nothing.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            if (handler != null) {
                if (SimpleDateUtil.getStringToDate(spareTime) + 20 * 60 * 1000 - System.currentTimeMillis() > 0) {
                    //允许下一次操作
                    handler.postDelayed(updateThread, 1000);
                    //每过1秒钟更新时间
                    long rightTime = (SimpleDateUtil.getStringToDate(spareTime) + 20 * 60 * 1000 - System.currentTimeMillis()) / 1000;
                    // Integer division splits the remaining seconds: 95 seconds gives 95 / 60 = 1
                    // and 95 % 60 = 35, so the text shows "01:35".
                    mTime = String.format("%02d:%02d", rightTime / 60, rightTime % 60);
                    mTimeHint.setText("坐席占座成功，请在" + mTime + "分钟内完成支付");
                } else {
                    //要取消的单子
                    if ("我要取消".equals(mCancle.getText())) {
                        // On expiry it uses the same label test as showSpitTime to pick which
                        // cancel request to send.
                        showLoading();
                        canCelOrder();
                    } else {
                        //要取消的改签订单
                        showLoading();
                        canCelChangeApply();
                    }
                    //停止timer
                    handler.removeCallbacksAndMessages(null);
                    // Clearing the field ends the chain and lets onDestroy skip the callback
                    // removal.
                    handler = null;
                }
            }
        }
    };

    @Override
    public void getTrainOrderFailed(String msg) {
        // Hides the indicator without showing any message.
        hideLoading();
    }

    @Override
    public void applyRefundSuccess(TrainRefundModel model) {
        // The success callbacks share one pattern: hide loading, toast the outcome, then call
        // getOrderDetail so the status and buttons match the server's new state. A null model
        // skips both the toast and the reload.
        hideLoading();
        if (model != null) {
            ToastUtil.info(context, "退票申请成功");
            getOrderDetail();
        }
    }

    @Override
    public void applyRefundFailed(String msg) {
        hideLoading();
        ToastUtil.info(context, msg);
    }

    @Override
    public void cancelChangeApply(TrainCancelModel model) {
        hideLoading();
        if (model != null) {
            // A cancel status of 0 shows the failure text and any other value shows success; the
            // details reload in both cases.
            ToastUtil.info(context, model.getCancelStatus() == 0 ? "取消失败" : "取消成功");
            getOrderDetail();
        }
    }

    @Override
    public void cancelChangeFailed(String msg) {
        hideLoading();
        ToastUtil.info(context, msg);
    }


    @Override
    public void confirmChangeApply(TrainConfirmModel model) {
        hideLoading();
        if (model != null) {
            // The confirm status follows the same rule: 0 means failure, any other value means
            // success.
            ToastUtil.info(context, model.getConfirmStatus() == 0 ? "确认失败" : "确认成功");
            getOrderDetail();
        }
    }

    @Override
    public void confirmChangeFailed(String msg) {
        hideLoading();
        ToastUtil.info(context, msg);
    }


    @Override
    public void cancelOrderApply(TrainCancelModel model) {
        hideLoading();
        if (model != null) {
            ToastUtil.info(context, model.getCancelStatus() == 0 ? "取消订单失败" : "取消订单成功");
            getOrderDetail();
        }
    }

    @Override
    public void cancelOrderFailed(String msg) {
        hideLoading();
        ToastUtil.info(context, msg);
    }

    @Override
    public void paySuccess(BaseAlipayBean payBean) {
        hideLoading();
        // A null pay bean ends the payment flow silently after the indicator is hidden.
        if (payBean == null) {
            return;
        }
        this.toPay(payBean);
    }

    @Override
    public void payFailed(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }

    /**
     * Runs on the main thread. Id 0 refunds the given passenger, 1 opens the change flow, 2
     * cancels the order, and 4 only stores change parameters; other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainOperate(TrainOperate operate) {
        if (operate.getId() == 0) {     //退票
            showLoading();
            this.applyRefund(operate.getPassengeId());
        } else if (1 == operate.getId()) {      //改签
            // No loading indicator is shown here because this only opens another screen.
            this.applyChange();
        } else if (2 == operate.getId()) {      //取消订单
            showLoading();
            this.canCelOrder();
        } else if (4 == operate.getId()) {      //保存改签参数
            mChangeParams = operate.getChangeData();
        }
    }

    private void canCelChangeApply() {
        // This, confirmChangeApply and canCelOrder send the same order id and member id body; they
        // differ only in which presenter method receives it.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderModel.getOrderid());
        map.put("memberId", CommomUtil.getId(this));
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.cancelChangeApply(params);
    }

    private void confirmChangeApply() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderModel.getOrderid());
        map.put("memberId", CommomUtil.getId(this));
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.confirmChangeApply(params);
    }

    private void canCelOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderModel.getOrderid());
        map.put("memberId", CommomUtil.getId(this));
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.cancelOrderApply(params);
    }


    private void applyChange() {
        // Opens TranListActivity in "change" mode and passes mChangeParams under
        // "trainChangeParams".
        Intent intent = new Intent(this, TranListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trainChangeParams", mChangeParams);
        intent.putExtras(bundle);
        intent.putExtra("type", "change");
        startActivity(intent);
    }

    private void goAliPay(String orderNumber, int orderType) {
        //下单或改签支付宝支付
        Map<String, Object> map = new HashMap<>();
        // Unlike the other requests, this map goes to the presenter without the
        // ParamsUtils.requestTravel wrapping; the result arrives in paySuccess or payFailed.
        map.put("externalTraceNo", orderNumber);
        map.put("orderType", orderType);
        mPresent.goAliPay(map);
    }

    private void applyRefund(String passengeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", mOrderModel.getOrderid());
        map.put("memberId", CommomUtil.getId(this));
        // The single passenger id from the event is sent as passengerIds.
        map.put("passengerIds", passengeId);
        Map<String, Object> params = ParamsUtils.requestTravel("YOUR_APP_KEY", "YOUR_APP_SECRET", map);
        mPresent.trainRefundApply(params);
    }

    private void toPay(BaseAlipayBean payBean) {
        // The payment implementation is looked up through ARouter by its path; the boolean that
        // payInfo returns decides whether onResume later asks about the outcome.
        PayInters payInters = (PayInters) ARouter.getInstance().build("/quma/PayImpl").navigation();
        isPaying = payInters.payInfo(payBean, this);
    }




    /**
     * Polls the order details on its own HandlerThread: each run fetches the details and posts
     * itself again 2 seconds later. exit quits the looper, which drops the pending run and ends
     * polling; run also stops once the activity is finishing.
     */
    class ScanRunnable implements Runnable {
        HandlerThread handlerThread = new HandlerThread("ScanRunnable");

        ScanRunnable() {
            handlerThread.start();
            scanHandler = new Handler(handlerThread.getLooper());
        }

        void exit() {
            handlerThread.quit();
        }

        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // Called on the background thread, so the presenter request starts from there rather
            // than from the UI thread.
            getOrderDetail();
            scanHandler.postDelayed(this, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: unregister from the EventBus, stop the polling thread, and
        // remove any pending countdown ticks.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (scanRunnable != null) {
            scanRunnable.exit();
            scanRunnable = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
