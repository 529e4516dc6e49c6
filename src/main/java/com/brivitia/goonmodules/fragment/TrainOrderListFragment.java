/*
 * Lists the member's train orders with pull-to-refresh and paged loading, and lets an order row
 * start payment. Paging also keeps pages, the total page count taken from each successful answer,
 * so load-more stops once that count is reached. Payment runs as a chain of presenter calls.
 * GoAliPay checks the order status, getOrderStatus asks for pay data, and paySuccess hands that
 * data to a PayInters implementation found through ARouter. onResume then asks the user whether
 * payment went through and reloads the list on yes.
 */
package com.brivitia.goonmodules.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.TrainOrderListAdapter;
import com.brivitia.goonmodules.base.BaseMVPFragment;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.TrainOrderBean;
import com.brivitia.goonmodules.model.TrainOrderListModel;
import com.brivitia.goonmodules.presenter.TrainOrderListPresent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.goonmodules.utils.SpacesItemDecoration;
import com.brivitia.goonmodules.utils.Topay;
import com.brivitia.goonmodules.view.TrainOrderListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainOrderListFragment extends BaseMVPFragment<TrainOrderListPresent> implements TrainOrderListView , Topay {
    private RecyclerView mRcView;
    private TrainOrderListAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private int page = 1;
    private TrainOrderListPresent mPresent;
    private List<TrainOrderBean> orders;
    private TextView mNothing;
    /**
     * Total page count from the last successful answer. It is 0 until the first page arrives, so
     * load-more stops at once before then.
     */
    private int pages;
    /**
     * Order number kept from GoAliPay until getOrderStatus uses it for the pay request.
     */
    private String mOrderNum;
    /**
     * Set from the result of payInfo; while it is true, the next onResume asks the user whether
     * payment succeeded.
     */
    private boolean isPaying;

    @Override
    public void initData() {
        showLoading("加载中....");
        loadData(1);
        // The adapter receives this fragment as its Topay callback.
        mAdapter = new TrainOrderListAdapter(context, this);
        mRcView.setLayoutManager(new LinearLayoutManager(context));
        mRcView.addItemDecoration(new SpacesItemDecoration(5));
        mRcView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The old page is compared before the increment. With pages 3 and page 1, the test
                // passes and page 2 is requested. From page 3 on, the test fails and a toast takes
                // the place of the request.
                if (page++ < pages) {
                    loadMoreData(page);
                } else {
                    mRefreshLayout.finishLoadMore();
                    ToastUtil.warning(context,"没有更多的数据了");
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData(1);
            }
        });
    }

    private void loadData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagesize", 10);
        params.put("page", page);
        params.put("memberId", CommomUtil.getId(context));
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.getTrainOrderList(map);
    }

    private void loadMoreData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagesize", 10);
        params.put("page", page);
        params.put("memberId", CommomUtil.getId(context));
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.getTrainOrderListMore(map);
    }

    @Override
    public void initView() {
        mRefreshLayout = baseView.findViewById(R.id.refreshLayout);
        mRcView = baseView.findViewById(R.id.orderTrainListRecycle);
        mNothing = baseView.findViewById(R.id.tv_no_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_train_orderlist;
    }

    @Override
    protected TrainOrderListPresent createPresenter() {
        mPresent = new TrainOrderListPresent(this);
        return mPresent;
    }

    @Override
    public void getTrainOrderListSuccess(TrainOrderListModel trainOrderListModel) {
        hideLoading();
        mRefreshLayout.finishRefresh();
        // A null model or an empty order list shows the empty-state text and leaves pages as it
        // was.
        if (trainOrderListModel != null && trainOrderListModel.getOrders().size() > 0) {
            orders = trainOrderListModel.getOrders();
            mAdapter.setData(orders);
            pages = trainOrderListModel.getTotalPage();
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
            return;
        }
        mRefreshLayout.setVisibility(View.GONE);
        mNothing.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTrainOrderListFailed(String msg) {
        hideLoading();
        mRefreshLayout.finishRefresh();

    }

    @Override
    public void getTrainOrderListMoreSuccess(TrainOrderListModel trainOrderListModel) {
        if (trainOrderListModel != null && trainOrderListModel.getOrders().size() > 0) {
            List<TrainOrderBean> orders = trainOrderListModel.getOrders();
            mAdapter.addData(orders);
            pages = trainOrderListModel.getTotalPage();
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getTrainOrderListMoreFailed(String msg) {
        // Moves page back so the next load-more asks for the same page number again.
        page--;
        mRefreshLayout.finishLoadMore();
        ToastUtil.warning(context, "没有更多的数据了");
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        hideLoading();

        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // A message starting with 请等待 keeps the list visible and is itself shown as the toast. Any
        // other error on page 1 swaps the list for the empty-state text.
        if (page == 1 && !baseModel.getMsg().startsWith("请等待")) {
            mRefreshLayout.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
        }
        if (baseModel.getMsg().startsWith("请等待")) {
            ToastUtil.warning(context, baseModel.getMsg());
        } else {
            ToastUtil.warning(context, "没有更多的数据了");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while isPaying is set, such as on coming back after toPay. Either
        // button clears the flag, and confirm reloads from page 1 so order states are fetched
        // again.
        if (isPaying) {
            new AlertDialog.Builder(context)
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
                            page = 1;
                            loadData(1);
                        }
                    }).create().show();
        }
    }

    /**
     * Sends the order id and number with bid 4 through ParamsUtils.requestTravel; the answer
     * arrives in getOrderStatus or getOrderStatusFail.
     */
    private void checkOrderStatus(String orderNo, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", 4);
        params.put("orderId", id);
        params.put("orderNo", orderNo);

        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.checkOrderStatus(map);
    }

    /**
     * Unlike the other requests, these parameters go to the presenter without
     * ParamsUtils.requestTravel; the answer arrives in paySuccess or payFailed.
     */
    private void goAliPay(String orderNum, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("externalTraceNo", orderNum);
        params.put("orderType", type);
        mPresent.payOrder(params);
    }

    private void toPay(BaseAlipayBean baseAlipayBean) {
        // The PayInters implementation is looked up by the ARouter path /quma/PayImpl, and context
        // must be an Activity for the cast to succeed.
        PayInters orderTxsServerCallBack = (PayInters) ARouter.getInstance()
                .build("/quma/PayImpl")
                .navigation();
        isPaying = orderTxsServerCallBack.payInfo(baseAlipayBean, (Activity) context);
    }

    @Override
    public void GoAliPay(String mOrderNum, int mId) {
        // The order number is kept in a field because getOrderStatus receives only the status
        // bean.
        this.mOrderNum=mOrderNum;
        showLoading();
        checkOrderStatus(mOrderNum, mId);
    }

    @Override
    public void getOrderStatus(CheckOrderStatus bean) {
        hideLoading();
        // Only an order whose status check passes goes on to the pay request with orderType 5;
        // otherwise the user is told the payment window has timed out.
        if (bean.isCheckstatus()) {
            showLoading();
            goAliPay(mOrderNum, 5);
        }else{
            ToastUtil.warning(context,"订单支付状态已超时");
        }
    }

    @Override
    public void getOrderStatusFail(String msg) {
        hideLoading();
        ToastUtil.warning(context,msg);
    }

    @Override
    public void paySuccess(BaseAlipayBean baseAlipayBean) {
        hideLoading();
        // A null pay bean ends the flow once the loading dialog is closed, and isPaying stays
        // unchanged.
        if (baseAlipayBean==null){
            return;
        }
        toPay(baseAlipayBean);
    }

    @Override
    public void payFailed(String msg) {
        hideLoading();
        ToastUtil.warning(context,msg);
    }
}
