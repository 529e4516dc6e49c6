/*
 * Search screen that asks the server for a paged list matching a search text near the caller's
 * city and coordinates, and shows the results in a HomeListAdapter. Each search, refresh and
 * load-more calls homeListView with the current text, page and rows. isLoad tells the response
 * handler whether to replace the list or append to it. Refresh and search reset page to 1 and
 * isLoad to false. Load-more raises page and sets isLoad, and a failed load-more lowers page
 * again. The adapter is created after the first request is enqueued, so response callbacks must
 * not run before initView returns.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.HomeListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.HomeListBean;
import com.renritor.renrenhudong.bean.HomeListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.XiangQingAty;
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
 * 首页点击搜索框
 */
@Route(path = "/quma/HomeSearchAty")
public class HomeSearchAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from the "city" extra in initView. It is sent as point_city and forwarded to the shop
     * detail screen.
     */
    private String city;
    /**
     * Filled first by ARouter injection, then overwritten in initView by the "lat" and "lng"
     * extras, which default to 0 when absent.
     */
    @Autowired
    double lat , lng;
    /**
     * Only set by injection. It gives the initial search text, and null is treated as an empty
     * search.
     */
    @Autowired
    String key;
    private SmartRefreshLayout refreshLayout;
    private MyListView listView;
    private UserInfoBean userInfoBean;
    private ScrollView scrollView;
    private EditText et_search;
    private LinearLayout head_left;
    private RelativeLayout head_right;
    private TextView tuijian;
    private View view;
    /**
     * True while the latest request is a load-more. This makes results append instead of replace,
     * and makes failures roll page back.
     */
    private boolean isLoad = false;
    /**
     * page is 1-based and goes up by one per load-more. rows is sent as pagesize, but the
     * last-page check compares against a literal 10.
     */
    private int page = 1, rows = 10;
    private List<HomeListModel> resultList;
    private HomeListAdapter adapter;
    private String district;

    /**
     * Injection and mContext come before super.onCreate, so the injected fields and context are
     * already set when the base class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_homesearch);
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_red)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        et_search = V.f(this, R.id.et_search);
        scrollView = V.f(this, R.id.scrollView);
        tuijian = V.f(this, R.id.tuijian);
        view = V.f(this, R.id.view);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        // The extras win over the injected lat and lng. A missing city or district stays null and
        // is sent or forwarded as is.
        if (getIntent() != null) {
            city =  getIntent().getStringExtra("city");
            district = getIntent().getStringExtra("district");
            lng = getIntent().getDoubleExtra("lng", 0);
            lat = getIntent().getDoubleExtra("lat", 0);
        }
        userInfoBean = UserUtil.getUser();
        showLoading();
        et_search.setText(StringUtils.isEmpty(key) ? "" : key);
        // Fetches page 1 right away, with the loading indicator shown just above.
        homeListView(UserUtil.getUserId(), city, lng + "", lat + "", StringUtils.isEmpty(key) ? "" : key, page + "", rows + "");
        adapter = new HomeListAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setItemListener(new HomeListAdapter.ItemListener() {
            @Override
            public void ItemClick(String storeId, String id) {
                // An item without a storeId opens the detail web screen by id. Otherwise it routes
                // to the shop detail screen, passing location data under the "1"-suffixed keys
                // that screen reads.
                if (storeId == null || "".equals(storeId)) {
                    Intent intent = new Intent(mContext, XiangQingAty.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    ARouter.getInstance().build("/catering/ShopDetailActivity")
                            .withString("city1", city)
                            .withDouble("lat1", lat)
                            .withDouble("lng1", lng)
                            .withString("district1",district)
                            .withString("storeId1", storeId)
                            .navigation();
                }
            }
        });
    }

    /**
     * Every argument is passed as a string, so the numbers are concatenated with "" by the
     * callers. The request is tagged with this activity, and the callbacks update the shared list
     * fields.
     */
    private void homeListView(String userId, String pointCity, String lng, String lat, String name, String page, String pagesize) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("point_city", pointCity)
                .addParam("point_lng", lng)
                .addParam("point_lat", lat)
                .addParam("name", name)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/voucher_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // A parse failure leaves homeListBean null. The loading indicator is still
                        // dismissed before the early return, and in that case the list is left
                        // unchanged.
                        HomeListBean homeListBean = null;
                        try {
                            homeListBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), HomeListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();//去掉加载圈
                        if (homeListBean == null) {
                            return;
                        }
                        // Only code "200" changes the list. Any other code leaves the list and the
                        // load-more state as they were.
                        if (homeListBean.getCode().equals("200")) {
                            resultList = homeListBean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A page shorter than 10 is taken as the last one: 7 items disable
                                // load-more. A full page of exactly 10 keeps load-more on, and the
                                // next request then returns an empty list.
                                if (resultList.size() < 10){
                                    refreshLayout.setEnableLoadMore(false);
                                }else{
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Empty result: a load-more shows the no-more-data footer and
                                // keeps the existing rows, while a new search or refresh hands the
                                // empty list to the adapter with isLoad false.
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad)
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. For example, a failure on page 3 leaves page at 2, so the retry
                        // increments it back to 3.
                        if (isLoad) {
                            HomeSearchAty.this.page--;
                        }
                        // An empty list is passed with the current isLoad, so a failed refresh or
                        // search hands the adapter nothing with replace semantics.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure shows a toast and rolls back the page, but leaves the
                        // shown list as it was.
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                        if (isLoad) {
                            HomeSearchAty.this.page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Starts a new search from page 1 with the edited text. It hides the recommendation
            // header, shows the separator view and scrolls to the top before the request.
            case R.id.head_right:
                tuijian.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                listView.removeAllViewsInLayout();
                scrollView.smoothScrollTo(0, 0);
                isLoad = false;
                page = 1;
                showLoading();
                homeListView(UserUtil.getUserId(), city, lng + "", lat + "", et_search.getText().toString().equals("") ? "" : et_search.getText().toString(), page + "", rows + "");
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator closes after a fixed 2000 ms delay, whether or not the response
        // has arrived.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        homeListView(UserUtil.getUserId(), city, lng + "", lat + "", et_search.getText().toString().equals("") ? "" : et_search.getText().toString(), page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Like onRefresh, the indicator closes after 2000 ms. page is increased before the request
        // and lowered again by the callbacks if the request fails.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        homeListView(UserUtil.getUserId(), city, lng + "", lat + "", et_search.getText().toString().equals("") ? "" : et_search.getText().toString(), page + "", rows + "");
    }

}
