/*
 * Loads and shows the details of one flight refund. initData takes the FlightOrderModel passed
 * under the extra "data" and shows a loading indicator. It then asks the presenter for the refund
 * detail, keyed by that order's id and the member id. getRefundOrderDetails fills the amount,
 * number and time fields and the segment and passenger lists, then maps the status code to a
 * label, an icon and amount visibility. Each failure callback hides the loader and shows the
 * message as a warning toast.
 */
package com.brivitia.goonmodules.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.AdapterFlightInfo;
import com.brivitia.goonmodules.adapter.RefundPassengerAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.RefundOrderDetailModel;
import com.brivitia.goonmodules.model.RefundPassenger;
import com.brivitia.goonmodules.model.segmentinfo;
import com.brivitia.goonmodules.presenter.RefundDetailPresent;
import com.brivitia.goonmodules.utils.MyListView;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.RefundView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundDetailActivity extends BaseMVPActivity<RefundDetailPresent> implements RefundView, View.OnClickListener {

    /**
     * Assigned only in createPresenter, and getRefundDetail calls through it, so the presenter has
     * to exist before initData runs.
     */
    private RefundDetailPresent mPresent;
    private Button mBack;
    private MyListView mFlight;
    private MyListView mPassenger;
    private AdapterFlightInfo mAdapter;
    private RefundPassengerAdapter mPadapter;
    /**
     * Both lists start empty. They are replaced by the lists from the response, not merged with
     * them.
     */
    private List<segmentinfo> mSegmentList = new ArrayList<>();
    private List<RefundPassenger> mPassengeList = new ArrayList<>();
    private FlightOrderModel mOrderModel;
    private TextView mOrderId;
    private TextView mApplyTime;
    private TextView mComplete;
    private TextView mOrderStatus;
    private TextView mTotal;
    private TextView mCharge;
    private ImageView mStatus;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent or no extras the method returns before the loading indicator is shown. No
        // request is sent and the views keep their layout defaults.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        mOrderModel = (FlightOrderModel) bundle.getSerializable("data");
        Log.d("Dev", "id:" + mOrderModel.getOrderid());
        showLoading("加载中....");
        getRefundDetail();
    }

    private void getRefundDetail() {
        Map<String, Object> params = new HashMap<>();
        // The order id of the passed model is sent as the refund id, next to the stored member id,
        // and both go through ParamsUtils.requestTravel.
        params.put("refundid", mOrderModel.getOrderid());
        params.put("memberid", CommomUtil.getId(this));
        Log.d("Dev", "refundid:" + mOrderModel.getOrderid());
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_AGENT_ID", "YOUR_API_KEY", params);
        mPresent.getRefundDetails(map);
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.backBtn);
        mFlight = findViewById(R.id.flight);
        mPassenger = findViewById(R.id.passenger);
        mOrderId = findViewById(R.id.tv_order_id);
        mApplyTime = findViewById(R.id.tv_apply_time);
        mComplete = findViewById(R.id.tv_complete_time);
        mOrderStatus = findViewById(R.id.tv_order_status);
        mTotal = findViewById(R.id.tv_money);
        mCharge = findViewById(R.id.tv_fee);
        mStatus = findViewById(R.id.iv_status);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        // Every reply path hides the loading indicator that initData showed: this one,
        // getRefundOrderDetails and getRefundOrderFailed.
        hideLoading();
        ToastUtil.warning(this, baseModel.getErrMsg());
    }

    @Override
    protected RefundDetailPresent createPresenter() {
        mPresent = new RefundDetailPresent(this);
        return mPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void getRefundOrderDetails(RefundOrderDetailModel bean) {
        hideLoading();
        if (bean != null) {
            String mobile = bean.getMobile();
            // Plain "¥" plus amount as a default. Status "1" or "3" overwrites it with labelled
            // text, and "0" or "2" hides it.
            mTotal.setText("¥" + bean.getRefundmoney());
            mOrderId.setText(bean.getOrdernumber());
            mApplyTime.setText(bean.getApplytime());
            mComplete.setText(bean.getCompletetime());
            mSegmentList = bean.getSegmentinfos();
            mPassengeList = bean.getRefundPassengers();
            mAdapter = new AdapterFlightInfo(mSegmentList);
            // The passenger adapter also gets the contact mobile from the same response, not from
            // the passed order.
            mPadapter = new RefundPassengerAdapter(mPassengeList, mobile);
            mFlight.setAdapter(mAdapter);
            mPassenger.setAdapter(mPadapter);

            // Status is compared as a string, so only "0" to "3" match. Any other value keeps the
            // plain amount text and leaves the status label, icon and visibility as they were. For
            // example, status "3" with refund 100 and fee 5 shows "已退款" with "退款金额: ¥100" and
            // "退款手续费: ¥5".
            if ("0".equals(bean.getStatus())) {
                mOrderStatus.setText("退票申请中");
                mStatus.setBackgroundResource(R.mipmap.waitting_status);
                mTotal.setVisibility(View.GONE);
                mCharge.setVisibility(View.GONE);
            } else if ("1".equals(bean.getStatus())) {
                mOrderStatus.setText("已退票");
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mTotal.setVisibility(View.VISIBLE);
                mCharge.setVisibility(View.VISIBLE);
                mTotal.setText("退款金额: ¥" + bean.getRefundmoney());
                mCharge.setText("退款手续费: ¥" + bean.getChargemoney());
            } else if ("2".equals(bean.getStatus())) {
                mOrderStatus.setText("退票失败");
                mStatus.setBackgroundResource(R.mipmap.status_wrong);
                mTotal.setVisibility(View.GONE);
                mCharge.setVisibility(View.GONE);
            } else if ("3".equals(bean.getStatus())) {
                mOrderStatus.setText("已退款");
                mStatus.setBackgroundResource(R.mipmap.status_normal);
                mTotal.setVisibility(View.VISIBLE);
                mCharge.setVisibility(View.VISIBLE);
                mTotal.setText("退款金额: ¥" + bean.getRefundmoney());
                mCharge.setText("退款手续费: ¥" + bean.getChargemoney());
            }
        }
        // The emptiness check guards the get(0) used only for this log line, so an empty segment
        // list cannot throw here.
        if (bean != null && bean.getSegmentinfos() != null && !bean.getSegmentinfos().isEmpty()) {
            Log.d("Dev", "refundbean:" + bean.getSegmentinfos().get(0).getArrivecityname());
        }
    }

    @Override
    public void getRefundOrderFailed(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }
}
