/*
 * Shows one flight change request and lets the user cancel it, confirm it or pay its fee. initData
 * reads the order from the intent and asks the presenter for the request's detail. The presenter
 * answers through the OrderChangeDetailView callbacks, and a successful detail reply redraws the
 * screen in reFreshUI. While the status is "0", a ScanRunnable on its own HandlerThread requests
 * the detail every 2 seconds until a later status or onDestroy stops it. Paying first checks the
 * order status, then fetches payment data and hands it to a PayInters service looked up through
 * ARouter; onResume then asks the user whether payment succeeded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.AdapterFlightInfo;
import com.brivitia.goonmodules.adapter.ChangePassengerAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CancelModel;
import com.brivitia.goonmodules.model.ChangeConfirmModel;
import com.brivitia.goonmodules.model.ChangeOrderDetailModel;
import com.brivitia.goonmodules.model.ChangePassenger;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.segmentinfo;
import com.brivitia.goonmodules.presenter.OrderChangeDetailPresent;
import com.brivitia.goonmodules.utils.MyListView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.goonmodules.view.OrderChangeDetailView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 改签申请详情页
 */

public class ChangeDetailActivity extends BaseMVPActivity<OrderChangeDetailPresent> implements OrderChangeDetailView, View.OnClickListener {

    private Button mBack;
    private MyListView mFlight;
    private MyListView mPassenger;
    private AVLoadingIndicatorView mLoading;
    private LinearLayout mChangetype, mCreatetime, ll_button;
    private ImageView mStatus;
    private TextView mOrderId, mApplyTime, mComplete, mOrderStatus, mTotal, mCharge, mChangeType;
    private RelativeLayout rl_segement;
    /**
     * mCancle's label also selects its action in onClick, and reFreshUI sets that label from the
     * change fee.
     */
    private Button mCancle, mPay;
    private Context mContext;

    /**
     * The same instance createPresenter returns to the base class, kept here so requests can be
     * sent directly.
     */
    private OrderChangeDetailPresent mPresent;
    /**
     * Comes from the "data" extra; every request built in this class reads its order id or order
     * number.
     */
    private FlightOrderModel mOrderModel;
    private List<segmentinfo> mSegmentList = new ArrayList<>();
    private List<ChangePassenger> mPassengeList = new ArrayList<>();
    /**
     * Set from the pay service's return value in toPay and cleared by either button of the dialog
     * shown in onResume.
     */
    private boolean isPaying;
    private AdapterFlightInfo mAdapter;
    private ChangePassengerAdapter mPadapter;

    /**
     * Returns early without any request when there is no intent or no extras, leaving mOrderModel
     * null, and every later request reads mOrderModel.
     */
    @Override
    public void initData() {
        Intent getmessage = getIntent();
        if (getmessage == null) {
            return;
        }
        Bundle bundle = getmessage.getExtras();
        if (bundle == null) {
            return;
        }
        mOrderModel = (FlightOrderModel) bundle.getSerializable("data");
        Log.d("ChangeDetail", "id:" + mOrderModel.getOrderid());
        Log.d("ChangeDetail", "num:" + mOrderModel.getOrdernumber());

        // The indicator stays up until getOrderChangeDetailSuccess, getOrderChangeDetailFailed or
        // onErrorCode hides it.
        showLoading("加载中....");

        getChangeDetail();
    }

    /**
     * Called from initData, after each cancel or confirm result, and on every ScanRunnable tick on
     * the polling thread; the reply arrives in getOrderChangeDetailSuccess or
     * getOrderChangeDetailFailed.
     */
    private void getChangeDetail() {

        Map<String, Object> params = new HashMap<>();
        params.put("changeid", mOrderModel.getOrderid());
        params.put("memberid", CommomUtil.getId(this));
        params.put("changeorderno", mOrderModel.getOrdernumber());
        Log.d("ChangeDetail","changeorderno:"+mOrderModel.getOrdernumber());
        // requestTravel takes the app credentials and the parameters, and the map it returns
        // replaces params and is what the presenter sends.
        params = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.getOrderChangeDetail(params);
    }


