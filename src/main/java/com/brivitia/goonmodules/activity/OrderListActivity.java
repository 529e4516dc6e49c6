/*
 * Loads and shows the current member's ticket orders in a RecyclerView, using a presenter in an
 * MVP setup. initData builds the request for the first page (page 1, 10 per page, keyed by the
 * stored member id) and passes it to the presenter. The presenter reports back through the
 * OrderListView callbacks. Every callback that handles a result hides the loading indicator that
 * initData showed, then fills the adapter or reports the error.
 */
package com.brivitia.goonmodules.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.OrderListAdapter;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.OrderListModel;
import com.brivitia.goonmodules.model.Ticketorders;
import com.brivitia.goonmodules.presenter.OrderListPresent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.SpacesItemDecoration;
import com.brivitia.goonmodules.utils.Topay;
import com.brivitia.goonmodules.view.OrderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Topay callbacks let the adapter report payment and order-status results to this activity;
 * their bodies are empty here.
 */
public class OrderListActivity extends BaseMVPActivity<OrderListPresent> implements OrderListView, View.OnClickListener, Topay {

    private Button mBack;
    private RecyclerView mView;
    private OrderListAdapter mAdapter;
    private OrderListPresent mPresent;

    private List<Ticketorders> orders = new ArrayList<>();


    @Override
    protected OrderListPresent createPresenter() {
        // Keeps its own reference to the presenter it creates so that initData can call
        // getOrderList on it directly.
        return mPresent = new OrderListPresent(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.backBtn);
        mView = findViewById(R.id.orderListRecycle);
        mBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showLoading("加载中....");
        Map<String, Object> listMap = new HashMap<>();
        listMap.put("pagesize", 10);
        listMap.put("page", 1);
        Log.d("Avery", "memberid:" + CommomUtil.getId(this));
        listMap.put("memberid", CommomUtil.getId(this));
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", listMap);
        // The request is sent before mAdapter is created below. getOrderListSuccess calls
        // mAdapter.setData, so the result must arrive after initData has finished.
        mPresent.getOrderList(map);
        mAdapter = new OrderListAdapter(this, this);
        mView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 5-unit gap between order rows through SpacesItemDecoration.
        mView.addItemDecoration(new SpacesItemDecoration(5));
        mView.setAdapter(mAdapter);
    }

    @Override
    public void getOrderListSuccess(OrderListModel model) {
        hideLoading();
        Log.d("Avery", "OrderListModel:" + model);
        // A null model or an empty list leaves the adapter unchanged, so the list keeps whatever
        // it showed before.
        if (model != null && model.getList().size() > 0) {
            orders = model.getList();
            mAdapter.setData(orders);
        }
    }

    @Override
    public void getOrderListFailed(String string) {
        hideLoading();
        Log.d("Avery", "OrderListModelFailed:" + string);
    }

    @Override
    public void getOrderListMoreSuccess(OrderListModel model) {

    }

    @Override
    public void getOrderListMoreFailed(String string) {

    }

    @Override
    public void GoAliPay(String orderId, int mark) {

    }

    @Override
    public void onErrorCode(BaseModel body) {
        hideLoading();
        ToastUtil.error(this, body.getErrMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    public void paySuccess(BaseAlipayBean body) {

    }

    @Override
    public void payFailed(String msg) {

    }

    @Override
    public void getOrderStatus(CheckOrderStatus checkOrderStatus) {

    }

    @Override
    public void getOrderStatusFail(String msg) {

    }
}
