/*
 * Shows the members' product list from the server and lets the user filter it by keyword, sort it
 * by sales or price, and page through it. Every request goes through searchGoods with the current
 * keyword, the order expression, the page and the page size. Its callback fills MemberGoodsAdapter
 * and shows either the list or the no-data text. The fields isLoad, page, order and conten are
 * shared state. Tab clicks, the search button and pull-to-refresh reset them to a fresh first
 * page, while load-more moves to the next page. upOrDown records which way the price tab sorts, so
 * repeated taps can switch direction.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.MemberGoodsAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.SearchGoodsBean;
import com.renritor.renrenhudong.bean.SearchGoodsModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *会员专区
 **/
public class MemberPrefectureAty extends BaseAty implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    private ScrollView scrollView;
    private LinearLayout head_left;
    private SmartRefreshLayout refreshLayout;
    private EditText et_content;
    private TextView tv_search, tv_NoData, tv_all, tv_sale, jiage;
    private RelativeLayout rl_price;
    private ImageView iv_sale;
    private MyListView myListView;
    private FloatingActionButton btn_totop;

    private UserInfoBean userInfoBean;
    /**
     * False for any request that starts again from page 1 (initView, tab and search clicks,
     * refresh); only onLoadMore sets it true. It goes to the adapter with each page, and it
     * decides whether an empty result shows the no-data view.
     */
    private boolean isLoad = false;
    /**
     * Page number, counted from 1, sent as "page". It is reset to 1 on every fresh request and
     * raised by one in onLoadMore before the request, so after two load-mores it is 3.
     */
    private int page = 1;
    /**
     * Page size, sent as "pagesize". onSuccess compares the result count with the literal 10, not
     * with this field.
     */
    private int rows = 10;
//    全部
    private String order_All = "ifnull(o.num,0)+d.total_sales desc";
//    销量
    private String order_Sale = "ifnull(o.num,0)+d.total_sales desc";
//    价格升序
    private String order_PriceUp = "d.vip_price asc";
//    价格降序
    private String order_PriceDown = "d.vip_price desc";
//    当前选择的
    private String order = "";
    /**
     * Keyword last read from et_content. Only tab and search clicks refresh it, so refresh and
     * load-more reuse that keyword rather than the current text; it is unassigned until the first
     * such click.
     */
    private String conten;

    private MemberGoodsAdapter adapter;
    /**
     * Holds only the most recent page returned, replaced on every response.
     */
    private List<SearchGoodsModel> resultList;

