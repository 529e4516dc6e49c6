/*
 * Shows the signed-in user's refund orders as a paged list. Each fetch posts the user id, page
 * number and page size. Pull-to-refresh resets to page 1 and load-more advances the page. Both
 * handlers set the shared isLoad flag before calling refundList, and the callbacks read it to
 * choose between ending paging and handing an empty result to the adapter. The callbacks also use
 * isLoad to decide whether to roll the page number back after an error.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.RefundListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RefundListBean;
import com.renritor.renrenhudong.bean.RefundListModel;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RefundListAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {

    private  LinearLayout head_left;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True while the latest request came from load-more, false for the first load and for
     * refreshes; every callback branch reads it, so it must be set before refundList is called.
     */
    private boolean isLoad = false;
    private RefundListAdapter adapter;
    /**
     * One-based page number sent to the server; onRefresh resets it to 1, and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Page size sent as pagesize; the success callback compares page sizes with a literal 10,
     * which matches this value.
     */
    private int rows = 10;

    private UserInfoBean userInfoBean;

    private List<RefundListModel> resultList;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_refundlist);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();

        // Every callback branch calls dismissLoading, so the indicator closes on success, on an
        // unparsable body, on failure and on an error code.
        showLoading();

        // The first request goes out with page 1 and isLoad false, so an empty reply is handed to
        // the adapter rather than ending paging.
        refundList(UserUtil.getUserId(), page+"", rows+"");

        adapter = new RefundListAdapter(mContext);
        listView.setAdapter(adapter);

    }

    // 退款订单列表
    private void refundList(String user_id,String page,String pagesize) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/refund_list_ajax")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {

                RefundListBean entity = null;
                try {
                    entity = GsonUtil.getInstance().buildGson().fromJson(object.toString(), RefundListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unparsable body dismisses the loading indicator and returns, so the list is
                // left as it is.
                if (entity == null) {
                    dismissLoading();
                    return;
                }

                dismissLoading();

                // Replaced by each response rather than accumulated; the adapter receives only the
                // newest page.
                resultList = entity.getList();

                if (resultList != null && resultList.size() > 0) {
                    // 再设置一次状态
                    if (resultList.size() < 10) {
                        // A short page means the server has nothing further: 7 rows turns
                        // load-more off, while exactly 10 leaves it on. In that case the next
                        // load-more may come back empty and goes through the else branch.
                        refreshLayout.setEnableLoadMore(false);
                    }else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                }else {
                    refreshLayout.setEnableLoadMore(false);
                    // An empty page from load-more only shows the no-more-data footer and keeps
                    // the list. An empty or null result from a refresh is passed to the adapter
                    // with isLoad false.
                    if (isLoad) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                if (isLoad) {
                    // Undoes the increment made in onLoadMore, for example 3 back to 2, so the
                    // page number matches what the list holds.
                    RefundListAty.this.page -= 1;
                }
                // An empty list goes to the adapter with the current isLoad, the same path as an
                // empty successful page.
                resultList = new ArrayList<>();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                if (isLoad) {
                    RefundListAty.this.page -= 1;
                }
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the header after a 2000 ms delay whatever the request's outcome; the response
        // does not finish the refresh itself.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        refundList(UserUtil.getUserId(),page+"", rows+"");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the footer after 2000 ms regardless of the response; an empty page additionally
        // switches it to no-more-data.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // Advanced before the request and rolled back if it fails; the next load-more asks for
        // the same page again.
        page += 1;
        refundList(UserUtil.getUserId(), page+"", rows+"");
    }
}
