/*
 * Shows the user's recharge records in a list that grows one page at a time. initView requests
 * page 1, and each onLoadMore bumps page and requests the next one. rechargeRecord's callback
 * hands each page to RechargeRecordAdapter together with isLoad, and turns load-more off once a
 * page comes back shorter than rows. Pull-to-refresh is off, so loading more is the only way to
 * fetch again; a failed load-more rolls page back.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.RechargeRecordAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RechargeRecordBean;
import com.renritor.renrenhudong.bean.RechargeRecordModel;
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
 * @Description： 充值明细
 */
public class ChongZhiMingXiAty extends BaseAty implements OnLoadMoreListener {

    private LinearLayout head_left;

    private TextView head_title;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Holds only the latest page received and is replaced on every response.
     */
    private List<RechargeRecordModel> resultList;

    private RechargeRecordAdapter adapter;

    /**
     * False for the first request. The first onLoadMore sets it true, and nothing resets it.
     */
    private boolean isLoad = false;

    /**
     * page is 1-based; rows is both the requested page size and the threshold for detecting the
     * last page.
     */
    private int page = 1;
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = ChongZhiMingXiAty.this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_chongzhimingxi);
        //改变沉侵式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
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
        // Only the footer load-more gesture is active on this list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private UserInfoBean userInfoBean;

    @Override
    protected void initView() {
        head_title.setText("平台充值明细");

        userInfoBean = UserUtil.getUser();

        showLoading();

        // supplier_id is always "0" here, and the numbers go out as strings.
        rechargeRecord(UserUtil.getUserId(), "0", page + "", rows + "");

        adapter = new RechargeRecordAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * 充值记录
     *
     * @param userId
     * @param supplierId
     * @param page
     * @param pagesize
     */
    private void rechargeRecord(String userId, String supplierId, String page, String pagesize) {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", userId)
                .addParam("supplier_id", supplierId)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post().url(UrlConfig.POST_URL + "index.php/apprecharge/recharge_item_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        // Dismissed before parsing, so a parse failure or a non-"200" code still
                        // clears the indicator.
                        dismissLoading();
                        RechargeRecordBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(json.toString(),
                                    RechargeRecordBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (null == bean) {
                            return;
                        }
                        if (bean.getCode().equals("200")) {
                            resultList = bean.getList();
                            if (resultList != null && resultList.size() > 0) {

                                // Example: with rows at 10, a page of 7 records is taken as the
                                // last one and load-more is disabled, while a full page of 10
                                // keeps it enabled.
                                if (resultList.size() < rows) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }

                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                // An empty load-more page ends the footer with a no-more-data
                                // state and leaves the adapter alone. An empty first page is still
                                // passed to the adapter.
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
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page. Example: page 2 fails, page drops back to 1, and the next
                        // load-more asks for 2 again.
                        if (isLoad && ChongZhiMingXiAty.this.page > 1) {
                            ChongZhiMingXiAty.this.page--;
                        }
                        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int status) {
                        dismissLoading();
                        // The adapter receives an empty list with the current isLoad flag.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();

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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // The footer animation ends after 2000 ms, whether or not the response has arrived.
        refreshLayout.finishLoadMore(2000);
        // Set before the request so the callback can tell a later page from the first load.
        isLoad = true;
        page++;
        rechargeRecord(UserUtil.getUserId(), "0", page + "", rows + "");
    }
}