// 当前价格是升序还是降序
//    0为默认，1为升序，2为降序
    private int upOrDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so mContext is already set while the base class runs its
        // own onCreate.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_commoditysearch);
        // White status bar with dark icons to match the white header.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        refreshLayout = V.f(this, R.id.refreshLayout);
        et_content = V.f(this, R.id.et_content);
        tv_search = V.f(this, R.id.tv_search);
        tv_NoData = V.f(this, R.id.tv_NoData);
        tv_all = V.f(this, R.id.tv_all);

        tv_sale = V.f(this, R.id.tv_sale);
        rl_price = V.f(this, R.id.rl_price);
        jiage = V.f(this, R.id.jiage);
        iv_sale = V.f(this, R.id.iv_sale);
        myListView = V.f(this, R.id.myListView);
        btn_totop = V.f(this, R.id.btn_totop);
        scrollView = V.f(this, R.id.scrollView);
    }


    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        // The activity itself handles both pull-to-refresh and load-more, so both feed into the
        // same searchGoods state.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        btn_totop.setOnClickListener(this);

    }


    @Override
    protected void initView() {

        // The first screen is sorted like the All tab, and the tab colours below mark All as
        // selected.
        order =order_All;

        userInfoBean = UserUtil.getUser();
        tv_all.setTextColor(getResources().getColor(R.color.base_red));
        tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
        jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
        iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));

        showLoading();
        // Initial request with an empty keyword and page 1. It is queued before the adapter exists
        // and only fills the list when its callback runs.
        searchGoods(UserUtil.getUserId(), "", order, page + "", rows + "");
        adapter = new MemberGoodsAdapter(mContext);
        myListView.setAdapter(adapter);
    }


    /**
     * 商品搜索
     **/
    private void searchGoods(String user_id, String keyword, String order, String page, String rows) {

        // POST with every value sent as a string (page 1 becomes "1"), the fixed type "1" and the
        // activity as the request tag.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("keyword", keyword)
                .addParam("order", order)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .addParam("type", "1")
                .post()
                .url(UrlConfig.POST_URL + "index.php/appmall/search_shop.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object success) {
                        // The loading dialog is dismissed first in every callback, so each
                        // showLoading call is matched whatever the outcome.
                        dismissLoading();

                        SearchGoodsBean bean;
                        try {
                            // A body that fails to parse leaves bean null, and the method then
                            // returns without changing the UI.
                            Gson gson = GsonUtil.getInstance().buildGson();
                            bean = gson.fromJson(success.toString(), SearchGoodsBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }

                        // The code is compared as the string "200". Any other code is ignored and
                        // leaves the screen as it was.
                        if (bean.getCode().equals("200")) {
                            resultList = bean.getList();

                            if (resultList != null && resultList.size() > 0) {
                                tv_NoData.setVisibility(View.GONE);
                                myListView.setVisibility(View.VISIBLE);
                                // A full page keeps load-more on and a short page turns it off.
                                // For example, 10 items leave it enabled, while 7 items mean no
                                // further page.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // The page goes to the adapter together with isLoad, then the list
                                // redraws.
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();

                            } else if (!isLoad) {
                                // Only a fresh search with no results swaps the list for the
                                // no-data text. An empty load-more page leaves the rows already
                                // shown.
                                tv_NoData.setVisibility(View.VISIBLE);
                                myListView.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();

                        // On an error code, an empty list is handed to the adapter with the
                        // current isLoad flag.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        // On a network failure, only a toast is shown and the current list is
                        // kept.
                        ToastUtil.warning("网络连接失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.tv_all:
                // Leaving the price tab resets upOrDown, so the next price tap starts with
                // ascending order again.
                upOrDown = 0;
                tv_all.setTextColor(getResources().getColor(R.color.base_red));
                tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
                jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
                iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));

                // Every sort tab restarts paging from page 1 and re-reads the search box before
                // requesting.
                isLoad = false;
                page = 1;
                order = order_All;
                conten = et_content.getText().toString();

                showLoading();
                searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;
            case R.id.tv_sale:
                upOrDown = 0;
                tv_all.setTextColor(getResources().getColor(R.color.gray_text_color));
                tv_sale.setTextColor(getResources().getColor(R.color.base_red));
                jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
                iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));

                isLoad = false;
                page = 1;
                // order_Sale holds the same expression as order_All, so both tabs request the same
                // ranking and differ only in which tab is highlighted.
                order = order_Sale;
                conten = et_content.getText().toString();

                showLoading();
                searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;
            case R.id.rl_price:
                tv_all.setTextColor(getResources().getColor(R.color.gray_text_color));
                tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
                jiage.setTextColor(getResources().getColor(R.color.gray_text_color));

                isLoad = false;
                page = 1;
                conten = et_content.getText().toString();

                // Taps cycle the price sort. From 0 (another tab) the first tap gives ascending
                // (1), the next gives descending (2), then ascending again (1), and so on.
                if (upOrDown == 0) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiageup));
                    upOrDown = 1;
                    order = order_PriceUp;
                    showLoading();
                    searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                } else if (upOrDown == 1) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagedown));
                    upOrDown = 2;
                    order = order_PriceDown;

                    showLoading();
                    searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                } else if (upOrDown == 2) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiageup));
                    upOrDown = 1;
                    order = order_PriceUp;

                    showLoading();
                    searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                }

                break;

            case R.id.tv_search:
                // Searching keeps whichever sort order is currently selected.
                isLoad = false;
                page = 1;
                conten = et_content.getText().toString();

                showLoading();
                searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;

            case R.id.btn_totop:
                // Scrolls the outer ScrollView, which contains the list, back to the top.
                scrollView.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Closes the refresh header after 2000 ms, whether or not the response has arrived.
        refreshLayout.finishRefresh(2000);

        isLoad = false;
        page = 1;

        // Reloads page 1 with the keyword and order from the last tab or search click.
        searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the load-more footer after 2000 ms, whatever the response.
        refreshLayout.finishLoadMore(2000);

        isLoad = true;
        // Moves to the next page, for example from 1 to 2. The request uses the same keyword and
        // order as the previous page.
        page = page + 1;

        searchGoods(UserUtil.getUserId(), conten, order, page + "", rows + "");
    }

}