    @Override
    public void initView() {
        mBack = findViewById(R.id.backBtn);
        ll_button = findViewById(R.id.ll_button);
        mCancle = findViewById(R.id.bt_pay_cancle);
        mPay = findViewById(R.id.bt_pay);
        mFlight = findViewById(R.id.flight);
        mPassenger = findViewById(R.id.passenger);
        mOrderId = findViewById(R.id.tv_order_id);
        mApplyTime = findViewById(R.id.tv_apply_time);
        mComplete = findViewById(R.id.tv_complete_time);
        mOrderStatus = findViewById(R.id.tv_order_status);
        mTotal = findViewById(R.id.tv_money);
        mCharge = findViewById(R.id.tv_fee);
        mLoading = findViewById(R.id.avi);
        mStatus = findViewById(R.id.iv_status);
        mChangetype = findViewById(R.id.ll_change_type);
        mCreatetime = findViewById(R.id.ll_create_time);
        mChangeType = findViewById(R.id.tv_change_type);
        rl_segement = findViewById(R.id.rl_flight_info);

        mBack.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mPay.setOnClickListener(this);
        // Kept as a Context reference to this activity.
        mContext = this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.bt_pay_cancle) {
            if ("我要取消".equals(mCancle.getText())) {

                cancelChange();
            } else if ("确认改签".equals(mCancle.getText())) {

                changeConfirm();
            }
        } else if (id == R.id.bt_pay) {
            // Hidden again in getOrderStatus or getOrderStatusFail.
            showLoading();
            checkOrderStatus();
        }
    }

    private void checkOrderStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", 2);
        params.put("orderId", mOrderModel.getOrderid());
        params = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.checkOrderStatus(params);
    }

    /**
     * Payment goes ahead only when checkstatus is true. The indicator is hidden and then shown
     * again for the payment request, which paySuccess or payFailed hides. Otherwise a timeout
     * warning is shown.
     */
    @Override
    public void getOrderStatus(CheckOrderStatus beans) {
        hideLoading();
        if (beans.isCheckstatus()) {
            showLoading();
            goAliPay(mOrderModel.getOrdernumber(), 6);
        } else {
            ToastUtil.warning(ChangeDetailActivity.this,"订单支付状态已超时");
        }
    }

    @Override
    public void getOrderStatusFail(String error) {
        hideLoading();
        ToastUtil.warning(ChangeDetailActivity.this,error);
    }

    /**
     * 取消改签申请单
     */
    private void cancelChange() {

        Map<String, Object> params = new HashMap<>();
        params.put("changeid", mOrderModel.getOrderid());
        params.put("memberid", CommomUtil.getId(this));
        params = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.cancelChange(params);
    }

    /**
     * 确认改签申请单
     */
    private void changeConfirm() {

        Map<String, Object> params = new HashMap<>();
        params.put("changeid", mOrderModel.getOrderid());
        params.put("memberid", CommomUtil.getId(this));
        params = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.confirmChange(params);
    }

    /**
     * 去支付
     */
    private void goAliPay(String orderNum, int orderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("externalTraceNo", orderNum);
        params.put("orderType", orderType);
        mPresent.payOrder(params);
    }


    /**
     * isPaying is true once toPay has launched a payment, so returning to this screen asks whether
     * it succeeded. Both buttons clear the flag so the dialog is not shown on the next resume.
     * Only "确定" opens OrdersListActivity, and this activity is not finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPaying) {
            new AlertDialog.Builder(this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isPaying = false;

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isPaying = false;

                            getOrderList();

                        }
                    })
                    .create().show();
        }
    }

    private void getOrderList() {
        startActivity(new Intent(this, OrdersListActivity.class));

    }

    /**
     * A null result is ignored. A cancelStatus of 0 shows the failure text and any other value
     * shows success. In both cases the detail is fetched again, so the status and buttons are
     * redrawn.
     */
    @Override
    public void cancelChangeSuccess(CancelModel beans) {
        if (beans != null) {
            ToastUtil.info(ChangeDetailActivity.this,beans.getCancelStatus() == 0 ? "取消失败" : "取消成功");
            getChangeDetail();
        }
    }

    @Override
    public void cancelChangeFailed(String error) {
        ToastUtil.warning(ChangeDetailActivity.this,error);
    }

    @Override
    public void confirmChangeSuccess(ChangeConfirmModel beans) {
        if (beans != null) {
            ToastUtil.info(ChangeDetailActivity.this,beans.getConfirmStatus() == 0 ? "确认失败" : "确认成功");
            getChangeDetail();
        }
    }

    @Override
    public void confirmChangeFailed(String error) {
        ToastUtil.warning(ChangeDetailActivity.this,error);
    }

    /**
     * A null bean only hides the indicator; otherwise the bean is passed on to the pay service
     * through toPay.
     */
    @Override
    public void paySuccess(BaseAlipayBean beans) {
        hideLoading();
        if (beans == null) {
            return;
        }
        toPay(beans);
    }

    @Override
    public void payFailed(String error) {
        hideLoading();
        ToastUtil.warning(ChangeDetailActivity.this,error);
    }

    @Override
    protected OrderChangeDetailPresent createPresenter() {
        mPresent = new OrderChangeDetailPresent(this);
        return mPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_detail;
    }

    @Override
    public void getOrderChangeDetailSuccess(ChangeOrderDetailModel beans) {
        hideLoading();
        if (beans != null) {
            reFreshUI(beans);
        }
    }

    /**
     * Handles statuses "0" to "4"; any other value leaves the status views as they were. The fee
     * block below runs for every status. Example: status "1" with a fee of 50 shows "改签待付款", the
     * button row, "改签手续费: ¥50", the pay button, and a cancel button labelled "我要取消".
     */
    private void reFreshUI(ChangeOrderDetailModel beans) {
        String phone = beans.getMobile();

        mOrderId.setText(beans.getChangeordernumber());
        mApplyTime.setText(beans.getCreatetime());
        mChangeType.setText(beans.getChangetype());
        mComplete.setText(beans.getFinishtime());
        mSegmentList = beans.getChangeSegmentinfos();
        mPassengeList = beans.getChangePassengers();
        // The flight block is hidden when the reply has no segments, and the adapters are rebuilt
        // on every reply.
        if (mSegmentList.size() > 0) {
            rl_segement.setVisibility(View.VISIBLE);
        } else {
            rl_segement.setVisibility(View.GONE);
        }
        mAdapter = new AdapterFlightInfo(mSegmentList);
        mPadapter = new ChangePassengerAdapter(phone, mPassengeList);

        mFlight.setAdapter(mAdapter);
        mPassenger.setAdapter(mPadapter);

        if ("0".equals(beans.getStatus())) {

            mOrderStatus.setText("改签申请中...");
            mStatus.setBackgroundResource(R.mipmap.waitting_status);
            mChangetype.setVisibility(View.GONE);
            mCreatetime.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mTotal.setVisibility(View.GONE);
            mCharge.setVisibility(View.GONE);
            ll_button.setVisibility(View.GONE);
            // The null check keeps one poller running across repeated "0" replies, which the
            // poller itself triggers. The constructor assigns scanHandler before post runs.
            if (scanRunnable == null) {
                scanRunnable = new ScanRunnable();
                scanHandler.post(scanRunnable);
            }
        } else if ("1".equals(beans.getStatus())) {
            mOrderStatus.setText("改签待付款");
            mStatus.setBackgroundResource(R.mipmap.waitting_status);
            mChangetype.setVisibility(View.VISIBLE);
            mCreatetime.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mTotal.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
            ll_button.setVisibility(View.VISIBLE);
            // Quitting the thread also drops the pending delayed tick, so polling stops. Resetting
            // the field to null lets a later "0" reply start a new poller.
            if (scanRunnable != null) {
                scanRunnable.exit();
                scanRunnable = null;
            }
        } else if ("2".equals(beans.getStatus())) {
            mOrderStatus.setText("改签处理中");
            mStatus.setBackgroundResource(R.mipmap.waitting_status);
            mChangetype.setVisibility(View.VISIBLE);
            mCreatetime.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mTotal.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
            ll_button.setVisibility(View.GONE);
            if (scanRunnable != null) {
                scanRunnable.exit();
                scanRunnable = null;
            }
        } else if ("3".equals(beans.getStatus())) {
            mOrderStatus.setText("改签成功");
            mStatus.setBackgroundResource(R.mipmap.status_normal);
            mChangetype.setVisibility(View.GONE);
            mCreatetime.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mTotal.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
            ll_button.setVisibility(View.GONE);
            if (scanRunnable != null) {
                scanRunnable.exit();
                scanRunnable = null;
            }
        } else if ("4".equals(beans.getStatus())) {
            mOrderStatus.setText("改签取消");
            mStatus.setBackgroundResource(R.mipmap.status_normal);
            mChangetype.setVisibility(View.VISIBLE);
            mCreatetime.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mTotal.setVisibility(View.VISIBLE);
            mCharge.setVisibility(View.GONE);
            ll_button.setVisibility(View.GONE);
            if (scanRunnable != null) {
                scanRunnable.exit();
                scanRunnable = null;
            }
        }


        // Decides the price text, whether the pay button is shown, and which action the cancel
        // button runs.
        if (beans.getChangefee() > 0) {
            mTotal.setText("改签手续费: ¥" + beans.getChangefee());
            mPay.setVisibility(View.VISIBLE);
            mCancle.setText("我要取消");
        } else {
            mTotal.setText("已免改签手续费");
            mPay.setVisibility(View.GONE);
            mCancle.setText("确认改签");
        }

    }

    @Override
    public void getOrderChangeDetailFailed(String error) {
        hideLoading();
        ToastUtil.warning(ChangeDetailActivity.this,error);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        hideLoading();
        ToastUtil.warning(ChangeDetailActivity.this,model.getMsg());
    }

    /**
     * Looks up the service by the path "/quma/PayImpl" and casts it to PayInters. The boolean from
     * payInfo becomes isPaying, which onResume reads.
     */
    private void toPay(BaseAlipayBean beans) {
        PayInters payService = (PayInters) ARouter.getInstance().build("/quma/PayImpl").navigation();
        isPaying = payService.payInfo(beans, this);
    }

    /**
     * Reassigned by each ScanRunnable constructor to a Handler on that runnable's own thread.
     */
    private Handler scanHandler;
    private ScanRunnable scanRunnable;

    /**
     * 改签申请中时每 2 秒在后台线程重新拉取详情
     */
    class ScanRunnable implements Runnable {

        /**
         * Each instance owns one thread, started in the constructor. getLooper blocks until the
         * thread's looper exists, so the Handler can be built right after start.
         */
        HandlerThread handlerThread = new HandlerThread("ScanRunnable");

        ScanRunnable() {
            handlerThread.start();
            scanHandler = new Handler(handlerThread.getLooper());
        }

        void exit() {
            handlerThread.quit();
        }

        /**
         * Stops rescheduling once the activity is finishing. Otherwise it requests the detail and
         * reposts itself 2000 ms later on the polling thread.
         */
        @Override
        public void run() {
            if (isFinishing()) return;
            getChangeDetail();
            scanHandler.postDelayed(this, 2000);
        }
    }

    /**
     * Quits the polling thread so no further ticks request the detail after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanRunnable != null) {
            scanRunnable.exit();
            scanRunnable = null;
        }
    }

}
