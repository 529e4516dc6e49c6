/*
 * Shows one user's orders from the ajax_index endpoint as a paged list with pull-to-refresh and
 * load-more. All loads go through whole, which posts the user id, page, page size and an empty
 * keyword, then updates the adapter, the load-more switch and the empty view from the response.
 * The page and isLoad fields are the paging state shared by refresh, load-more and resume.
 * Resuming reloads only when the shared ConstantsUtil.orderFinish flag is 1, and then starts over
 * with a new adapter. Each callback dismisses the loading indicator shown on resume.
 */
package com.renritor.renrenhudong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.WholeAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.OrderBean;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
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

import org.greenrobot.eventbus.EventBus;

public class WholeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View mWholeView;

    private UserInfoBean userInfoBean;
    private List<OrderListModel> resultList;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private WholeAdapter adapter;
    private EmptyView emptyView;
    private FloatingActionButton btn_totop;

    public static WholeFragment wholeFragment;

    /**
     * Every call makes a new fragment and overwrites the static field, so it refers to the latest
     * one created.
     */
    public static WholeFragment getInstance() {
        wholeFragment = new WholeFragment();
        return wholeFragment;
    }

    /**
     * isLoad is handed to the adapter's addList as its second argument. It decides whether an
     * empty page ends load-more with no more data (true) or goes to the adapter (false).
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Sent as pagesize. It matches the literal 10 used in onSuccess to judge whether another page
     * may exist.
     */
    private int rows = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mWholeView = inflater.inflate(R.layout.frag_whole, container, false);
        findViewById();
        initListeners();
        initView();
        return mWholeView;
    }

    private void findViewById() {
        refreshLayout = V.f(mWholeView, R.id.refreshLayout);
        listView = V.f(mWholeView, R.id.listView);
        emptyView = V.f(mWholeView, R.id.emptyView);
        btn_totop = V.f(mWholeView, R.id.btn_totop);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pressing the empty view's button publishes SwitchEvent(1) on the default EventBus for
        // any registered subscriber.
        emptyView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SwitchEvent(1));
            }
        });
        btn_totop.setOnClickListener(this);
    }

    private void initView() {
        userInfoBean = UserUtil.getUser();
        // The request is queued before the adapter is assigned. The callback reads the adapter
        // field when the response is handled, so it must be set by then.
        whole(UserUtil.getUserId(), page + "", rows + "", "");
        adapter = new WholeAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset to 0 before reloading, so each setting to 1 causes one reload. Any
        // other value leaves the list and paging state as they were on resume.
        if (ConstantsUtil.orderFinish == 1) {
            ConstantsUtil.orderFinish = 0;
            // Every callback path in whole dismisses this indicator, on success, error or failure.
            showLoading(mContext);
            isLoad = false;
            page = 1;
            whole(UserUtil.getUserId(), page + "", rows + "", "");
            // The new adapter is set after the request is queued. Because the callback reads the
            // adapter field, the page-1 result fills the new adapter, and the ListView no longer
            // shows the old adapter's rows.
            adapter = new WholeAdapter(mContext);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The page parameter shadows the page field, so the callbacks use WholeFragment.this.page for
     * the paging state. Values are sent as string form parameters on a request tagged with this
     * fragment.
     */
    private void whole(String user_id, String page, String pageSize, String keyword) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .addParam("keyword", keyword)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/ajax_index.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        dismissLoading();
                        OrderBean orderBean = null;
                        try {
                            // A parse failure leaves orderBean null, and the response is then
                            // dropped without any list change.
                            orderBean = GsonUtil.getInstance().buildGson().fromJson(res.toString(), OrderBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (orderBean == null) {
                            return;
                        }
                        // Only code "200" changes the list. The loading indicator is dismissed
                        // for any response.
                        if ("200".equals(orderBean.getCode())) {
                            resultList = orderBean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // For example, a full page of 10 keeps load-more on, while 6 rows
                                // turns it off because nothing follows.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // An empty or null list disables load-more. During load-more the
                                // layout reports no more data and the loaded rows stay. On a
                                // refresh the empty result is passed to the adapter with isLoad
                                // false.
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                                // The empty view is shown only for an empty first page. Later
                                // empty pages leave its visibility unchanged.
                                if (WholeFragment.this.page == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On a server error a failed load-more steps page back, for example from 3
                        // to 2. An empty list is then passed to the adapter with the current
                        // isLoad, and the code is logged.
                        dismissLoading();
                        if (isLoad && WholeFragment.this.page > 1) {
                            WholeFragment.this.page -= 1;
                        }
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure rolls back a load-more page the same way, for example
                        // 2 back to 1, and shows a warning toast. Page 1 is never decremented.
                        dismissLoading();
                        if (isLoad && WholeFragment.this.page > 1) {
                            WholeFragment.this.page -= 1;
                        }
                        ToastUtil.warning("加载失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_totop:
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The parameter shadows the field. The header closes after a fixed 2000 ms delay, not when
        // the response comes back.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        whole(UserUtil.getUserId(), page + "", rows + "", "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request. It is not rolled back if the page comes back empty,
        // but it is rolled back if the request fails.
        page += 1;
        // Example: with page 1 loaded, load-more requests page 2. If that fails, onError or
        // onFailure resets page to 1.
        whole(UserUtil.getUserId(), page + "", rows + "", "");
    }
}
