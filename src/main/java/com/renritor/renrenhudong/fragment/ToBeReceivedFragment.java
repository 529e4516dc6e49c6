/*
 * Shows one user's orders from the ajax_order_take endpoint as a paged list with pull-to-refresh
 * and load-more. Every load goes through toBeReceived, which posts the user id, page, page size
 * and an empty keyword, then updates the adapter, the load-more switch and the empty view from the
 * response. The page and isLoad fields are the paging state shared by the lifecycle and gesture
 * callbacks. First display, resume and refresh use page 1 with isLoad false, while load-more sets
 * isLoad true and advances page. onCreateView must find the views before wiring listeners or
 * loading, because both later steps use those views.
 */
package com.renritor.renrenhudong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.ToBeReceivedAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.OrderBean;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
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

public class ToBeReceivedFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View mToBeReceivedView;

    private UserInfoBean userInfoBean;
    private List<OrderListModel> resultList;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ToBeReceivedAdapter adapter;
    private EmptyView emptyView;
    private FloatingActionButton btn_totop;

    public static ToBeReceivedFragment toBeReceivedFragment;

    /**
     * Builds a new fragment on every call and overwrites the static field with it, so the field
     * holds the most recently created instance.
     */
    public static ToBeReceivedFragment getInstance() {
        toBeReceivedFragment = new ToBeReceivedFragment();
        return toBeReceivedFragment;
    }

    /**
     * isLoad is passed to the adapter's addList as its second argument. It also picks the
     * empty-result branch in onSuccess: when true, load-more ends with no more data; when false,
     * the empty list goes to the adapter. page is 1-based.
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Sent as pagesize. It matches the literal 10 that onSuccess uses to decide whether a further
     * page may exist.
     */
    private int rows = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
        btn_totop = V.f(mToBeReceivedView, R.id.btn_totop);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The empty view's button only publishes SwitchEvent(1) on the default EventBus. Any
        // subscriber registered there handles it.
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
        // The request is queued before the adapter exists. The response callback reads the adapter
        // field, so the adapter must be assigned by the time a response is handled.
        toBeReceived(UserUtil.getUserId(), page + "", rows + "", "");
        adapter = new ToBeReceivedAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so on first display the same page is
        // requested twice. It reloads from the first page so the list is replaced, not appended.
        isLoad = false;
        page = 1;
        toBeReceived(UserUtil.getUserId(), page + "", rows + "", "");
    }

    /**
     * All four values are sent as string form parameters, and the request is tagged with this
     * fragment. The page parameter shadows the page field, which is why the callbacks read
     * ToBeReceivedFragment.this.page.
     */
    public void toBeReceived(String user_id, String page, String pagesize, String keyword) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("keyword", keyword)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/ajax_order_take.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        OrderBean orderBean = null;
                        try {
                            orderBean = GsonUtil.getInstance().buildGson().fromJson(res.toString(), OrderBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (orderBean == null) {
                            return;
                        }
                        // Only code "200" dismisses the loading indicator and touches the list.
                        // Other codes and unparsable bodies (orderBean null) return with no UI
                        // change.
                        if ("200".equals(orderBean.getCode())) {
                            dismissLoading();
                            resultList = orderBean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A short page means nothing follows it. For example, 7 rows
                                // disables load-more, while a full 10 rows enables it so page + 1
                                // can be asked for.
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
                                // layout is marked as having no more data and the adapter is left
                                // untouched. On a refresh, the empty result is handed to the
                                // adapter with isLoad false.
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                                // The empty view is shown only for an empty first page. An empty
                                // later page leaves the empty view as it was.
                                if (ToBeReceivedFragment.this.page == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A server error hands an empty list to the adapter with the current
                        // isLoad, and page is left unchanged.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only a failed load-more steps page back. For example, page 3 fails and
                        // becomes 2, so the next load-more asks for 3 again. Page 1 is never
                        // decremented.
                        if (isLoad && ToBeReceivedFragment.this.page > 1) {
                            ToBeReceivedFragment.this.page -= 1;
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
        // The refreshLayout parameter shadows the field here. finishRefresh(2000) closes the
        // header after a fixed 2000 ms delay, whether or not the response has arrived.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        toBeReceived(UserUtil.getUserId(), page + "", rows + "", "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request. It is not rolled back if the page comes back empty,
        // but it is rolled back if the request fails.
        page += 1;
        // Example: after page 1, the first load-more sends page=2. If that request fails,
        // onFailure returns page to 1.
        toBeReceived(UserUtil.getUserId(), page + "", rows + "", "");
    }
}
