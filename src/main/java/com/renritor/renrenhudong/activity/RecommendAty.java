/*
 * Shows a paged list of recommended vouchers fetched from the server, using the city and
 * coordinates held in static fields of HomePageFragment. initView requests page 1. Pull-to-refresh
 * resets to page 1, and load-more asks for the next page. isLoad tells the adapter which of the
 * two kinds of request produced the data. Each successful reply decides whether load-more stays
 * enabled: ten or more items keep it on, fewer turn it off.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.HomeListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.HomeListBean;
import com.renritor.renrenhudong.bean.HomeListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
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
 * 推荐红包列表
 */
public class RecommendAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    private SmartRefreshLayout refreshLayout;
    private MyListView myListView;
    private UserInfoBean userInfoBean; //用户信息
    private List<HomeListModel> resultList;
    private HomeListAdapter adapter;
    /**
     * True when the last request came from load-more, so failures roll page back and the adapter
     * receives the append flag; false for the first load and for refresh.
     */
    private boolean isLoad = false;
    /**
     * 1-based page number sent to the server as page.
     */
    private int page = 1;
    /**
     * Page size sent as pagesize; the reply handler compares against the literal 10, so the two
     * values must change together.
     */
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = RecommendAty.this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_recommend);
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_red1)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        refreshLayout = V.f(this, R.id.refreshLayout);
        myListView = V.f(this, R.id.myListView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(RecommendAty.this);
        refreshLayout.setOnLoadMoreListener(RecommendAty.this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        showLoading();
        // Coordinates become strings through + "", and the keyword is always the empty string from
        // this screen.
        homeListView(UserUtil.getUserId(), HomePageFragment.city, HomePageFragment.lng + "", HomePageFragment.lat + "", "", page + "", rows + "");
        adapter = new HomeListAdapter(mContext);
        myListView.setAdapter(adapter);
    }

    /**
     * 商家列表
     */
    private void homeListView(String user_id, String city, String lon, String lat, String keyword, String page, String rows) {
        Log.e("user_id", UserUtil.getUserId());
        // Every request sends the same location and keyword; only page changes between refresh and
        // load-more.
        BaseOkHttpClient.newBuilder()
                .tag(RecommendAty.this)
                .addParam("user_id", user_id)
                .addParam("point_city", city)
                .addParam("point_lng", lon)
                .addParam("point_lat", lat)
                .addParam("name", keyword)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appindex/recommend_voucher_ajax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        HomeListBean homeListBean = null;
                        try {
                            // A body Gson cannot parse leaves homeListBean null, and the reply is
                            // dropped.
                            homeListBean = GsonUtil.getInstance().buildGson().fromJson(json.toString(), HomeListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (homeListBean == null) {
                            return;
                        }
                        String status = homeListBean.getCode();
                        // Only code "200" updates the list; any other code leaves the list as it
                        // is.
                        if (status.equals("200")) {
                            dismissLoading();
                            resultList = homeListBean.getList();
                            if (resultList != null && resultList.size() > 0)  //列表大于0条数据
                            {
                                // Example: a full page of 10 keeps load-more on; 7 items means
                                // this was the last page, so it turns off.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // The isLoad value set by onRefresh or onLoadMore is passed
                                // through to the adapter with the new items.
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {//列表等于0条数据
                                refreshLayout.setEnableLoadMore(false);
                                // An empty load-more page marks the end with no-more-data; an
                                // empty first load or refresh passes the empty or null result to
                                // the adapter.
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        if (isLoad) {
                            // A failed load-more steps page back, so the next load-more asks for
                            // the same page again.
                            RecommendAty.this.page = RecommendAty.this.page - 1;
                        }
                        // onError always hands the adapter an empty list with the current isLoad
                        // value.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // onFailure only rolls the page back; the adapter is not touched.
                        if (isLoad) {
                            RecommendAty.this.page = RecommendAty.this.page - 1;
                        }
                        Log.e("call", call.toString());
                    }
                });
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
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // finishRefresh(2000) ends the refresh animation after 2 seconds, whenever the reply
        // arrives.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        homeListView(UserUtil.getUserId(), HomePageFragment.city, HomePageFragment.lng + "", HomePageFragment.lat + "", "", page + "", rows + "");
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // finishLoadMore(3000) ends the load-more animation after 3 seconds, whenever the reply
        // arrives.
        refreshLayout.finishLoadMore(3000);
        isLoad = true;
        // The page is advanced before the request is sent, and a failed request undoes it.
        page = page + 1;
        homeListView(UserUtil.getUserId(), HomePageFragment.city, HomePageFragment.lng + "", HomePageFragment.lat + "", "", page + "", rows + "");
    }
}
