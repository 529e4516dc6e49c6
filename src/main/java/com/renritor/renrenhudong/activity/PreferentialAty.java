/*
 * Searches the shop's product list one page at a time and lets the user sort it by overall rank,
 * by sales or by price. Every request goes through preferential, which posts the user id, keyword,
 * order, page and page size and passes the parsed list to PreferentialAdapter. The fields page,
 * isLoad, order and conten hold the current query. The sort tabs, the search button and
 * pull-to-refresh all restart at page 1, while load-more increments page and sets isLoad. Each
 * response decides whether the list or the no-data text is shown and whether further loading stays
 * enabled.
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
import com.renritor.renrenhudong.adapter.PreferentialAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.PreferentialBean;
import com.renritor.renrenhudong.bean.PreferentialModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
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
 * 优选页面
 */

public class PreferentialAty extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    private SmartRefreshLayout refreshLayout;       //刷新控件
    private EditText et_content;
    private TextView tv_search;
    private TextView tv_NoData;  //暂时没有商品
    private TextView tv_all;    //综合
    private TextView tv_sale;   //销量
    private RelativeLayout rl_price;
    private TextView jiage;   //展示价格升序降序
    private ImageView iv_sale;
    private MyListView myListView;
    private PreferentialAdapter adapter;
    private FloatingActionButton btn_totop;
    private ScrollView scrollView;
    /**
     * Set by onLoadMore and cleared by every other request. It is passed to adapter.addList and
     * tells an empty extra page apart from an empty first page.
     */
    private boolean isLoad = false;
    /**
     * Page numbers start at 1 and are sent as text; every new query resets this to 1.
     */
    private int page = 1;              //页码
    /**
     * Sent to the server as the pagesize parameter.
     */
    private int rows = 10;             //页条数
    /**
     * These order strings are sent as the order parameter exactly as written. order_All and
     * order_Sale hold the same text, so those two tabs request the same ordering.
     */
    private String order_All = "ifnull(o.num,0)+d.total_sales desc";
    private String order_Sale = "ifnull(o.num,0)+d.total_sales desc";
    private String order_PriceUp = "d.vip_price asc";
    private String order_PriceDown = "d.vip_price desc";
    /**
     * The current ordering. initView sets it to order_All, and after that only the tab clicks
     * change it.
     */
    private String order="";
    /**
     * The keyword of the last query. It is read from et_content only on tab or search clicks, so
     * refresh and load-more reuse it and ignore text the user has typed but not submitted. It
     * stays null until the first such click.
     */
    private String conten;
    private List<PreferentialModel> resultList;
    /**
     * 0 means no price sort is active, 1 means ascending and 2 means descending; see the rl_price
     * case in onClick.
     */
    private int upOrDown = 0;  //排序方式
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that mContext is already set while BaseAty's onCreate
        // runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_commoditysearch);
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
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
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        btn_totop.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The first load uses the overall order on page 1 with the keyword still null. The overall
        // tab is coloured as active and the price icon shows its neutral state.
        order = order_All;
        //获取当前登录用户
        userInfoBean = UserUtil.getUser();
        tv_all.setTextColor(getResources().getColor(R.color.base_red));
        tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
        jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
        iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));
        // The loading view shown here is hidden again in every branch of the request callback.
        showLoading();
        preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
        //创建自定义适配器
        adapter = new PreferentialAdapter(mContext);
        //给listView设置适配器
        myListView.setAdapter(adapter);
    }

    /**
     * Gson parses the reply. A parse failure leaves pBean null, so the callback hides the loading
     * view and returns without touching the list.
     */
    private void preferential(String user_id, String keyword, String order, String page, String rows) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("keyword", keyword)
                .addParam("order", order)
                .addParam("page", page)
                .addParam("pagesize", rows)
                .addParam("type", "1")
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/search_shop")
                .build()
                .enqueue(new BaseCallBack() {

                    @Override
                    public void onSuccess(Object res) {
                        PreferentialBean pBean = null;
                        try {
                            pBean = GsonUtil.getInstance().buildGson().fromJson(res.toString(), PreferentialBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (pBean == null) {
                            return;
                        }
                        resultList = pBean.getList();
                        // There are three outcomes. A non-empty page goes to the adapter. An empty
                        // next page only turns off load-more. An empty first page hides the list
                        // and shows the no-data text.
                        if (resultList != null && resultList.size() > 0) {
                            tv_NoData.setVisibility(View.GONE);
                            myListView.setVisibility(View.VISIBLE);
                            // Fewer than 10 items means there is no further page. For example, 7
                            // items on page 3 disable load-more, while exactly 10 keep it on.
                            if (resultList.size() < 10) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else if (isLoad) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            tv_NoData.setVisibility(View.VISIBLE);
                            myListView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(int response) {
                        dismissLoading();
                        // An error response gives the adapter an empty list together with the
                        // current isLoad flag.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException ex) {
                        // A network failure only hides the loading view; the list and the
                        // load-more state stay as they were.
                        dismissLoading();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.rl_price:
                tv_all.setTextColor(getResources().getColor(R.color.gray_text_color));
                tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
                jiage.setTextColor(getResources().getColor(R.color.base_red));
                isLoad = false;
                page = 1;
                conten = et_content.getText().toString();
                // Price taps cycle through the states: from 0 or 2 the sort goes ascending (state
                // 1), and from 1 it goes descending (state 2). Three taps in a row give ascending,
                // descending, then ascending. Each tap restarts at page 1 with the keyword
                // currently in the edit text.
                if (upOrDown == 0) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiageup));
                    upOrDown = 1;
                    order = order_PriceUp;
                    showLoading();
                    preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                } else if (upOrDown == 1) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagedown));
                    upOrDown = 2;
                    order = order_PriceDown;
                    showLoading();
                    preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                } else if (upOrDown == 2) {
                    iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiageup));
                    upOrDown = 1;
                    order = order_PriceUp;
                    showLoading();
                    preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                }
                break;
            case R.id.tv_all:
                // Resetting upOrDown to 0 makes the next price tap start with ascending order.
                upOrDown = 0;
                tv_all.setTextColor(getResources().getColor(R.color.base_red));
                tv_sale.setTextColor(getResources().getColor(R.color.gray_text_color));
                jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
                iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));
                isLoad = false;
                page = 1;
                order = order_All;
                conten = et_content.getText().toString();
                showLoading();
                preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;
            case R.id.tv_sale:
                upOrDown = 0;
                tv_all.setTextColor(getResources().getColor(R.color.gray_text_color));
                tv_sale.setTextColor(getResources().getColor(R.color.base_red));
                jiage.setTextColor(getResources().getColor(R.color.gray_text_color));
                iv_sale.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiagexuanze));
                isLoad = false;
                page = 1;
                order = order_Sale;
                conten = et_content.getText().toString();
                showLoading();
                preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;
            case R.id.tv_search:
                // Search keeps the current order and only reads the keyword again.
                isLoad = false;
                page = 1;
                conten = et_content.getText().toString();
                showLoading();
                preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
                break;
            case R.id.btn_totop:
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh spinner closes after a fixed 2000 ms delay, whenever the request itself
        // finishes. The query restarts at page 1 with the stored keyword and order.
        refreshLayout.finishRefresh(2000);
        isLoad = false;
        page = 1;
        preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The spinner again closes after a fixed 2000 ms. Page is incremented before the request,
        // for example from 1 to 2, and isLoad marks the reply as a next page.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        preferential(UserUtil.getUserId(), conten, order, page + "", rows + "");
    }

}
