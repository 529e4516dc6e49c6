/*
 * Shows the current user's mall-goods refund list in a ListView and pages it by POST, ten rows at
 * a time. Pull-to-refresh resets to page 1, and load-more moves to the next page. onCreateView
 * binds the views, registers this fragment with SmartRefreshLayout and starts the first request,
 * in that order. The fields page and isLoad are written by the refresh and load-more handlers and
 * read later in the async callbacks. Those callbacks use them to decide how rows reach the
 * adapter, when load-more is turned off, when the empty view shows and whether a failed load-more
 * steps page back.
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
import com.renritor.renrenhudong.adapter.RefundMallListAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.RefundMallListBean;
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

public class RefundMallListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private View mToBeReceivedView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set to true by onLoadMore and false by onRefresh. The callbacks read it when the response
     * arrives.
     */
    private boolean isLoad = false;
    private ListView listView;
    /**
     * One-based page sent to the endpoint. Load-more raises it before the request, and a failed
     * load-more lowers it by one.
     */
    private int page = 1;
    /**
     * Sent as pagesize, but the last-page check in onSuccess uses the literal 10 instead of this
     * field.
     */
    private int rows = 10;
    private RefundMallListAdapter adapter;
    /**
     * Items of RefundMallListBean's list.
     */
    private List<RefundMallListBean.ListBean> resultList;
    private EmptyView emptyView;
    private UserInfoBean userInfoBean;
    /**
     * Replaced by every getInstance call with the newly created fragment.
     */
    public static RefundMallListFragment toBeReceivedFragment;
    private TextView head_title;

    public static RefundMallListFragment getInstance() {
        toBeReceivedFragment = new RefundMallListFragment();
        return toBeReceivedFragment;
    }

    /**
     * The steps run in order because initListeners and initView both need the views that
     * findViewById assigns.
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
        // Only enqueues the call; the adapter used by the callbacks is built and attached right
        // after.
        refundList(UserUtil.getUserId(), page + "", rows + "");
        adapter = new RefundMallListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * The page parameter hides the field, so the callbacks read and write
     * RefundMallListFragment.this.page.
     */
    private void refundList(String user_id, String page, String pagesize) {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appgoodsrefund/refund_list")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                RefundMallListBean refundListBean = null;
                try {
                    refundListBean = GsonUtil.getInstance().buildGson()
                            .fromJson(data.toString(), RefundMallListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
                // If parsing fails, the method returns after dismissLoading and the list is
                // left unchanged.
                if (refundListBean == null) {
                    return ;
                }
                resultList = refundListBean.getList();
                if (resultList != null && resultList.size() > 0) {
                    // Fewer than 10 rows marks the last page. For example, 4 rows turn load-more
                    // off, while exactly 10 leave it on until an empty page reaches the else
                    // branch.
                    if (resultList.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }

                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    // This branch handles a null or empty list.
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoad) {
                        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is shown only for an empty first page. An empty later page
                    // keeps the earlier rows on screen.
                    if (RefundMallListFragment.this.page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.hitbtn();
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // Any failed load-more steps page back by one, with no lower bound check. For
                // example, if page went from 4 to 5 and the request failed, page returns to 4, so
                // the next load-more retries page 5.
                if (isLoad) {
                    RefundMallListFragment.this.page--;
                }
                // The empty view shows only if the adapter has no rows, so a failed refresh does
                // not hide the existing list.
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                if (isLoad) {
                    RefundMallListFragment.this.page--;
                }
                // A fresh empty list goes to the adapter along with the current isLoad flag.
                resultList = new ArrayList<>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator stops after 2000 ms, whether or not the response has arrived.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        refundList(UserUtil.getUserId(), page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // Raised before the request, so the callbacks see the requested page number.
        page++;
        refundList(UserUtil.getUserId(), page + "", rows + "");
    }

    @Override
    public void onClick(View v) {

    }
}
