/*
 * Shows one type of shop for the logged-in user as a paged list, read from the shop_list endpoint
 * 10 rows at a time. Pull-to-refresh, an activity result of 999 and a RefreshShopListEvent reset
 * the page to 1. Load-more raises the page by one. Each of these then calls getList. Its callback
 * merges each answer into resultList, the list the adapter shows, and posts the shop count on the
 * EventBus. Adapter callbacks and the AuthShopDialog buttons open XiangQingAty or an auth
 * activity. The dialog buttons act on the shop that onCheckClick stored before it showed the
 * dialog.
 */
package com.renritor.renrenhudong.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.AuthShopActivity;
import com.renritor.renrenhudong.activity.AuthShopFirstActivity;
import com.renritor.renrenhudong.adapter.ShopListAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.CommodityListBean;
import com.renritor.renrenhudong.bean.ShooListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.RefreshShopListEvent;
import com.renritor.renrenhudong.event.ShopListNumEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.XiangQingAty;
import com.renritor.renrenhudong.widget.EmptyView;
import com.renritor.renrenhudong.widget.dialog.AuthShopDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 店铺列表
 */

public class TabListFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener,OnLoadMoreListener, AdapterView.OnItemClickListener
        , ShopListAdapter.OnCheckClick, ShopListAdapter.OnFirstClick, AuthShopDialog.ItemClick {
    private View mToBeUsedView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyView emptyView;
    private FloatingActionButton btn_totop;
    public static TabListFragment tabListFragment;
    private ShopListAdapter adapter;
    private UserInfoBean userInfoBean;
    /**
     * True only after onLoadMore and false after a refresh or activity result. getList reads it to
     * decide whether a short page is also marked as having no more data.
     */
    private boolean isLoad = false;//判断是否加载更多
    /**
     * The same list object is handed to the adapter in initView. getList only clears it and
     * appends to it before calling notifyDataSetChanged.
     */
    private List<ShooListBean.ShopBean> resultList;
    /**
     * 1-based page number, sent as "index". onLoadMore raises it before the request, and the
     * failure callbacks lower it again.
     */
    private int page = 1;//显示页数
    private int rows = 10;//每页显示的数量
    /**
     * Set by onCheckClick just before the dialog is shown. onBtn1Click and onBtn2Click read it, so
     * they rely on that order.
     */
    private ShooListBean.ShopBean shopBean;
    /**
     * Defaults to 1 and is replaced by the "type" argument in initView. It goes to the server and
     * the adapter, and tags each ShopListNumEvent so a listener can tell which list the count
     * belongs to.
     */
    private int type=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again while the fragment is still registered, because unregistering
        // waits for onDestroy. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        mToBeUsedView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        // The views must be found before initListeners and initView use them.
        findViewById();
        initListeners();
        initView();
        return mToBeUsedView;
    }

    /**
     * 根据id找到控件
     */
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
        emptyView.setBtnText("");
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle. If the bundle lacks "type", the current value of 1 is kept.
        type = getArguments().getInt("type",type);
        refreshLayout.setEnableRefresh(true);
        resultList = new ArrayList<>();
        adapter = new ShopListAdapter(getActivity(), resultList,type);
        adapter.setOnCheckClick(this);
        adapter.setOnFirstClick(this);
        // The request is only enqueued here, so its result is handled after setAdapter below has
        // run.
        getList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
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
    }

    /**
     * 获取店铺列表
     */
    private void getList() {
        // Without a stored user, a qm_user or a non-empty user id, nothing is requested and the
        // refresh indicator is not started.
        if (userInfoBean == null || userInfoBean.getQm_user() == null || StringUtils.isEmpty(UserUtil.getUserId())) {
            return;
        }
        // Starts the refresh indicator, which each callback below finishes.
        refreshLayout.autoRefresh();
        // Sends the user id as "id", the list type, the page as "index" and rows (10) as "size".
        BaseOkHttpClient.newBuilder().tag(this).addParam("id", UserUtil.getUserId()).addParam("type",type)
                .addParam("index",page).addParam("size",rows)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/shop_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The indicator is stopped before parsing, so it ends even when the body
                        // cannot be parsed. In that case bean stays null and the list is left as
                        // it was.
                        refreshLayout.finishRefresh(true);
                        dismissLoading();
                        ShooListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), ShooListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200){
                            // The count is posted for every 200 answer, later pages included.
                            EventBus.getDefault().post(new ShopListNumEvent(type,bean.getCount()));
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                // The threshold 10 matches rows. With 7 items the page is short,
                                // so load-more is switched off and, during a load-more, the list
                                // is marked as having no more data. With 10 items load-more stays
                                // on.
                                if (bean.getList().size() < 10) {
                                    if (isLoad) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // Page 1 replaces the list and later pages append to it. For
                                // example, a refresh after three loaded pages clears 30 items
                                // before adding the new 10.
                                if (page == 1) {
                                    resultList.clear();
                                }
                                resultList.addAll(bean.getList());
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty later page leaves the shown items and the list visible,
                                // and page keeps its raised value.
                                if (page == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        } else { // 没有数据
                            // Only a first page posts a count of "0" and shows the empty view. A
                            // non-200 answer for a later page steps page back so it is asked again.
                            if (page == 1) {
                                EventBus.getDefault().post(new ShopListNumEvent(type,"0"));
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                page = page - 1;
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors and failures stop the indicator and step a later page back. The
                        // list keeps its values.
                        refreshLayout.finishRefresh(false);
                        // Keeps page at 1 or more.
                        if (page > 1) {
                            page = page - 1;
                        }
                        Log.e("code", "" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        refreshLayout.finishRefresh(false);
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                });
    }

    /**
     * 根据店铺id获得菜品
     */
    public void getItemList(int shopId) {
        // Each callback dismisses this loading dialog.
        showLoading(getActivity());
        // Asks menu_list for only the shop's first item: size 1, index 1, type 1.
        BaseOkHttpClient.newBuilder().tag(this).addParam("id", shopId).addParam("size", 1)
                .addParam("index", 1).addParam("type", 1)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        CommodityListBean commodityListBean = null;
                        try {
                            commodityListBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), CommodityListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        // A null parse, a non-200 code, or a null or empty list all give the same
                        // warning and open nothing.
                        if (commodityListBean == null || commodityListBean.getCode() != 200||commodityListBean.getList()==null||commodityListBean.getList().size()<=0) {
                            ToastUtil.warning("该店铺暂无审核通过的菜品");
                            return;
                        }
                        // Only the first item's id is passed to XiangQingAty, as a string.
                        CommodityListBean.ListBean bean = commodityListBean.getList().get(0);
                        Intent intent = new Intent(getActivity(), XiangQingAty.class);
                        intent.putExtra("id", "" + bean.getId());
                        intent.putExtra("test", 1);
                        intent.putExtra("check_type",1);

                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        ToastUtil.warning("该店铺暂无审核通过的菜品");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("该店铺暂无审核通过的菜品");
                        dismissLoading();
                    }
                });
    }

    /**
     * 请求check_update后打开详情页
     */
    public void getData(CommodityListBean.ListBean listBean) {
        showLoading(getActivity());
        // Calls check_update with the item id. On success it opens XiangQingAty whatever the body
        // holds, and the parsed BaseBean is not read. On error or failure it only closes the
        // loading dialog.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("id", listBean.getId())
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/check_update")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        Intent intent = new Intent(getActivity(), XiangQingAty.class);
                        intent.putExtra("id", "" + listBean.getId());
                        intent.putExtra("test", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_totop) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started from here that returns result code 999 triggers a reload from page
        // 1. requestCode is not checked.
        if (resultCode == 999) {
            refreshLayout.finishRefresh(true);
            isLoad = false;
            page = 1;
            getList();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The indicator is closed at once, and getList then drives it for the new request.
        refreshlayout.finishRefresh(true);
        isLoad = false;
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore(true);
        isLoad = true;
        // The page is raised before the request. The error and failure callbacks lower it again,
        // so the same page is asked for next time.
        page = page + 1;
        getList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCheckClick(ShooListBean.ShopBean shopBean) {
        // Kept for onBtn1Click and onBtn2Click, which run after the dialog closes.
        this.shopBean = shopBean;
        new AuthShopDialog(getActivity(),this).show();
    }

    @Override
    public void onFirstClick(ShooListBean.ShopBean shopBean) {
        Intent intent = new Intent(getActivity(), XiangQingAty.class);
        // The detail page gets the shop's check id, not its shop id.
        intent.putExtra("id", "" + shopBean.getCheck_id());
        intent.putExtra("test", 1);
        intent.putExtra("check_type",1);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(RefreshShopListEvent event){
        // Setting page to 1 makes the callback clear the list before adding.
        page = 1;
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBtn1Click(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), XiangQingAty.class);
        intent.putExtra("id", "" + shopBean.getCheck_id());
        intent.putExtra("test", 1);
        intent.putExtra("check_type",1);
        startActivity(intent);
    }

    @Override
    public void onBtn2Click(Dialog dialog) {
        dialog.dismiss();
        // a first application (is_check 0) starts with the shop's code for the inspection's verification
        Intent intent = new Intent(getActivity(), shopBean.getIs_check() == 0 ? AuthShopFirstActivity.class : AuthShopActivity.class);
        // These activities get the shop id, whereas the detail pages get the check id.
        intent.putExtra("shopId", shopBean.getId());
        startActivity(intent);
    }
}
