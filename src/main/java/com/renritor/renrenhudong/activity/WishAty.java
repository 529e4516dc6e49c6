/*
 * Lists wishes for a city in pages of rows items, with pull-to-refresh, load-more, a city picker,
 * and links to the user's own wishes and to releasing a new wish. Every load goes through
 * wishList, which posts user id, city, page and pagesize to the wish_list endpoint. The caller
 * sets page and isLoad before each request, and the callbacks read them to decide how the list and
 * the load-more state change. The city comes first from the launching Intent and later from
 * SelectCityAty, after which paging restarts at page 1.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.WishAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.WishBean;
import com.renritor.renrenhudong.bean.WishModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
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
 * Description:愿望列表
 */
public class WishAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView tv_city;
    private TextView head_right_text;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView iv_addwish;
    /**
     * Sent as point_city; it stays null when the Intent carries no city extra.
     */
    private String city;

    /**
     * True only for a load-more request; refresh, a new city and the first load use false. The
     * callbacks read it to choose between extending the list and starting it again.
     */
    private boolean isLoad = false;
    private UserInfoBean userInfoBean;
    private List<WishModel> resultList;
    private WishAdapter adapter;

    /**
     * Page numbers start at 1, and rows is the page size, so a result shorter than rows marks the
     * last page.
     */
    private int page = 1;
    private int rows = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            city = getIntent().getStringExtra("city");
        }
        setContentLayout(R.layout.aty_wish);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv_city = V.f(this, R.id.tv_city);
        head_right_text = V.f(this, R.id.head_right_text);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
        iv_addwish = V.f(this, R.id.iv_addwish);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        iv_addwish.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        showLoading();
        // Loads page 1 for the city taken from the Intent.
        wishList(UserUtil.getUserId(), city, "" + page, "" + rows);

        adapter = new WishAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * 获取愿望列表
     *
     * @param user_id     user_id
     * @param point_city  point_city
     * @param page        page
     * @param pagesize    pagesize
     */
    private void wishList(String user_id, String point_city, String page, String pagesize) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("point_city", point_city)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post().url(UrlConfig.POST_URL + "index.php/appindex/wish_list.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        WishBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), WishBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (bean == null) {
                            return;
                        }
                        // The code is compared as a string; with any code other than "200",
                        // nothing changes beyond the dismissed loader.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            resultList = bean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A full page keeps load-more enabled. With rows 10, a page of 10
                                // allows another request, while a page of 7 marks the end.
                                if (resultList.size() < rows) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing page disables load-more. During load-more
                                // the footer shows no more data; on a first page the empty result
                                // is still passed to the adapter with isLoad false.
                                refreshLayout.setEnableLoadMore(false);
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
                    public void onError(int statusCode) {
                        dismissLoading();
                        // An HTTP error status passes an empty list to the adapter with the
                        // current isLoad.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // A failed load-more steps page back so the next load-more asks for the
                        // same page. For example, a failure on page 3 leaves page at 2, and the
                        // retry requests 3 again.
                        if (isLoad) {
                            WishAty.this.page--;
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // One Intent object is reused, and each case sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_city:
                intent.setClass(mContext, SelectCityAty.class);
                // Request code 300 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 300);
                break;
            case R.id.head_right_text:
                intent.setClass(mContext, MyWishAty.class);
                startActivity(intent);
                break;
            case R.id.iv_addwish:
                intent.setClass(mContext, ReleaseWishAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            // The picked city replaces the current one, and paging restarts at page 1 in non-load
            // mode with the loader shown.
            city = data.getStringExtra("picked_city");
            tv_city.setText(city);
            isLoad = false;
            page = 1;
            showLoading();
            wishList(UserUtil.getUserId(), city, "" + page, "" + rows);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The refresh indicator closes after a 2000 ms delay, independent of when or whether the
        // request answers.
        refreshlayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        wishList(UserUtil.getUserId(), city, "" + page, "" + rows);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore(2000);
        isLoad = true;
        // page is raised before the request is sent; onFailure undoes the increase.
        page++;
        wishList(UserUtil.getUserId(), city, "" + page, "" + rows);
    }
}
