/*
 * Lists the user's wishes in two tabs: in progress (type "2", the default) and completed (type
 * "1"). Pages hold ten rows, and every request carries the device's latitude and longitude. The
 * first request waits for a location fix: initView starts Tencent location updates, and the first
 * successful onLocationChanged stores lat and lng, loads page 1 and stops the updates. After that,
 * tab taps and pull-to-refresh reload page 1 and load-more asks for the next page. The shared
 * fields type, page and isLoad tell each reply which tab it belongs to and whether it is a first
 * page or a further one.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.MyWishAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.MyWishBean;
import com.renritor.renrenhudong.bean.MyWishModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.DisplayUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的心愿
 */
public class MyWishAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener, TencentLocationListener {

    private LinearLayout head_left;
    private TextView head_right_text;
    private TextView tv_num;
    private TextView tv_jinxingzhong;
    private TextView tv_yiwancheng;
    private RefreshLayout refreshLayout;
    private ListView listView;

    private MyWishAdapter adapter;
    private List<MyWishModel> resultList;
    /**
     * This is true only while the latest request is a load-more. It is passed to adapter.addList
     * with the rows and decides how an empty reply is handled.
     */
    private boolean isLoad = false;
    /**
     * The 1-based page number sent with each request; a tab tap or a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Sent as pagesize. The last-page check in the reply compares against the literal 10, so the
     * two values have to change together.
     */
    private int rows = 10;

    private UserInfoBean userInfoBean;
    /**
     * The tab currently shown; replies for the other tab are dropped by comparing against this
     * field.
     */
    private String type = "2";// 1已完成  2进行中

    //腾讯地图
    private double lat;
    /**
     * Both stay 0.0 until the first fix, so a tab tap or the help button used before then sends
     * "0.0" for each.
     */
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_mywish);
        //设置状态栏颜色和字体黑色
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void findViewById() {
        this.head_left = V.f(this, R.id.head_left);
        this.head_right_text = V.f(this, R.id.head_right_text);
        this.tv_num = V.f(this, R.id.tv_num);

        this.tv_jinxingzhong = V.f(this, R.id.tv_jinxingzhong);
        this.tv_yiwancheng = V.f(this, R.id.tv_yiwancheng);
        this.refreshLayout = V.f(this, R.id.refreshLayout);
        this.listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        tv_jinxingzhong.setOnClickListener(this);
        tv_yiwancheng.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();

        // The selected tab is drawn larger (20) than the other (16). Both sizes are given
        // in sp to setTextSize.
        tv_jinxingzhong.setTextSize(20.0f);
        tv_yiwancheng.setTextSize(16.0f);

        //定位
        showLoading();
        // The first list request is sent only from onLocationChanged. Until a fix succeeds, the
        // list stays empty; a failed fix takes the loading indicator down.
        initLocationOption();

        adapter = new MyWishAdapter(mContext);
        listView.setAdapter(adapter);
    }

    //腾讯地图
    private void initLocationOption() {
        // Asks for an update every 30000 ms with this activity as the listener. Only the first
        // good fix is used, because onLocationChanged removes the updates after it.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(30000L);
        request.setRequestLevel(4);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        //要保存的位置信息内容
        if (i == 0) {
            lat = tencentLocation.getLatitude();
            lng = tencentLocation.getLongitude();

            myWish(UserUtil.getUserId(), type, page + "", rows + "", lat + "", lng + "");
            // Updates stop after the first good fix, so later fixes do not reload the list.
            TencentLocationManager.getInstance(this).removeUpdates(this);
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // This also removes the listener when no fix ever succeeded, so the location manager stops
        // calling this activity.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        super.onDestroy();
    }

    //心愿
    private void myWish(String user_id, String type, String page, String pagesize, String point_lat, String point_lng) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("type", type)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("point_lat", point_lat)
                .addParam("point_lng", point_lng)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/wish_me_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // Here type is the method parameter captured at send time. If the user has
                        // switched tabs since then, the field differs and the stale reply is
                        // ignored. Example: a "2" reply that arrives after a tap on the completed
                        // tab (field "1") is dropped.
                        if (!type.equals(MyWishAty.this.type)) {
                            return;
                        }
                        MyWishBean bean;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), MyWishBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            dismissLoading();
                            return;
                        }

                        if(bean.getCode().equals("200")){
                            dismissLoading();
                            // The total count is shown in brackets, so 7 becomes "(7)".
                            tv_num.setText("("+bean.getCount()+")");

                            resultList = bean.getList();
                            // An empty or missing page turns load-more off. On a load-more it ends
                            // loading with no more data and leaves the list as it is. On a first
                            // page the adapter is still handed the empty result and told to
                            // refresh.
                            if (resultList == null || resultList.size() <= 0) {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A page shorter than 10 rows is the last one. Example: 23 wishes
                                // come back as 10, 10 and 3 rows, and after the third page
                                // load-more is switched off.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(int i) {
                        dismissLoading();
                        if (!type.equals(MyWishAty.this.type)) {
                            return;
                        }
                        // On a server error the adapter gets an empty list together with the
                        // current isLoad flag, and the error code is logged.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", i + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // Only a load-more advanced page, so only then is it stepped back; a
                        // first-page failure leaves page at 1.
                        if (isLoad) {
                            MyWishAty.this.page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.head_left) {
            finish();

        } else if (id == R.id.head_right_text) { //寻求帮助
            intent.setClass(mContext, AssistanceAty.class);
            // Passes the last fix to the help screen as doubles, or 0.0 for each if no fix has
            // come in yet.
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            startActivity(intent);

        } else if (id == R.id.tv_jinxingzhong) { //进行中
            tv_jinxingzhong.setTextSize(20.0f);
            tv_yiwancheng.setTextSize(16.0f);

            // Resetting isLoad and page before sending makes the reply count as the first page of
            // the new tab.
            type = "2";
            isLoad = false;
            page = 1;
            myWish(UserUtil.getUserId(), type, page + "", rows + "", lat + "", lng + "");

        } else if (id == R.id.tv_yiwancheng) { //已完成
            tv_jinxingzhong.setTextSize(16.0f);
            tv_yiwancheng.setTextSize(20.0f);

            type = "1";
            isLoad = false;
            page = 1;
            myWish(UserUtil.getUserId(), type, page + "", rows + "", lat + "", lng + "");

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The refresh animation is closed after 2000 ms, whatever the request does.
        refreshlayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        myWish(UserUtil.getUserId(), type, page + "", rows + "", lat + "", lng + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The load-more animation is likewise closed after 2000 ms on its own timer.
        refreshlayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request is sent; a failed request takes it back, so the
        // next load-more asks for this page again.
        page = page + 1;
        myWish(UserUtil.getUserId(), type, page + "", rows + "", lat + "", lng + "");
    }

}
