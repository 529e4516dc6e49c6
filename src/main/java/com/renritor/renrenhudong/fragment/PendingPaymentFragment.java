/*
 * Lists the user's unpaid orders page by page in a pull-to-refresh list and asks the user to
 * confirm a payment result after returning from a payment. pendingPayment posts user_id, page,
 * pagesize and keyword to the server, and its callback hands each page to the adapter, with isLoad
 * telling first-page loads from load-more. The adapter receives the fragment's Handler, so a
 * message with what == 1 reloads from page 1. A WaitAlipayEvent sets isPaying, and the next
 * onResume shows a dialog whose confirm button posts PayEvent(1) and finishes the host activity.
 */
package com.renritor.renrenhudong.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.PendingPaymentAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.OrderBean;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.event.WaitAlipayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单的待付款Fragment页面
 */
public class PendingPaymentFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private PendingPaymentAdapter adapter;
    private View mPendingPaymentView;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyView emptyView;
    /**
     * Floating button that scrolls the list back to its first row.
     */
    private FloatingActionButton btn_totop;
    private boolean isLoad = false;
    private UserInfoBean userInfoBean;
    /**
     * One-based page number; reset to 1 by refresh and by Handler message 1, advanced by
     * onLoadMore.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Replaced by each getInstance call and never cleared in this class.
     */
    public static PendingPaymentFragment pendingPaymentFragment;

    /**
     * Holds only the most recent page received, overwritten on every response.
     */
    private List<OrderListModel> resultList;

    public static PendingPaymentFragment getInstance() {
        pendingPaymentFragment = new PendingPaymentFragment();
        return pendingPaymentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContext = getActivity();
        mPendingPaymentView = inflater.inflate(R.layout.frag_pendingpayment, container, false);

        findViewById();
        initListeners();
        initView();
        // Registered after the views exist and unregistered in onDestroyView, so WaitAlipayEvent
        // is only received while this view is alive.
        EventBus.getDefault().register(this);

        return mPendingPaymentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void findViewById() {
        refreshLayout = V.f(mPendingPaymentView, R.id.refreshLayout);
        listView = V.f(mPendingPaymentView, R.id.listView);
        emptyView = V.f(mPendingPaymentView, R.id.emptyView);
        btn_totop = V.f(mPendingPaymentView, R.id.btn_totop);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        btn_totop.setOnClickListener(this);
    }

    private void initView() {
        userInfoBean = UserUtil.getUser();
        // The first request sends page "1", pagesize "10" and an empty keyword.
        pendingPayment(UserUtil.getUserId(), page + "", rows + "", "");

        // The host activity must be a BaseAty or this cast throws ClassCastException; the Handler
        // lets the adapter ask for a reload.
        adapter = new PendingPaymentAdapter((BaseAty) getActivity(), handler);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);

        //空数据页按钮点击
        emptyView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SwitchEvent(1));
            }
        });
    }

    /**
     * 请求个人订单（待付款）
     */
    private void pendingPayment(String user_id, String page, String rows, String trade_state) {
        BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                OrderBean orderBean = null;
                try {
                    orderBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), OrderBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (orderBean == null) return;
                // The code is compared as the string "200", so a non-matching code is dropped with
                // no further UI change.
                if ("200".equals(orderBean.getCode())) {
                    dismissLoading();
                    resultList = orderBean.getList();
                    if (resultList != null && resultList.size() > 0) {
                        // Compared with a literal 10, the same as rows' initial value: a short
                        // page turns load-more off, a full page keeps it on.
                        if (resultList.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        // An empty load-more page ends loading with no more data; an empty
                        // first-page load passes the list to the adapter with isLoad false.
                        if (isLoad) {
                            refreshLayout.finishLoadMoreWithNoMoreData();// 结束上拉加载并且没有数据
                        } else {
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view appears only when the empty result was for page 1; the
                        // field is named explicitly because the parameter "page" shadows it.
                        if (PendingPaymentFragment.this.page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // A server error code hands an empty list to the adapter with the current isLoad.
                resultList = new ArrayList<OrderListModel>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only a failed load-more is rolled back, e.g. page 4 back to 3, so the next pull
                // retries the same page.
                if (isLoad && PendingPaymentFragment.this.page > 1) {
                    PendingPaymentFragment.this.page--;
                }
                ToastUtil.warning("加载失败");
            }
        };

        // POST request: the rows argument is sent as "pagesize" and trade_state as "keyword".
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .addParam("keyword", trade_state)
                .post().url(UrlConfig.POST_URL + "index.php/appindex/ajax_order_paid.html")
                .build().enqueue(callBack);
    }

    /**
     * Handler处理，主要需要处理，Message.what == 1的情况
     * 用于刷新listview
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled: it resets to the first page and requests it again; other
            // values are ignored.
            switch (msg.what) {
                case 1:
                    isLoad = false;
                    page = 1;
                    pendingPayment(UserUtil.getUserId(), page + "", rows + "", "");
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_totop:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    //从后台重新回到前台时被调用
    @Override
    public void onResume() {
        super.onResume();
        //收到等待支付标识后，返回时弹出支付结果确认框
        if (isPaying) {
            // The dialog appears on each resume while isPaying is true, and each button clears the
            // flag so it does not appear again.
            new AlertDialog.Builder(getActivity())
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling only clears the flag and shows a warning; the list is not
                            // reloaded.
                            isPaying = false;
                            ToastUtil.warning("支付失败");
                        }

                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming broadcasts PayEvent(1), clears the flag and closes the
                            // host activity.
                            EventBus.getDefault().post(new PayEvent(1));
                            isPaying = false;
                            getActivity().finish();
                        }
                    })
                    .create().show();
        }
    }

    @Subscribe
    public void onEventMainThread(WaitAlipayEvent event) {
        // Only marks that a payment is under way; the check happens on the next onResume.
        isPaying = true;
    }

    /**
     * Starts false; set by WaitAlipayEvent and cleared by either dialog button.
     */
    private boolean isPaying = false;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh header closes after 2000 ms regardless of when the response arrives.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        pendingPayment(UserUtil.getUserId(), page + "", rows + "", "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more footer closes after 2000 ms regardless of the response.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request and is rolled back if the request fails.
        page++;
        pendingPayment(UserUtil.getUserId(), page + "", rows + "", "");
    }
}
