/*
 * Shows the user's withdrawal records as a list that grows by load-more only. initView requests
 * page 1 with 10 rows and attaches the adapter. Each load-more raises page, sets isLoad and
 * repeats the request. The callback appends or fills the adapter, decides from the page size
 * whether more pages may exist, and steps page back when a load-more request fails.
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
import com.renritor.renrenhudong.adapter.TiXianMingXiAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.TiXianMingXiBean;
import com.renritor.renrenhudong.bean.TiXianMingXiModel;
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

public class TiXianDetaileAty extends BaseAty implements OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView head_title;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private UserInfoBean userInfoBean;
    private List<TiXianMingXiModel> resultList;
    private TiXianMingXiAdapter adapter;
    /**
     * Set to true on the first load-more and never reset, because this screen has no refresh.
     */
    private boolean isLoad = false;
    /**
     * rows is sent as pagesize. The success callback compares against a literal 10 rather than
     * rows, so the two must change together.
     */
    private int page = 1, rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_tixiandetaile);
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
        // Pull-to-refresh is off, so page only grows after the first request and there is no way
        // back to page 1 here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("提现明细");
        userInfoBean = UserUtil.getUser();
        showLoading();
        // Starts the first request before the adapter exists. The callback's adapter calls depend
        // on the response arriving after listView.setAdapter.
        tiXianMingXi(UserUtil.getUserId(), page + "", rows + "");
        adapter = new TiXianMingXiAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * 提现明细
     */
    private void tiXianMingXi(String user_id, String page, String rows) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/detail_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        TiXianMingXiBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), TiXianMingXiBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (bean == null) return;
                        // Only code "200" touches the list; any other code steps a load-more page
                        // back.
                        if (bean.getCode().equals("200")) {
                            resultList = bean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A short page ends paging without another request. For example, 7
                                // records turn load-more off. Exactly 10 keep it on, and only a
                                // following empty page reaches finishLoadMoreWithNoMoreData.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    // On the first request, an empty or null list is still handed
                                    // to the adapter with isLoad false.
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (isLoad) {
                            TiXianDetaileAty.this.page--;
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // The adapter receives an empty list with the current isLoad flag, then
                        // the error code is logged and the loading indicator dismissed.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", "" + errorCode);
                        dismissLoading();
                        // Stepping back lets the next load-more retry the same page number.
                        if (isLoad) TiXianDetaileAty.this.page--;
                    }

                    @Override
                    public void onFailure(Call call, IOException ex) {
                        dismissLoading();
                        // Network failures leave the adapter unchanged and only undo the page step
                        // of a load-more.
                        if (isLoad) TiXianDetaileAty.this.page--;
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
        // Stops the load-more animation after 2000 ms, regardless of the response.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        tiXianMingXi(UserUtil.getUserId(), page + "", rows + "");
    }
}
