/*
 * Shows a user's red-envelope earnings. A summary request fills in the total amount, count, daily
 * and monthly figures, and only when that reply has status "200" does it create the list adapter
 * and request the first page of income records. Tapping one of three summary blocks highlights
 * that block, resets paging and reloads the list with time type "0", "1" or "2". Pulling up loads
 * and appends the next page. The fields isLoad, page and type are shared by the click handler, the
 * load-more callback and the list request's callbacks.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.IncomeDataAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.IncomeDataBean;
import com.renritor.renrenhudong.bean.RedEnvelopesBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收益页面
 */
public class RedEnvelopesAty extends BaseAty implements OnLoadMoreListener {
    /**
     * Back button in the header; a click finishes the activity.
     */
    private LinearLayout head_left;
    private TextView head_title;
    /**
     * Shown only on this screen as "说明"; a click opens HongBaoShuoMingAty.
     */
    private TextView head_right_text;


    private TextView yihuode;
    private TextView tv_totalMoney;//总金额
    private TextView tv_num;//总次数
    private TextView dangri;
    private TextView tv_dangri;//当日金额
    private TextView dangyue;
    private TextView tv_dangyue;//当月金额

    /**
     * The three tappable summary blocks, for all earnings, today and this month, which pick the
     * list's time type.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;

    /**
     * 列表模块
     */
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private IncomeDataAdapter adapter;
    /**
     * Passed to adapter.addList as its second argument. When a reply has no rows, it decides
     * between ending load-more with "no more data" and handing the empty list to the adapter.
     */
    private boolean isLoad = false;
    /**
     * Page sent to the server, starting at 1. onLoadMore raises it, a tab click resets it to 1,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Sent as pagesize. The full-page test in the list callback compares against the literal 10,
     * which matches this value.
     */
    private int rows = 10;
    /**
     * Time type sent as time_type: "0" from rl1, "1" from rl2, "2" from rl3.
     */
    private String type = "0";

