/*
 * Shows a paged list of wish-help records for the current user near the coordinates passed in the
 * Intent, with pull-to-refresh and load-more. initView sends the first request for page 1.
 * onRefresh resets to page 1 and onLoadMore advances the page, and both then call wishAssistance.
 * Its asynchronous callback writes a count into the title and feeds the rows to the adapter. The
 * page and isLoad fields are shared between the listeners and that callback, so each result is
 * handled according to the flag set just before its request was sent.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AssistanceAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AssistanceBean;
import com.renritor.renrenhudong.bean.AssistanceModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AssistanceAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView tv_title;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private List<AssistanceModel> resultList;
    private AssistanceAdapter adapter;
    private UserInfoBean userInfoBean;
    //是否刷新还是加载
    private boolean isLoad = false;
    /**
     * 1-based page number sent as "page"; load-more raises it before sending and the error and
     * failure callbacks step it back.
     */
    private int page = 1;
    /**
     * Page size sent to the server as "pagesize".
     */
    private int rows = 10;
    /**
     * Read from the Intent extras "lat" and "lng" with a default of 0, and sent as their string
     * form such as "0.0".
     */
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            lat = getIntent().getDoubleExtra("lat", 0);
            lng = getIntent().getDoubleExtra("lng", 0);
        }
        setContentLayout(R.layout.aty_assistance);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv_title = V.f(this, R.id.tv_title);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    /**
     * 初始化监听函数
     */
    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化控件数据
     */
    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        showLoading();
        // page is 1 and isLoad is false at this point, so the first result is handled as a fresh
        // list, not as an appended page.
        wishAssistance(UserUtil.getUserId(), page+"", rows+"", lat+"", lng+"");
        adapter = new AssistanceAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * Every argument arrives as a string; the callers turn the numbers into strings by
     * concatenating them with "".
     */
    private void wishAssistance(String userId, String page, String rows, String lat, String lng){
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .addParam("point_lat", lat)
                .addParam("point_lng", lng)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/wish_help_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // If parsing throws, responseData stays null; the loading view is closed
                        // before the null check, so it also closes when the body cannot be used.
                        AssistanceBean responseData = null;
                        try {
                            Gson gson = GsonUtil.getInstance().buildGson();
                            responseData = gson.fromJson(obj.toString(), AssistanceBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (null == responseData) return;
                        String code = responseData.getCode();
                        // Only the string code "200" updates the screen; any other code leaves the
                        // title and the list unchanged.
                        if (code.equals("200")) {
                            dismissLoading();
                            String titleText = "<font color='#333333' size='14'>我已为</font><font color='#f02832' size='14'>%s</font><font color='#333333' size='14'>为趣友心愿助力</font>";
                            // The server count is inserted between two grey phrases and shown in
                            // red through HTML font tags; for a count of 5 the title reads
                            // "我已为5为趣友心愿助力" with the 5 highlighted.
                            tv_title.setText(Html.fromHtml(String.format(titleText, responseData.getCount())));
                            resultList = responseData.getList();
                            // An empty page turns load-more off. During a load-more it marks that
                            // there is no more data; during a refresh the empty result is still
                            // handed to the adapter.
                            if (null == resultList || resultList.size() <= 0) {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }
                            // A page with fewer than 10 rows is taken as the last one: 7 rows
                            // turns load-more off, while 10 rows keeps it on.
                            if (resultList.size() < 10) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On an error code an empty list is handed to the adapter together with
                        // the current isLoad flag.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code+"");
                        dismissLoading();
                        // onLoadMore raised page before sending, so stepping it back makes the
                        // next load-more ask for the same page again: going from 2 to 3 fails,
                        // page returns to 2, and the retry asks for 3.
                        if (isLoad) {
                            AssistanceAty.this.page--;
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        if (isLoad) {
                            AssistanceAty.this.page--;
                        }
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator is closed after 2000 ms, whenever the response arrives.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        // Resetting to page 1 with isLoad false makes the callback treat the answer as a new first
        // page.
        page = 1;
        wishAssistance(UserUtil.getUserId(), page+"", rows+"", lat+"", lng+"");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more indicator is closed after 2000 ms, independent of the request.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        wishAssistance(UserUtil.getUserId(), page+"", rows+"", lat+"", lng+"");
    }
}
