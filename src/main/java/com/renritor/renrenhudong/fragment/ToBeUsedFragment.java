/*
 * Shows one user's orders from the unused_ajax endpoint as a paged list with pull-to-refresh and
 * load-more. Every load goes through toBeUsed, which posts the user id, page, page size and an
 * empty keyword, then feeds the adapter, the load-more switch and the empty view from the
 * response. The page and isLoad fields carry the paging state between calls. First display,
 * resume, refresh and an activity result of 999 all reset to page 1 with isLoad false, while
 * load-more sets isLoad true and advances page. Views must be found before listeners are set and
 * before the first load.
 */
package com.renritor.renrenhudong.fragment;

import android.content.Intent;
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
import com.renritor.renrenhudong.adapter.ToBeUsedAdapter;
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

public class ToBeUsedFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View mToBeUsedView;

    private UserInfoBean userInfoBean;
    private List<OrderListModel> resultList;

    private SmartRefreshLayout refreshLayout;
    private ToBeUsedAdapter adapter;
    private ListView listView;
    private EmptyView emptyView;
    private FloatingActionButton btn_totop;

    public static ToBeUsedFragment toBeUsedFragment;

    /**
     * Creates a fresh fragment on each call and stores it in the static field, replacing any
     * earlier one.
     */
    public static ToBeUsedFragment getInstance() {
        toBeUsedFragment = new ToBeUsedFragment();
        return toBeUsedFragment;
    }

    /**
     * isLoad is passed as the second argument of the adapter's addList. It also chooses, for an
     * empty page, between ending load-more with no more data (true) and handing the empty list to
     * the adapter (false).
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Sent as pagesize. It equals the literal 10 that onSuccess compares page sizes against.
     */
    private int rows = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mToBeUsedView = inflater.inflate(R.layout.frag_tobeused, container, false);
        findViewById();
        initListeners();
        initView();
        return mToBeUsedView;
    }

    private void findViewById() {
        refreshLayout = V.f(mToBeUsedView, R.id.refreshLayout);
        listView = V.f(mToBeUsedView, R.id.listView);
        emptyView = V.f(mToBeUsedView, R.id.emptyView);
        btn_totop = V.f(mToBeUsedView, R.id.btn_totop);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        btn_totop.setOnClickListener(this);
    }

    private void initView() {
        userInfoBean = UserUtil.getUser();
        // The first request is queued before the adapter is created. The callback reads the
        // adapter field when the response is handled, so the field must be set by then.
        toBeUsed(UserUtil.getUserId(), page + "", rows + "", "");
        adapter = new ToBeUsedAdapter(mContext);
        listView.setAdapter(adapter);
        // Unlike the listeners set in initListeners, this one is attached here. The button
        // publishes SwitchEvent(1) on the default EventBus for whatever subscriber is registered.
        emptyView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SwitchEvent(1));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so on first display the same page is
        // requested twice. It reloads from the first page, replacing the current list.
        isLoad = false;
        page = 1;
        toBeUsed(UserUtil.getUserId(), page + "", rows + "", "");
    }

    /**
     * The page parameter shadows the page field, so the callback reads ToBeUsedFragment.this.page
     * to see the fragment's state. All values are sent as string form parameters on a request
     * tagged with this fragment.
     */
    private void toBeUsed(String user_id, String page, String pageSize, String keyword) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .addParam("keyword", keyword)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/unused_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        // The loading indicator is dismissed before parsing, so every response
                        // that reaches onSuccess clears it, including non-200 and unparsable ones.
                        dismissLoading();
                        OrderBean orderBean = null;
                        try {
                            orderBean = GsonUtil.getInstance().buildGson().fromJson(res.toString(), OrderBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (orderBean == null) {
                            return;
                        }
                        // Only code "200" changes the list. Anything else, or a null orderBean,
                        // leaves the UI as it was.
                        if ("200".equals(orderBean.getCode())) {
                            resultList = orderBean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // For example, 10 rows keeps load-more enabled because another
                                // page may follow, while 4 rows disables it.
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
                                // layout shows no more data and the loaded rows stay. During a
                                // refresh the empty result is passed to the adapter with isLoad
                                // false.
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapter.addList(resultList, isLoad);
                                    adapter.notifyDataSetChanged();
                                }
                                // The empty view appears only when page 1 is empty. A later empty
                                // page does not change its visibility.
                                if (ToBeUsedFragment.this.page == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A server error passes an empty list to the adapter with the current
                        // isLoad, logs the code, and keeps page as it is.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        Log.e("code", code + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed load-more steps page back, for example from 2 to 1, so the same
                        // page is requested next time. A failure on page 1 changes nothing.
                        if (isLoad && ToBeUsedFragment.this.page > 1) {
                            ToBeUsedFragment.this.page -= 1;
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

    /**
     * Only resultCode is checked, so any activity result of 999 reloads from page 1, as a
     * pull-to-refresh does. The requestCode is ignored, and other result codes do nothing beyond
     * the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 999:
                // This uses the refreshLayout field, since this method has no parameter of that
                // name.
                refreshLayout.finishRefresh(2000);
                isLoad = false;
                page = 1;
                toBeUsed(UserUtil.getUserId(), page + "", rows + "", "");
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The parameter shadows the field. The header closes after a fixed 2000 ms delay,
        // independent of the response.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        toBeUsed(UserUtil.getUserId(), page + "", rows + "", "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request. It is not rolled back if the page comes back empty,
        // but it is rolled back if the request fails.
        page += 1;
        // Example: with page at 2, a load-more requests page 3. An empty reply keeps page at 3 and
        // disables load-more.
        toBeUsed(UserUtil.getUserId(), page + "", rows + "", "");
    }
}