    private List<IncomeDataBean.IncomeDataModel> resultList;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Toasts, the adapter and the explanation Intent below all use mContext as their Context.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_redenvelopes);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_text = V.f(this, R.id.head_right_text);
        tv_totalMoney = V.f(this, R.id.tv_totalMoney);
        yihuode = V.f(this, R.id.yihuode);
        tv_num = V.f(this, R.id.tv_num);
        dangri = V.f(this, R.id.dangri);
        tv_dangri = V.f(this, R.id.tv_dangri);
        dangyue = V.f(this, R.id.dangyue);
        tv_dangyue = V.f(this, R.id.tv_dangyue);
        rl1 = V.f(this, R.id.rl1);
        rl2 = V.f(this, R.id.rl2);
        rl3 = V.f(this, R.id.rl3);

        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        // Pull-to-refresh is off, so the list changes only through load-more and the tab clicks.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);


    }

    @Override
    protected void initView() {
        head_title.setText("红包收益");
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("说明");

        userInfoBean = UserUtil.getUser();//获取用户信息

        // The loading indicator is dismissed by a status "200" reply from either request, or by an
        // error or failure of the summary request.
        showLoading();
        redEnvelopes(UserUtil.getUserId());//获取收益
    }

    /**
     * Fetches the earnings summary for user_id and, on status "200", writes the four figures into
     * the header views before starting the first list request.
     */
    private void redEnvelopes(String user_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/income_list.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                // Stays null if Gson throws on the reply text; the callback then returns without
                // touching the views.
                RedEnvelopesBean redEnvelopesBean = null;
                try {
                    redEnvelopesBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), RedEnvelopesBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (redEnvelopesBean != null) {

                } else {
                    return;
                }

                // Status is compared as the string "200"; any other status leaves the screen
                // unchanged.
                if (redEnvelopesBean.getStatus().equals("200")) {
                    Log.e("zxc", response.toString() + UserUtil.getUserId());
                    dismissLoading();
                    tv_totalMoney.setText(redEnvelopesBean.getAll_money());
                    tv_num.setText(redEnvelopesBean.getAll_count());
                    tv_dangri.setText(redEnvelopesBean.getDay_money());
                    tv_dangyue.setText(redEnvelopesBean.getMonth_money());


                    // The list request is enqueued before the adapter is created on the next
                    // lines. The list callback calls adapter.addList, so the adapter must exist by
                    // the time that reply is handled.
                    incomeData(UserUtil.getUserId(), type, page + "", rows + "");//获取收益流水
                    adapter = new IncomeDataAdapter(mContext);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page of income records for the given time type, page and page size, all sent as
     * strings, and merges the result into the adapter.
     */
    private void incomeData(String user_id, String time_type, String page_, String rows_) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("time_type", time_type)
                .addParam("page", page_)
                .addParam("pagesize", rows_)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/income_data.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                IncomeDataBean incomeDataBean = null;
                try {
                    incomeDataBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), IncomeDataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (incomeDataBean != null) {

                } else {
                    return;
                }

                if (incomeDataBean.getStatus().equals("200")) {
                    dismissLoading();
                    // Replaces the previous page's rows; adapter.addList then decides, through
                    // isLoad, how these rows join what is already shown.
                    resultList = incomeDataBean.getList();
                    if (resultList != null && resultList.size() > 0) {
                        // A short page means the last page. For example, 7 rows turns load-more
                        // off, while exactly 10 keeps it on so one more page is tried.
                        if (resultList.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null or empty list stops load-more. During a load-more, the footer is
                        // marked "no more data"; on a first page, the empty result still goes
                        // through the adapter.
                        refreshLayout.setEnableLoadMore(false);
                        if (isLoad) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                // On a server error an empty list goes through the adapter with the current isLoad
                // flag. The null check covers errors arriving before the summary request has
                // created the adapter.
                resultList = new ArrayList<>();
                resultList.clear();
                if (adapter != null) {
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                }
                // Undoes the increment from onLoadMore, so after a failure on page 3 the page goes
                // back to 2 and the next pull-up asks for page 3 again.
                if (isLoad) {
                    page--;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves the list as it is and only rolls the page back when it
                // happened during load-more.
                if (isLoad) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the explanation case uses this Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text://说明
                intent.setClass(mContext, HongBaoShuoMingAty.class);
                startActivity(intent);
                break;
            // Each tab case colours its own label and value base_red and the other two pairs
            // base_black. It then resets isLoad to false and page to 1 and sets its type before
            // reloading.
            case R.id.rl1://已获得
                yihuode.setTextColor(getResources().getColor(R.color.base_red));
                tv_num.setTextColor(getResources().getColor(R.color.base_red));
                dangri.setTextColor(getResources().getColor(R.color.base_black));
                tv_dangri.setTextColor(getResources().getColor(R.color.base_black));
                dangyue.setTextColor(getResources().getColor(R.color.base_black));
                tv_dangyue.setTextColor(getResources().getColor(R.color.base_black));
                isLoad = false;
                page = 1;
                type = "0";
                // Drops the current row views without a layout pass. The rows stay in the adapter,
                // which gets the new page when the reply arrives.
                listView.removeAllViewsInLayout();
                incomeData(UserUtil.getUserId(), type, page + "", rows + "");
                break;
            case R.id.rl2://当日
                yihuode.setTextColor(getResources().getColor(R.color.base_black));
                tv_num.setTextColor(getResources().getColor(R.color.base_black));
                dangri.setTextColor(getResources().getColor(R.color.base_red));
                tv_dangri.setTextColor(getResources().getColor(R.color.base_red));
                dangyue.setTextColor(getResources().getColor(R.color.base_black));
                tv_dangyue.setTextColor(getResources().getColor(R.color.base_black));
                isLoad = false;
                page = 1;
                type = "1";
                listView.removeAllViewsInLayout();
                incomeData(UserUtil.getUserId(), type, page + "", rows + "");
                break;
            case R.id.rl3://当月
                yihuode.setTextColor(getResources().getColor(R.color.base_black));
                tv_num.setTextColor(getResources().getColor(R.color.base_black));
                dangri.setTextColor(getResources().getColor(R.color.base_black));
                tv_dangri.setTextColor(getResources().getColor(R.color.base_black));
                dangyue.setTextColor(getResources().getColor(R.color.base_red));
                tv_dangyue.setTextColor(getResources().getColor(R.color.base_red));
                isLoad = false;
                page = 1;
                type = "2";
                listView.removeAllViewsInLayout();
                incomeData(UserUtil.getUserId(), type, page + "", rows + "");
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the load-more indicator after a 2000 ms delay, whatever the reply and however
        // long it takes.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // The first pull-up after a tab click moves page from 1 to 2.
        page++;
        incomeData(UserUtil.getUserId(), type, page + "", rows + "");
    }
}
