/*
 * Shows a paged list of the user's bean transactions. initView fetches page 1, and each pull-up in
 * the refresh layout advances page and fetches the next page through funnyBeansList. Each result
 * goes to FunnyBeansDetailAdapter together with isLoad, which is false for the first fetch and
 * true after any load-more, so the adapter can tell a first page from an appended one. Load-more
 * stays enabled only while full pages come back. A failed load-more request steps page back so the
 * next pull asks for the same page again.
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
import com.renritor.renrenhudong.adapter.FunnyBeansDetailAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.FunnyBeansListBean;
import com.renritor.renrenhudong.bean.FunnyBeansListModel;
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

public class FunnyBeansDetailAty extends BaseAty implements OnLoadMoreListener {

    private LinearLayout head_left;
    private TextView head_title;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private FunnyBeansDetailAdapter adapter;
    private UserInfoBean userInfoBean;
    private List<FunnyBeansListModel> resultList;
    /**
     * False until the first onLoadMore and true from then on; it is passed to the adapter with
     * every result, including error results.
     */
    private boolean isLoad = false;
    /**
     * 1-based. It is advanced before each load-more request and stepped back if that request fails.
     */
    private int page = 1;
    /**
     * Sent as pagesize; the success handler tests against a literal 10, which equals this value.
     */
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_funnybeansdetail);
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
        // Pull-to-refresh is off, so requests after the first come only from load-more at the
        // bottom of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("趣豆明细");

        userInfoBean = UserUtil.getUser();
        // The loading indicator is closed by the callbacks of funnyBeansList.
        showLoading();
        funnyBeansList(UserUtil.getUserId(), page + "", rows + "");
        adapter = new FunnyBeansDetailAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * Posts user_id, page and pagesize as strings built by the callers from page and rows.
     * onSuccess parses the reply with Gson and feeds the adapter, while onFailure and onError
     * close the loading indicator and undo a load-more page step.
     */
    private void funnyBeansList(String user_id, String page, String pageSize) {//趣币明细
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/qubi_list_ajax.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object obj) {
                FunnyBeansListBean funnyBeansListBean = null;
                try {
                    // A parse exception leaves the bean null, and the next check then only closes
                    // the loading indicator.
                    funnyBeansListBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), FunnyBeansListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == funnyBeansListBean) {
                    dismissLoading();
                    return;
                }
                // Status is compared as a string, and only "200" changes the list.
                if (funnyBeansListBean.getStatus().equals("200")) {
                    dismissLoading();
                    resultList = funnyBeansListBean.getList();

                    if (resultList != null && resultList.size() > 0) {
                        // A page shorter than 10 items is taken as the last page, so load-more is
                        // disabled. For example, 7 rows on page 1 turn load-more off, while 10
                        // rows keep it on.
                        if (resultList.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or null list on a load-more marks the end of data in the
                        // footer. On the first fetch it is passed to the adapter so the list is
                        // shown empty.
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
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // Undoes the increment made in onLoadMore so the next pull retries the same page;
                // the page > 1 guard keeps page at 1 or above.
                if (isLoad && FunnyBeansDetailAty.this.page > 1) {
                    FunnyBeansDetailAty.this.page--;
                }
            }

            @Override
            public void onError(int status) {
                dismissLoading();
                // On an error status the adapter receives an empty list with the current isLoad
                // flag.
                resultList = new ArrayList<>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
                Log.e("code", status + "");
                if (isLoad && FunnyBeansDetailAty.this.page > 1) {
                    FunnyBeansDetailAty.this.page--;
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
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the footer's loading state after 2000 ms, whether or not the request has answered
        // by then.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // Advanced before the request goes out, for example from 1 to 2 on the first pull; the
        // failure callbacks step it back.
        page++;
        funnyBeansList(UserUtil.getUserId(), page + "", rows + "");
    }


}
