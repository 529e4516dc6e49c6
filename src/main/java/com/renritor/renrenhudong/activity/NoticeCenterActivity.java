/*
 * Keeps one list shared with NoticeAdapter, and in page the last page that loaded successfully.
 * Refresh asks for page 1, and load more asks for page + 1. Each reply stops both refresh
 * indicators, then replaces the list (page 1) or extends it, and enables load more only when a
 * full page came back. A tap on a row whose read value is not 2 posts msg_read, and the success of
 * that call reloads from page 1.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.NoticeAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.NoticeListBean;
import com.renritor.renrenhudong.event.ReadNoticeEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * The user's notices, newest first, ten a page (pull to refresh, load more). Tapping an unread
 * notice marks it read on the server; the mine tab then checks its unread dot again
 * (ReadNoticeEvent).
 */
public class NoticeCenterActivity extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Sent as number and used as the load-more threshold: fewer rows than this means the last page
     * was reached.
     */
    private static final int NUMBER = 10;
    private LinearLayout head_left;
    private TextView head_title, tvEmpty;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so it is cleared and filled in place and
     * never reassigned.
     */
    private final ArrayList<NoticeListBean.DataBean.ListBean> list = new ArrayList<>();
    private NoticeAdapter adapter;
    /**
     * Advanced only inside a good reply, so a failed load more asks for the same next page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_noticecenter);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tvEmpty = V.f(this, R.id.tvEmpty);
        refreshLayout = V.f(this, R.id.refreshLayout);
        recyclerView = V.f(this, R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("消息中心");
        adapter = new NoticeAdapter(this, list, new NoticeAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Only rows whose read value is not 2 are sent to the server, so tapping a row
                // with read 2 does nothing.
                if (list.get(position).getRead() != 2) {
                    read(list.get(position).getId());
                }
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The loading dialog appears only for the first load; pulls use the refresh header
        // instead.
        showLoading();
        load(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_left) {
            finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        load(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        load(page + 1);
    }

    /** Page 1 replaces the list, a later page is added to it. */
    private void load(final int page) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("page", page)
                .addParam("number", NUMBER)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/msg_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        // Both indicators are stopped whichever one started the load, so neither
                        // keeps spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        NoticeListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), NoticeListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On these failures the list, the page and the empty view all keep their
                        // last state.
                        if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                            return;
                        }
                        ArrayList<NoticeListBean.DataBean.ListBean> rows = bean.getData().getList();
                        if (rows == null) {
                            rows = new ArrayList<>();
                        }
                        NoticeCenterActivity.this.page = page;
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(rows);
                        // For example, 10 rows keep load more on and 7 rows turn it off. A later
                        // full page 1 turns it back on.
                        refreshLayout.setEnableLoadMore(rows.size() >= NUMBER);
                        adapter.notifyDataSetChanged();
                        // Checked against the whole list, so an empty later page does not bring up
                        // the empty text.
                        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /** Marks a notice read, then shows the list again from the first page. */
    private void read(String id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/msg_read")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Posted on any reply, without reading its body.
                        EventBus.getDefault().post(new ReadNoticeEvent());
                        // Reloading page 1 drops pages loaded beyond the first, so the list is
                        // back to at most ten rows.
                        load(1);
                    }

                    @Override
                    public void onError(int code) {
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }
}
