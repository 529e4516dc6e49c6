/*
 * Lists the user's bean purchase records one page at a time. initView shows the loading indicator
 * and requests page 1 for UserUtil.getUserId(). Each load-more gesture increments page and
 * requests the next page. Results go to BuyBeansListAdapter.addList together with the isLoad flag.
 * The number of rows in each reply decides whether load-more stays enabled. When a load-more
 * request fails, page is decremented again so that the same page is requested next time.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.BuyBeansListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BuyBeansListBean;
import com.renritor.renrenhudong.bean.BuyBeansListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 趣豆购买明细
 */
public class FunnyBeansBuyDetailAty extends BaseAty implements OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView head_title;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Holds only the most recent page returned by the server, not the accumulated list.
     */
    private List<BuyBeansListModel> resultList;
    private BuyBeansListAdapter adapter;

    private UserInfoBean userInfoBean;
    /**
     * False for the first request and set to true by onLoadMore. It is passed to adapter.addList
     * and decides whether a failed request rolls page back.
     */
    private boolean isLoad = false;

    /**
     * The page number is 1-based and is sent as "page"; rows is sent as "pagesize".
     */
    private int page = 1;
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_funnybeansbuydetail);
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
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        // Pull-to-refresh is switched off, so only the load-more gesture triggers further
        // requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("趣豆购买明细");

        userInfoBean = UserUtil.getUser();
        // The loading indicator is shown before the first request; the callbacks below dismiss it.
        showLoading();
        buyBeansList(UserUtil.getUserId());

        adapter = new BuyBeansListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    //趣豆购买明细
    private void buyBeansList(String id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", id)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/qubi_recharge_item.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        BuyBeansListBean baseData = null;
                        try {
                            baseData = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(response.toString(), BuyBeansListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseData == null) {
                            FunnyBeansBuyDetailAty.this.dismissLoading();
                            return;
                        }
                        // The code is compared as the string "200"; the loading indicator is
                        // dismissed only in this branch and in the null branch above.
                        if (baseData.getCode().equals("200")) {
                            FunnyBeansBuyDetailAty.this.dismissLoading();
                            resultList = baseData.getList();

                            if (resultList != null && resultList.size() > 0) {

                                // The threshold matches rows (10): a reply of 7 records turns
                                // load-more off, while a full page of 10 leaves it on.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }


                                // Hands the page and the isLoad flag to the adapter, then
                                // refreshes the ListView.
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or null page disables load-more. During load-more the
                                // footer reports no more data; on the first load the empty result
                                // is passed to the adapter instead.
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
                    public void onError(int code) {
                        FunnyBeansBuyDetailAty.this.dismissLoading();
                        // When load-more fails, page is decremented so the next attempt asks for
                        // the same page again; for example, a failed request for page 3 sets page
                        // back to 2, and the next onLoadMore requests 3 again.
                        if (isLoad) {
                            FunnyBeansBuyDetailAty.this.page--;
                        }
                        // After an error the adapter receives an empty list together with the
                        // current isLoad flag.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        FunnyBeansBuyDetailAty.this.dismissLoading();
                        // A transport failure undoes the page increment in the same way, but
                        // leaves the adapter untouched.
                        if (isLoad) {
                            FunnyBeansBuyDetailAty.this.page--;
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                this.finish();
                break;
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The footer is told to close after 2000 ms, whatever the request returns.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // The page number is raised before the request is sent, so a first load-more moves from
        // page 1 to page 2.
        page++;
        buyBeansList(UserUtil.getUserId());
    }
}
