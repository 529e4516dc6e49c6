/*
 * Shows a paged list of refund records for the current user and one order item, loaded from the
 * refund_detail_list endpoint. findViewById binds the views, then wires the refresh and load-more
 * listeners and calls initView, which reads order_item_id from the intent and requests page 1. A
 * pull-to-refresh resets page to 1 with isLoad false, and a load-more raises page with isLoad
 * true. Both send the same request. The shared fields page, isLoad and resultList connect the
 * listeners to the response callback, which fills the adapter, toggles load-more, shows the
 * EmptyView and steps page back after a failed load-more.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.ShopRefundListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.ShopRefundBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 退款列表
 */
public class ShopRefundAty extends BaseAty implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    TextView head_title;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ShopRefundListAdapter adapter;
    private UserInfoBean userInfoBean;
    private List<ShopRefundBean.MsgBean> resultList;
    private EmptyView emptyView;
    /**
     * True while the latest request came from load-more. The callback reads it to choose between
     * ending load-more and refilling the adapter, and to decide whether page must be stepped back
     * after an error.
     */
    private boolean isLoad = false;
    /**
     * page is the 1-based page number sent with each request, and rows is sent as pagesize. For
     * example, after two load-mores the request asks for page 3 with 5 rows.
     */
    private int page = 1, rows = 5;
    /**
     * Replaced in initView. If the intent lacks the extra, getStringExtra gives null, and the + ""
     * at the call sites then sends the text "null".
     */
    private String order_item_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set first because the adapter built in initView is constructed from it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shop_refundaty);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
        emptyView = V.f(this, R.id.emptyView);
        // Listeners and the first request are started here, right after the views they use are
        // bound.
        initListeners();
        initView();
    }

    @Override
    protected void initListener() {
        head_title.setText("退款列表");
        head_left.setOnClickListener(this);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            order_item_id = getIntent().getStringExtra("order_item_id");
        }
        userInfoBean = UserUtil.getUser();
        // Every callback branch calls dismissLoading, including the path that returns early on an
        // unparsed body.
        showLoading();
        refundList(UserUtil.getUserId(), page + "", rows + "", order_item_id + "");
        adapter = new ShopRefundListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * Posts all four values as strings. The callback works on the activity's fields, not on these
     * parameters.
     */
    private void refundList(String user_id, String page, String rows, String order_item_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .addParam("order_item_id", order_item_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appgoodsrefund/refund_detail_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // bean stays null when the body is not valid JSON for ShopRefundBean.
                        ShopRefundBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), ShopRefundBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loading indicator is dismissed before an unparseable response returns.
                        dismissLoading();
                        if (bean == null) return;
                        // resultList holds only the page just received, not the whole list shown.
                        resultList = bean.getMsg();
                        if (resultList != null && resultList.size() > 0) {
                            // Any non-empty page keeps load-more on, even one shorter than rows.
                            // With 7 records, page 2 returns 2 and load-more stays on, and only
                            // the empty page 3 triggers finishLoadMoreWithNoMoreData.
                            refreshLayout.setEnableLoadMore(true);
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            if (isLoad) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // On a refresh, the empty or null page still goes to the adapter
                                // with isLoad false.
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            }
                            // The qualified name is needed because the String parameter page
                            // shadows the int field inside this callback.
                            if (ShopRefundAty.this.page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.hitbtn();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                        if (isLoad) {
                            // Rolling back makes the next load-more ask for the same page again.
                            // For example, a failed page 3 leaves page at 2, so the retry requests
                            // 3.
                            ShopRefundAty.this.page--;
                        }
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException ex) {
                        dismissLoading();
                        if (isLoad) {
                            ShopRefundAty.this.page--;
                        }
                        // Rows already shown stay visible. The empty view appears only when the
                        // adapter holds nothing.
                        if (adapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the refresh animation after 2000 ms, whatever the request's outcome.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        refundList(UserUtil.getUserId(), page + "", rows + "", order_item_id + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the load-more animation after 2000 ms, independent of the response.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        refundList(UserUtil.getUserId(), page + "", rows + "", order_item_id + "");
    }
}
