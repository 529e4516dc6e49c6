/*
 * Shows TuiDian records split over three review tabs, each with its own adapter. All three are
 * loaded from one POST endpoint whose type parameter picks the tab: "0", "3" or "5". initView
 * requests page 1 of tab "0", a tab click recolours the headers, resets paging and requests page 1
 * again, and onLoadMore raises page and repeats the request for the current type. A parsed
 * response with status "200" passes its rows and the isLoad flag to the tab's adapter, and
 * load-more stays on only when a full page of 10 came back. Errors and network failures go through
 * onListFailed, which takes back a load-more page.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.TuiDianListOneAdapter;
import com.renritor.renrenhudong.adapter.TuiDianListThreeAdapter;
import com.renritor.renrenhudong.adapter.TuiDianListTwoAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.TuiDianListBean;
import com.renritor.renrenhudong.bean.TuiDianListModel;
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
import java.util.List;

import okhttp3.Call;

//推点列表
public class TuiDianListAty extends BaseAty implements OnLoadMoreListener {
    private LinearLayout head_left;

    /**
     * Tab headers; the selected one gets a base_red background with white text, and the other two
     * get white with base_black text.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;

    private TextView tv_shenhezhong, tv_yitongguo, tv_weitongguo;
    /**
     * Count labels; only tuiDianListOne's handler writes them, so they keep the values from the
     * last successful tab "0" response.
     */
    private TextView tv_shenhezhongNum, tv_yitongguoNum, tv_weitongguoNum;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private UserInfoBean userInfoBean;
    /**
     * Each adapter is created once in initView and swapped onto the ListView on a tab click, so
     * each keeps its own rows across tab changes.
     */
    private TuiDianListOneAdapter adapterone;
    private TuiDianListTwoAdapter adaptertwo;
    private TuiDianListThreeAdapter adapterthree;

    /**
     * Holds only the most recent page, overwritten by every status-"200" response whichever tab
     * sent it.
     */
    private List<TuiDianListModel> resultList;

    /**
     * True while the current request comes from load-more and false after a tab click. It is
     * passed to addList, and it decides whether an empty page ends load-more or is handed to the
     * adapter.
     */
    private boolean isLoad = false;
    /**
     * 1-based page number sent with each request: raised by onLoadMore, lowered again by
     * onListFailed, reset to 1 on a tab click.
     */
    private int page = 1;
    /**
     * Sent as pagesize; the response handlers compare the page length with the literal 10, not
     * with this field.
     */
    private int rows = 10;
    /**
     * Selects the tab on the server and in onLoadMore: "0" for rl1, "3" for rl2, "5" for rl3.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the context is ready while the base class initialises; the
        // adapters created in initView use it too.
        mContext = this;

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_tuidianlist);
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);

        rl1 = V.f(this, R.id.rl1);
        rl2 = V.f(this, R.id.rl2);
        rl3 = V.f(this, R.id.rl3);

        tv_shenhezhong = V.f(this, R.id.tv_shenhezhong);
        tv_shenhezhongNum = V.f(this, R.id.tv_shenhezhongNum);
        tv_yitongguo = V.f(this, R.id.tv_yitongguo);
        tv_yitongguoNum = V.f(this, R.id.tv_yitongguoNum);
        tv_weitongguo = V.f(this, R.id.tv_weitongguo);
        tv_weitongguoNum = V.f(this, R.id.tv_weitongguoNum);

        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);

        // Pull-to-refresh is turned off, so new data comes only from load-more at the bottom or
        // from a tab click.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        // The loading indicator is hidden by whichever of the three callbacks runs for this
        // request.
        showLoading();
        tuiDianListOne(UserUtil.getUserId(), page + "", rows + "", type);

        // adapterone is created and attached right after the first request is enqueued; that
        // request's handler fills adapterone.
        adapterone = new TuiDianListOneAdapter(mContext);
        adaptertwo = new TuiDianListTwoAdapter(mContext);
        adapterthree = new TuiDianListThreeAdapter(mContext);
        listView.setAdapter(adapterone);
    }

    //审核中推点列表
    private void tuiDianListOne(String userId, String page, String pagesize, String type) {
        // Sends user_id, page, pagesize and type by POST to the shared list endpoint. The tag ties
        // the call to this activity, and the callback handles parsing, errors and network
        // failures.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("type", type)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/in_view_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object returnObj) {
                        TuiDianListBean bean = null;
                        try {
                            // A parse failure leaves bean null and the response is dropped; only
                            // the loading indicator is hidden.
                            bean = GsonUtil.getInstance().buildGson().fromJson(returnObj.toString(), TuiDianListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs before the null and status checks, so the indicator is hidden for
                        // every response that reaches onSuccess, whether or not it parses.
                        dismissLoading();
                        if (null == bean) {
                            return;
                        }
                        // Responses with any status other than "200" change nothing else on screen.
                        if (bean.getStatus().equals("200")) {
                            // Each count gets 家 appended; this tab's handler is the only one that
                            // updates the counts.
                            tv_shenhezhongNum.setText(bean.getAuditing() + "家");
                            tv_yitongguoNum.setText(bean.getPass() + "家");
                            tv_weitongguoNum.setText(bean.getReject() + "家");

                            resultList = bean.getData();

                            if (null != resultList && resultList.size() > 0) {
                                // A page shorter than 10 is taken as the last one. With 7 rows
                                // load-more is switched off, while 10 rows keep it on, so a total
                                // of exactly 20 rows needs a third, empty request to find the end.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                // isLoad tells the adapter whether this page comes from load-more
                                // or is a fresh page 1 after initView or a tab click.
                                adapterone.addList(resultList, isLoad);
                                adapterone.notifyDataSetChanged();
                            } else {
                                // An empty or null data list always switches load-more off. During
                                // load-more the footer shows its no-more-data state; on page 1 the
                                // empty or null list still goes to the adapter.
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    adapterone.addList(resultList, isLoad);
                                    adapterone.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A server error code is logged under the tag "code" before the shared
                        // failure handling.
                        Log.e("code", code + "");
                        onListFailed();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures skip logging and only hide the indicator and roll back
                        // the page.
                        onListFailed();
                    }
                });
    }

    //已通过推点列表
    private void tuiDianListTwo(String userId, String page, String pagesize, String type) {
        // Same request as tuiDianListOne for the "已通过" tab, but its handler fills adaptertwo and
        // leaves the count labels untouched.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("type", type)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/in_view_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object returnObj) {
                        TuiDianListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(returnObj.toString(), TuiDianListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (null == bean) {
                            return;
                        }
                        // Statuses other than "200" leave the list and the load-more state as they
                        // were.
                        if (bean.getStatus().equals("200")) {
                            resultList = bean.getData();

                            if (null != resultList && resultList.size() > 0) {
                                // Same full-page rule as the first tab: fewer than 10 rows ends
                                // load-more.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adaptertwo.addList(resultList, isLoad);
                                adaptertwo.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    // On page 1 an empty or null result is still handed to
                                    // adaptertwo with isLoad false.
                                    adaptertwo.addList(resultList, isLoad);
                                    adaptertwo.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Log.e("code", code + "");
                        onListFailed();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        onListFailed();
                    }
                });
    }

    //未通过推点列表
    private void tuiDianListThree(String userId, String page, String pagesize, String type) {
        // Same request again for the "未通过" tab, filling adapterthree; the count labels are not
        // written here either.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .addParam("type", type)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/in_view_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object returnObj) {
                        TuiDianListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(returnObj.toString(), TuiDianListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (null == bean) {
                            return;
                        }
                        if (bean.getStatus().equals("200")) {
                            resultList = bean.getData();

                            if (null != resultList && resultList.size() > 0) {
                                // A page with fewer than 10 rows switches load-more off for this
                                // tab as well.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapterthree.addList(resultList, isLoad);
                                adapterthree.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    // An empty first page is passed to adapterthree with isLoad
                                    // false.
                                    adapterthree.addList(resultList, isLoad);
                                    adapterthree.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Log.e("code", code + "");
                        onListFailed();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        onListFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen, and each tab header runs the same steps: attach its
        // adapter, recolour all three headers, reset paging to page 1 with isLoad false, and
        // request that tab's list.
        int id = v.getId();
        if (id == R.id.head_left) {
            finish();
        } else if (id == R.id.rl1) {
            // Tab "审核中": adapterone, type "0".
            listView.setAdapter(adapterone);
            rl1.setBackground(getResources().getDrawable(R.color.base_red));
            tv_shenhezhong.setTextColor(getResources().getColor(R.color.white));
            tv_shenhezhongNum.setTextColor(getResources().getColor(R.color.white));
            rl2.setBackground(getResources().getDrawable(R.color.white));
            tv_yitongguo.setTextColor(getResources().getColor(R.color.base_black));
            tv_yitongguoNum.setTextColor(getResources().getColor(R.color.base_black));
            rl3.setBackground(getResources().getDrawable(R.color.white));
            tv_weitongguo.setTextColor(getResources().getColor(R.color.base_black));
            tv_weitongguoNum.setTextColor(getResources().getColor(R.color.base_black));

            // Resetting isLoad and page makes the response count as a fresh first page.
            // setNoMoreData(false) clears the no-more-data footer state a previous tab may have
            // left.
            isLoad = false;
            page = 1;
            type = "0";
            refreshLayout.setNoMoreData(false);
            // Detaches the current row views before the reload.
            listView.removeAllViewsInLayout();
            tuiDianListOne(UserUtil.getUserId(), page + "", rows + "", type);
        } else if (id == R.id.rl2) {
            // Tab "已通过": adaptertwo, type "3".
            listView.setAdapter(adaptertwo);
            rl1.setBackground(getResources().getDrawable(R.color.white));
            tv_shenhezhong.setTextColor(getResources().getColor(R.color.base_black));
            tv_shenhezhongNum.setTextColor(getResources().getColor(R.color.base_black));
            rl2.setBackground(getResources().getDrawable(R.color.base_red));
            tv_yitongguo.setTextColor(getResources().getColor(R.color.white));
            tv_yitongguoNum.setTextColor(getResources().getColor(R.color.white));
            rl3.setBackground(getResources().getDrawable(R.color.white));
            tv_weitongguo.setTextColor(getResources().getColor(R.color.base_black));
            tv_weitongguoNum.setTextColor(getResources().getColor(R.color.base_black));

            isLoad = false;
            page = 1;
            type = "3";
            refreshLayout.setNoMoreData(false);
            listView.removeAllViewsInLayout();
            tuiDianListTwo(UserUtil.getUserId(), page + "", rows + "", type);
        } else if (id == R.id.rl3) {
            // Tab "未通过": adapterthree, type "5".
            listView.setAdapter(adapterthree);
            rl1.setBackground(getResources().getDrawable(R.color.white));
            tv_shenhezhong.setTextColor(getResources().getColor(R.color.base_black));
            tv_shenhezhongNum.setTextColor(getResources().getColor(R.color.base_black));
            rl2.setBackground(getResources().getDrawable(R.color.white));
            tv_yitongguo.setTextColor(getResources().getColor(R.color.base_black));
            tv_yitongguoNum.setTextColor(getResources().getColor(R.color.base_black));
            rl3.setBackground(getResources().getDrawable(R.color.base_red));
            tv_weitongguo.setTextColor(getResources().getColor(R.color.white));
            tv_weitongguoNum.setTextColor(getResources().getColor(R.color.white));

            isLoad = false;
            page = 1;
            type = "5";
            refreshLayout.setNoMoreData(false);
            listView.removeAllViewsInLayout();
            tuiDianListThree(UserUtil.getUserId(), page + "", rows + "", type);
        }
    }

    // A failed request hides the loading indicator and takes back the page that load-more
    // advanced, so the next load-more asks for it again.
    private void onListFailed() {
        dismissLoading();
        // Only a load-more page is taken back, so a failed first page leaves page at 1. For
        // example, load-more raises page from 2 to 3, a failure sets it back to 2, and the next
        // load-more asks for page 3 again.
        if (isLoad) {
            page--;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Closes the load-more footer after 2000 ms, without waiting for the response.
        refreshlayout.finishLoadMore(2000);
        isLoad = true;
        // page is raised before the request is sent, which is why onListFailed lowers it on
        // failure.
        page++;
        // Picks the request for the tab that type currently names; type is only ever set to "0",
        // "3" or "5".
        if (type.equals("0")) {
            tuiDianListOne(UserUtil.getUserId(), page + "", rows + "", type);
        } else if (type.equals("3")) {
            tuiDianListTwo(UserUtil.getUserId(), page + "", rows + "", type);
        } else if (type.equals("5")) {
            tuiDianListThree(UserUtil.getUserId(), page + "", rows + "", type);
        }

    }
}
