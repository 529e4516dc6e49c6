/*
 * Shows the current user's refund list in a ListView and fetches it by POST one page at a time,
 * with a page size of ten. SmartRefreshLayout drives paging: pull-to-refresh goes back to page 1,
 * and load-more moves to the next page before asking for it. onCreateView binds the views,
 * registers this fragment as both listeners and then starts the first request. The fields page and
 * isLoad are set before each request and read again in the async callbacks. The callbacks use them
 * to decide how the adapter gets rows, when load-more is turned off, when the empty view shows and
 * whether a failed load-more rolls page back.
 */
package com.renritor.renrenhudong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.RefundListAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.RefundListBean;
import com.renritor.renrenhudong.bean.RefundListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RefundListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private View mToBeReceivedView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True when the latest request came from onLoadMore and false after a refresh or the first
     * load. The callbacks read it when the response arrives, not when the request was sent.
     */
    private boolean isLoad = false;
    private ListView listView;
    /**
     * One-based page number. It is reset to 1 on refresh and raised before each load-more request;
     * a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Sent as pagesize, but onSuccess compares against the literal 10. Changing only this field
     * does not change when load-more is turned off.
     */
    private int rows = 10;
    private RefundListAdapter adapter;
    private List<RefundListModel> resultList;
    private EmptyView emptyView;
    private UserInfoBean userInfoBean;
    /**
     * Holds whichever instance getInstance created last; each call replaces it.
     */
    public static RefundListFragment toBeReceivedFragment;
    private TextView head_title;

    public static RefundListFragment getInstance() {
        toBeReceivedFragment = new RefundListFragment();
        return toBeReceivedFragment;
    }

    /**
     * The order matters: the views must be found before listeners are attached to refreshLayout
     * and before initView uses listView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mToBeReceivedView = inflater.inflate(R.layout.frag_tobereceived, container, false);
        findViewById();
        initListeners();
        initView();
        return mToBeReceivedView;
    }

    private void findViewById() {
        refreshLayout = V.f(mToBeReceivedView, R.id.refreshLayout);
        listView = V.f(mToBeReceivedView, R.id.listView);
        emptyView = V.f(mToBeReceivedView, R.id.emptyView);
    }


    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initView() {
        userInfoBean = UserUtil.getUser();
        showLoading(getActivity());
        // This only enqueues the request; the adapter that the callbacks use is created and
        // attached on the next two lines.
        refundList(UserUtil.getUserId(), page + "", rows + "");
        adapter = new RefundListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * The page parameter hides the field, so the callbacks use RefundListFragment.this.page to
     * reach the int field instead.
     */
    private void refundList(String user_id, String page, String pagesize) {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/refund_list_ajax")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                RefundListBean refundListBean = null;
                try {
                    refundListBean = GsonUtil.getInstance().buildGson()
                            .fromJson(data.toString(), RefundListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
                // A response that cannot be parsed returns here after dismissLoading, so the list
                // stays as it was.
                if (refundListBean == null) {
                    return ;
                }
                resultList = refundListBean.getList();
                if (resultList != null && resultList.size() > 0) {
                    // A short page is taken as the last one. For example, 7 rows on page 3 turn
                    // load-more off. A full 10 rows keep it on, and an empty next page is then
                    // handled by the else branch.
                    if (resultList.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }

                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    // This branch runs when the list is null or empty.
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoad) {
                        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view appears only when page 1 comes back empty. An empty later
                    // page leaves the rows already shown.
                    if (RefundListFragment.this.page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.hitbtn();
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // This undoes the increment from onLoadMore. For example, if page went from 2 to 3
                // and the request failed, page returns to 2, so the next load-more asks for page 3
                // again. The page > 1 check keeps page from dropping below 1.
                if (isLoad && RefundListFragment.this.page > 1) {
                    RefundListFragment.this.page--;
                }
                // The empty view shows only if nothing is listed, so a failed refresh over
                // existing rows keeps them visible.
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                if (isLoad && RefundListFragment.this.page > 1) {
                    RefundListFragment.this.page--;
                }
                // The adapter gets an empty list together with the current isLoad flag.
                resultList = new ArrayList<>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh animation ends after 2000 ms, however long the request actually takes.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        refundList(UserUtil.getUserId(), page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // Incremented before the request so that the callbacks see the page that was requested.
        page++;
        refundList(UserUtil.getUserId(), page + "", rows + "");
    }

    @Override
    public void onClick(View v) {

    }
}
