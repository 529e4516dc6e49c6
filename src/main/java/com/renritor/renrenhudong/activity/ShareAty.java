/*
 * Shows the user's product-share income list page by page, with the running total above it.
 * initView sends the first request for page 1 with 10 rows and installs a ShareListAdapter. Each
 * successful response sets the total from getSum and passes the page to adapter.addList, with
 * isLoad telling it whether this is a load-more. Pull-to-refresh is disabled. Load-more bumps the
 * page and requests again, and failed load-mores roll the page number back. The header icon shows
 * a toast explaining where this income comes from.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.ShareListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.ShareListBean;
import com.renritor.renrenhudong.bean.ShareListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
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
 * 商品分享收入
 */
public class ShareAty extends BaseAty implements OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView head_title;
    private ImageView head_right_img;
    private TextView tv_totalMoney;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private UserInfoBean userInfoBean;

    private ShareListAdapter adapter;

    /**
     * Stays false only for the first request. The first onLoadMore sets it to true and nothing
     * resets it, so every later response is handled as a load-more.
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Sent as the pagesize parameter. The last-page check below compares against a literal 10, not
     * against this field.
     */
    private int rows = 10;

    private List<ShareListModel> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_share);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_img = V.f(this, R.id.head_right_img);
        tv_totalMoney = V.f(this, R.id.tv_totalMoney);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_img.setOnClickListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("商品分享收入");
        userInfoBean = UserUtil.getUser();

        // The callback calls adapter.addList, so the adapter must already be assigned by the time
        // a response is handled.
        showLoading();
        shareList(UserUtil.getUserId(), page + "", rows + "");

        adapter = new ShareListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * 分享收入列表
     * user_id	用户id
     * page		页码
     * pagesize	每页记录数
     */
    private void shareList(String user_id, String page, String pagesize) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/shop_share_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        ShareListBean result = null;
                        try {
                            result = GsonUtil.getInstance().buildGson().fromJson(response.toString(), ShareListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (result == null) return;
                        if (result.getCode().equals("200")) {
                            tv_totalMoney.setText("¥ " + result.getSum());
                            resultList = result.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A page with fewer than 10 rows is treated as the last page. For
                                // example, 7 rows disables load-more. A full page of exactly 10
                                // keeps load-more on, even if no rows remain on the server. The
                                // next request then comes back empty and falls into the
                                // no-more-data branch.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On an empty or null page, a load-more only shows the
                                // no-more-data footer and keeps the current rows. A first load
                                // passes the empty result to addList so the list shows nothing.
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
                        dismissLoading();
                        // Rolling the page back makes the next load-more ask for the same page
                        // again. For example, if page 3 fails, page returns to 2 and the next
                        // onLoadMore requests 3.
                        if (isLoad) ShareAty.this.page--;
                        resultList = new ArrayList<>();
                        resultList.clear();
                        // On a server error, an empty list is passed to addList with the current
                        // isLoad flag.
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        if (isLoad) ShareAty.this.page--;
                        ToastUtil.warning("网络连接失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_img:
                ToastUtil.warning("此项收入为分享商品有人购买核券后所得");
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the load-more indicator after 2000 ms, whether or not the response has arrived by
        // then.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        shareList(UserUtil.getUserId(), page + "", rows + "");
    }
}
