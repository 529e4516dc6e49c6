/*
 * Shows one category of the user's dinner records in a pull-to-refresh list, with the category
 * chosen by the "biaoshi" argument, which maps to a request type of 1 to 4. onCreateView binds the
 * views, registers the listeners and calls initView, which sends the first GET request and sets an
 * adapter. Refresh resets page to 1 with isLoad false, and load-more advances page with isLoad
 * true. The response callback reads page, isLoad, rows and biaoshi from the fragment to decide how
 * to feed the adapter and what to show. onResume reloads from page 1 when the global
 * ConstantsUtil.orderFinish flag is 1.
 */
package com.renritor.renrenhudong.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.MyAboutRiceAllAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.MyAboutRiceAllBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ConstantsUtil;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 我的约饭所有fragment页面
 */
public class MyAboutRiceAllFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in initView and created again in onResume's reload; the response callback uses
     * whichever adapter the field holds when the response is handled.
     */
    private MyAboutRiceAllAdapter adapter;
    private View mWholeView;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyView emptyView;

    /**
     * False for a first-page load and true after onLoadMore; the callback passes it to
     * adapter.addList and uses it to choose between the load-more and the first-page handling of
     * an empty page.
     */
    private boolean isLoad = false;
    private UserInfoBean userInfoBean;
    /**
     * One-based page number sent to the server; reset to 1 by refresh and by the onResume reload,
     * and advanced by onLoadMore.
     */
    private int page = 1;
    /**
     * Page size sent as "limit"; a page returning fewer items than this turns load-more off.
     */
    private int rows = 10;
    /**
     * Holds whichever instance getInstance() created last, until that one is destroyed; each call
     * replaces it.
     */
    public static MyAboutRiceAllFragment myAboutRiceAllFragment;

    /**
     * Holds only the most recent page received, overwritten on every response.
     */
    private List<MyAboutRiceAllBean.DataBean> resultList;
    /**
     * Raw category argument; the default "" matches no branch, so type stays "1" and no
     * empty-state text is chosen.
     */
    private String biaoshi = "";
    private String type = "1";

    //提示
    private TextView tv_nonting;

    /**
     * Creates a new instance on every call without setting arguments; the caller has to supply a
     * Bundle through setArguments before the view is created, because initView calls getString on
     * getArguments().
     */
    public static MyAboutRiceAllFragment getInstance() {
        myAboutRiceAllFragment = new MyAboutRiceAllFragment();
        return myAboutRiceAllFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set first because the adapter, the Toast and showLoading all use it.
        mContext = getActivity();
        mWholeView = inflater.inflate(R.layout.frag_myaboutriceall, container, false);
        // Views must be looked up before listeners are attached and before initView gives listView
        // its adapter.
        findViewById();
        initListeners();
        initView();

        return mWholeView;
    }

    private void findViewById() {
        refreshLayout = V.f(mWholeView, R.id.refreshLayout);
        listView = V.f(mWholeView, R.id.listView);
        emptyView = V.f(mWholeView, R.id.emptyView);
        tv_nonting = V.f(mWholeView, R.id.tv_nonting);
    }

    @SuppressLint("RestrictedApi")
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        emptyView.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty view's button only posts SwitchEvent(1) on the default EventBus; the
                // subscriber decides what that does.
                EventBus.getDefault().post(new SwitchEvent(1));
            }
        });
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Category to request type is an offset of one, e.g. "2" gives type "3"; any other value
        // leaves type at "1".
        if (bundle.getString("biaoshi") != null) {
            biaoshi = bundle.getString("biaoshi");

            if (biaoshi.equals("0")) {
                type = "1";
            } else if (biaoshi.equals("1")) {
                type = "2";
            } else if (biaoshi.equals("2")) {
                type = "3";
            } else if (biaoshi.equals("3")) {
                type = "4";
            }
        }

        userInfoBean = UserUtil.getUser();
        // Page and rows go out as strings, so the first request sends page "1" and limit "10".
        whole(UserUtil.getUserId(), type, page + "", rows + "");
        adapter = new MyAboutRiceAllAdapter(mContext, type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only when it still points at this instance, so a newer instance
        // from a later getInstance is kept.
        if (myAboutRiceAllFragment == this) {
            myAboutRiceAllFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // orderFinish is a global flag that is reset to 0 here, so one setting triggers exactly
        // one reload.
        if (ConstantsUtil.orderFinish == 1) {
            ConstantsUtil.orderFinish = 0;
            showLoading(mContext);
            isLoad = false;
            page = 1;
            whole(UserUtil.getUserId(), type, page + "", rows + "");
            // A fresh adapter starts with no rows, so the page-1 reload does not sit on top of the
            // old items.
            adapter = new MyAboutRiceAllAdapter(mContext, type);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 请求我的约饭数据
     */
    private void whole(String user_id, String type, String page, String limt) {
        // A body that fails to parse is ignored. In onSuccess, dismissLoading() runs only when the code equals
        // OkHttpManage.requestsuccessful, so any other code leaves the loading indicator up.
        BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                MyAboutRiceAllBean myAboutRiceAllBean = null;
                try {
                    myAboutRiceAllBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), MyAboutRiceAllBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (myAboutRiceAllBean == null) return;
                // Responses with any other code do nothing further: the list and empty views stay
                // as they were.
                if (OkHttpManage.requestsuccessful == myAboutRiceAllBean.getCode()) {
                    dismissLoading();
                    resultList = myAboutRiceAllBean.getData();
                    if (resultList != null && resultList.size() > 0) {
                        // With rows = 10, a page of 7 items turns load-more off, while a full page
                        // of 10 leaves it on for the next page.
                        if (resultList.size() < rows) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                        tv_nonting.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        // An empty load-more page just ends loading with no more data; an empty
                        // first-page load passes the empty or null list to the adapter with isLoad
                        // false.
                        if (isLoad) {
                            refreshLayout.finishLoadMoreWithNoMoreData();// 结束上拉加载并且没有数据
                        } else {
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }
                        // The outer field is named explicitly because whole()'s String parameter
                        // "page" shadows it.
                        if (MyAboutRiceAllFragment.this.page == 1) {
                            emptyView.setVisibility(View.GONE);
                            tv_nonting.setVisibility(View.VISIBLE);
                            // Each category gets its own empty-state text; for a biaoshi with no
                            // match the hint is shown with whatever text it already had.
                            if (biaoshi.equals("0")) {
                                tv_nonting.setText("暂无约饭记录");
                            } else if (biaoshi.equals("1")) {
                                tv_nonting.setText("暂无发起约饭记录");
                            } else if (biaoshi.equals("2")) {
                                tv_nonting.setText("尚未参加约饭活动");
                            } else if (biaoshi.equals("3")) {
                                tv_nonting.setText("暂无待评价");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // On a server error code an empty list is handed to the adapter with the current
                // isLoad, and the code is only logged.
                resultList = new ArrayList<MyAboutRiceAllBean.DataBean>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
                Log.e("code", "" + errorCode);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // Only a failed load-more is rolled back: if page 3 fails, page returns to 2, so
                // the next pull asks for 3 again; a failed refresh keeps page at 1.
                if (isLoad && MyAboutRiceAllFragment.this.page > 1) {
                    MyAboutRiceAllFragment.this.page--;
                }
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        };

        // GET request tagged with the fragment, sending user_id, type, page and limit as
        // parameters.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("type", type)
                .addParam("page", page)
                .addParam("limit", limt)
                .get().url(UrlConfig.POST_URL + "index.php/dinner/my_dinner")
                .build().enqueue(callBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_totop:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // finishRefresh(2000) closes the refresh header after a 2000 ms delay, independent of when
        // the response arrives.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        whole(UserUtil.getUserId(), type, page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The footer is likewise closed after 2000 ms whether or not the next page has arrived.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // page is advanced before the request and is rolled back if the request fails.
        page++;
        whole(UserUtil.getUserId(), type, page + "", rows + "");
    }
}
