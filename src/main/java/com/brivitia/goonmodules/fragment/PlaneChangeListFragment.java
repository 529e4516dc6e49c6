/*
 * Shows a paged list of ticket change orders for the current member and lets the user pay an order
 * from that list. initData asks for page 1 and sets up two gestures: pull-to-refresh, which resets
 * to page 1 and replaces the rows, and load-more, which asks for the next page and appends it. The
 * presenter callbacks stop the refresh animations and switch between the list and the
 * empty-content text. Payment runs as a chain: GoAliPay checks the order status, getOrderStatus
 * requests payment data, and paySuccess hands that data to the routed pay service. When the screen
 * resumes while isPaying is set, a dialog asks the user how the payment went.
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
import com.brivitia.goonmodules.adapter.OrderChangeListAdapter;
import com.brivitia.goonmodules.base.BaseMVPFragment;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.ChangeOrderListModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.Ticketchangeorder;
import com.brivitia.goonmodules.presenter.OrderChangeListPresent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.goonmodules.utils.SpacesItemDecoration;
import com.brivitia.goonmodules.utils.Topay;
import com.brivitia.goonmodules.view.OrderChangeListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaneChangeListFragment extends BaseMVPFragment<OrderChangeListPresent> implements OrderChangeListView,Topay {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRcView;
    private OrderChangeListAdapter mAdapter;
    /**
     * Holds only the rows from the last first-page answer; pages added by load-more go straight
     * into the adapter.
     */
    private List<Ticketchangeorder> mOrder= new ArrayList<>();
    private OrderChangeListPresent mPresent;
    private TextView mNothing;
    /**
     * Last page number requested. Refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page=1;
    /**
     * Keeps the order number between GoAliPay and the status answer, because the status request
     * does not carry it.
     */
    private String mOrderNum;
    /**
     * Set from the pay service's return value; while it is true, every onResume shows the payment
     * prompt.
     */
    private boolean isPaying;


    @Override
    protected OrderChangeListPresent createPresenter() {
        mPresent=new OrderChangeListPresent(this);
        return mPresent;
    }

    @Override
    public void initData() {
        // The indicator shown here is hidden again by the success, failure or error callback.
        showLoading("加载中....");
        loadData(1);
        mAdapter=new OrderChangeListAdapter(context,this);
        mRcView.setLayoutManager(new LinearLayoutManager(context));
        mRcView.addItemDecoration(new SpacesItemDecoration(5));
        mRcView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so that the request carries the next
                // number: with page 1, this asks for page 2.
                page++;
                loadMoreData(page);
                // This ends the load-more animation at once rather than on the answer; the More
                // callbacks end it again when the answer comes.
                mRefreshLayout.finishLoadMore();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page makes later load-more steps continue from page 2.
                page=1;
                loadData(1);
            }
        });
    }

    /**
     * Request body: page size 10, the requested page, and the member id from CommomUtil, wrapped
     * by ParamsUtils.requestTravel before it goes to the presenter.
     */
    public void loadData(int page ) {
        Map<String,Object> map=new HashMap<>();
        map.put("pagesize",10);
        map.put("page",page);
        map.put("memberid", CommomUtil.getId(context));
        Map<String, Object> map1 = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", map);
        mPresent.getOrderChangeList(map1);
    }
    /**
     * Builds the same request as loadData, but getOrderChangeMoreList answers through the More
     * callbacks, which append instead of replacing.
     */
    public void loadMoreData(int page ) {
        Map<String,Object> map=new HashMap<>();
        map.put("pagesize",10);
        map.put("page",page);
        map.put("memberid", CommomUtil.getId(context));
        Map<String, Object> map1 = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", map);
        mPresent.getOrderChangeMoreList(map1);
    }
    @Override
    public void initView() {
        mRefreshLayout=baseView.findViewById(R.id.refreshLayout);
        mRcView=baseView.findViewById(R.id.orderchangeListRecycle);
        mNothing=baseView.findViewById(R.id.tv_no_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plane_changelist;
    }

    @Override
    public void getOrderChangeListSuccess(ChangeOrderListModel model) {
        hideLoading();
        mRefreshLayout.finishRefresh();
        // A null model or an empty list both count as nothing to show, so the list is hidden and
        // the empty text appears.
        if(model!=null&&model.getList().size()>0){
            // The adapter receives the whole first page, which replaces any rows already shown.
            mOrder=model.getList();
            mAdapter.setData(mOrder);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
        }else{
            mRefreshLayout.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getOrderChangeListFailed(String s) {
        hideLoading();
        // On failure the rows and the visibility of the views stay as they were; only the refresh
        // animation stops.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void getOrderChangeListMoreSuccess(ChangeOrderListModel model) {
        // An empty extra page adds nothing and leaves page at its raised value.
        if(model!=null&&model.getList().size()>0){
            List<Ticketchangeorder> order = model.getList();
            mAdapter.addData(order);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getOrderChangeListMoreFailed(String s) {
        // Steps the page back so the next pull asks for the same page again: if page 3 failed,
        // page drops to 2 and the next pull requests 3.
        page--;
        mRefreshLayout.finishLoadMore();
        ToastUtil.warning(context, "没有更多的数据了");
    }

    @Override
    public void onErrorCode(BaseModel model) {
        hideLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if(page==1&&!model.getMsg().startsWith("请等待")){
            mRefreshLayout.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
        }else{
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
        }
        if(model.getMsg().startsWith("请等待")) {
            ToastUtil.warning(context, model.getMsg());
        }else {
            ToastUtil.warning(context, "没有更多的数据了");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Back from the payment app: ask the user whether the payment went through
        if(isPaying) {
            new AlertDialog.Builder(context).setTitle("支付").setMessage("是否支付成功").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  isPaying=false;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isPaying=false;
                    page=1;
                    loadData(1);
                }
            }).create().show();
        }
    }
    /**
     * Sends the order number as externalTraceNo with the given order type; paySuccess or payFailed
     * handles the answer.
     */
    private void goAliPay(String orderNum,int id) {
        Map<String,Object> map=new HashMap<>();
        map.put("externalTraceNo",orderNum);
        map.put("orderType",id);
        mPresent.payOrder(map);
    }
    /**
     * Looks up the pay service by the ARouter path "/quma/PayImpl". The cast requires the context
     * to be an Activity.
     */
    private void toPay(BaseAlipayBean bean) {
        PayInters service=(PayInters)ARouter.getInstance().build("/quma/PayImpl").navigation();
        isPaying = service.payInfo(bean, (Activity) context);
    }

    @Override
    public void paySuccess(BaseAlipayBean alipayBaseBean) {
        hideLoading();
        // A null bean ends the chain quietly: loading is already hidden and no payment or message
        // follows.
        if(alipayBaseBean==null){
            return;
        }
        toPay(alipayBaseBean);
    }

    @Override
    public void payFailed(String msg) {
        hideLoading();
        ToastUtil.warning(context, msg);
    }
    /**
     * Only the second argument is sent, under the key orderId, together with a fixed bid of 2;
     * orderNum is not part of this request.
     */
    private void checkOrderStatus(String orderNum,int orderType) {
        Map<String,Object> map=new HashMap<>();
        map.put("bid",2);
        map.put("orderId",orderType);
        Map<String, Object> map1 = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_KEY", map);
        mPresent.checkOrderStatus(map1);
    }

    @Override
    public void GoAliPay(String OrderNum,int orderId) {
        showLoading();
        mOrderNum = OrderNum;
        checkOrderStatus(OrderNum,orderId);
    }

    @Override
    public void getOrderStatus(CheckOrderStatus model) {
        hideLoading();
        // The loading indicator comes back because a second request follows; this screen passes
        // order type 6.
        if(model.isCheckstatus()){
            showLoading();
            goAliPay(mOrderNum,6);
        }else {
            ToastUtil.warning(context, "订单支付状态已超时");
        }
    }

    @Override
    public void getOrderStatusFail(String s) {
        hideLoading();
        ToastUtil.warning(context, s);
    }
}
