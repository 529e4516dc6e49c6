/*
 * Shows the member's refund orders in a pull-to-refresh list, fetched ten per page. initData sends
 * the first request and then wires up the adapter, the refresh listener and the load-more
 * listener. A refresh goes through loadData and the presenter's list call; a load-more goes
 * through loadMoreData and the presenter's separate more call. The presenter answers through the
 * OrderRefundListView callbacks: a first-page result replaces the adapter data or switches to the
 * empty-state text, and a later page is appended. The listeners and the failure callbacks share
 * the page field, which the callbacks use to undo a step or to decide which view stays visible.
 */
package com.brivitia.goonmodules.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.OrderRefundListAdapter;
import com.brivitia.goonmodules.base.BaseMVPFragment;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.RefundOrderListModel;
import com.brivitia.goonmodules.model.Ticketrefundorder;
import com.brivitia.goonmodules.presenter.OrderRefundListPresent;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.utils.SpacesItemDecoration;
import com.brivitia.goonmodules.view.OrderRefundListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaneRefundListFragment extends BaseMVPFragment<OrderRefundListPresent>implements OrderRefundListView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRcView;
    private OrderRefundListAdapter mAdapter;
    private OrderRefundListPresent mPresent;
    /**
     * Page number last requested; it starts at 1 and is set back to 1 on every pull-to-refresh.
     */
    private int page=1;
    private List<Ticketrefundorder> orders;
    private TextView mNothing;

    @Override
    public void initData() {
        // The hideLoading call in the list success, list failure or error-code callback closes
        // this dialog.
        showLoading("加载中....");
        loadData(1);
        mAdapter=new OrderRefundListAdapter(context);
        mRcView.setLayoutManager(new LinearLayoutManager(context));
        mRcView.addItemDecoration(new SpacesItemDecoration(5));
        mRcView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field moves forward before the request, so page holds the number last asked
                // for. It is moved back when that page fails, but not when it comes back empty.
                page++;
                loadMoreData(page);
                // Stops the load-more footer as soon as the request is sent, without waiting for
                // the answer; the success callback stops it again.
                mRefreshLayout.finishLoadMore();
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

    /**
     * Builds the page request from pagesize 10, the given page and the member id from CommomUtil,
     * then wraps it with ParamsUtils.requestTravel before handing it to the presenter's list call.
     */
    private void loadData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagesize", 10);
        params.put("page", page);
        Log.d("Morgan","memberid:"+CommomUtil.getId(context));
        params.put("memberid", CommomUtil.getId(context));
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.getOrderRefundList(map);
    }

    /**
     * Takes the same parameters as loadData but goes to the presenter's more call, so the answer
     * is appended instead of replacing the list.
     */
    private void loadMoreData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagesize", 10);
        params.put("page", page);
        Log.d("Morgan","memberid:"+CommomUtil.getId(context));
        params.put("memberid", CommomUtil.getId(context));
        Map<String, Object> map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", params);
        mPresent.getOrderRefundMoreList(map);
    }

    @Override
    public void initView() {
        mRefreshLayout= baseView.findViewById(R.id.refreshLayout);
        mRcView= baseView.findViewById(R.id.orderRefundListRecycle);
        mNothing= baseView.findViewById(R.id.tv_no_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plane_refundlist;
    }

    @Override
    protected OrderRefundListPresent createPresenter() {
        // Keeps its own reference to the presenter so loadData and loadMoreData can call it
        // directly.
        mPresent=new OrderRefundListPresent(this);
        return mPresent;
    }

    @Override
    public void getOrderRefundListSuccess(RefundOrderListModel refundOrderListModel) {
        hideLoading();
        mRefreshLayout.finishRefresh();
        // A null model and an empty list both fall through to the empty-state text, which hides
        // the refresh layout.
        if (refundOrderListModel!=null&&refundOrderListModel.getList().size()>0){
            orders=refundOrderListModel.getList();
            mAdapter.setData(orders);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
            return;
        }
        mRefreshLayout.setVisibility(View.GONE);
        mNothing.setVisibility(View.VISIBLE);
    }

    @Override
    public void getOrderRefundListFailed(String msg) {
        hideLoading();
        mRefreshLayout.finishRefresh();

    }

    @Override
    public void getOrderRefundListMoreSuccess(RefundOrderListModel refundOrderListModel) {
        if (refundOrderListModel!=null&&refundOrderListModel.getList().size()>0){
            List<Ticketrefundorder> orders = refundOrderListModel.getList();
            mAdapter.addData(orders);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getOrderRefundListMoreFailed(String msg) {
        // Moves page back after a failed load-more, so the next pull asks for the same page again:
        // page 3 failing leaves page at 2, and the retry requests 3.
        page--;
        mRefreshLayout.finishLoadMore();
        ToastUtil.warning(context,"没有更多的数据了");
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        hideLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // page is 1 when the error came from the first load or a refresh, so the list is swapped
        // for the empty-state text. This path does not move page back after a load-more error, and
        // the rows already loaded stay visible.
        if (page==1){
            mRefreshLayout.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
        }else{
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.GONE);
        }
        ToastUtil.warning(context,"没有更多的数据了");
    }
}
