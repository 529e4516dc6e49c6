/*
 * Shows an agent's statistics screen: a summary request fills two head-count labels and the data
 * for the header dialog, while a paged list below shows either effective gift-package buyers or
 * invalid members, picked with two tab rows. Both list loaders post the user id, page and page
 * size, pass the parsed rows to the current tab's adapter, and switch load-more on or off by the
 * size of the page. The fields page, isLoad and type hold the paging state that onLoadMore and the
 * tab clicks share. Each list request captures requestSeq, so a reply that arrives after a tab
 * switch is dropped, and a failed load-more steps page back.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.EffectiveMakerAdapter;
import com.renritor.renrenhudong.adapter.MembershipListAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AgencyStatisticsBean;
import com.renritor.renrenhudong.bean.EffectiveMakerBean;
import com.renritor.renrenhudong.bean.EffectiveMakerModel;
import com.renritor.renrenhudong.bean.MembershipListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.dialog.AgentDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @description：代理统计
 */
public class AgencyStatisticsAty extends BaseAty implements OnLoadMoreListener {

    private LinearLayout head_left;
    private LinearLayout head_right;
    private EffectiveMakerAdapter adapter;
    private TextView tv_empty;
    /**
     * Filled only by agent() and handed to the head_right dialog, so it is null until the first
     * summary reply parses.
     */
    private AgencyStatisticsBean bean;//入口数据
    private ListView listView;
    private UserInfoBean userInfoBean;

    private TextView tv_libao;

    private TextView tv_libaoNum;

    private TextView tv_huiyuan;

    private TextView tv_huiyuanNum;

   private RelativeLayout rl1,rl2;

   private SmartRefreshLayout refreshLayout;

   private List<EffectiveMakerModel> resultList;//有效礼包购买数据

    private List<MembershipListBean.MembershipListModel> memberList;//无效会员数据

    /**
     * True while the latest list request is a load-more page. onLoadMore sets it and each tab
     * click resets it to false. The callbacks pass it to addList and use it to choose between the
     * no-more-data footer and showing an empty first page.
     */
    private boolean isLoad = false;

    private int page = 1;//加载更多

    private int requestSeq = 0;//切换标签时递增，旧请求的回调不再处理

    /**
     * Sent as pagesize. The success handlers compare the returned row count with the literal 10,
     * so this value and that check must agree.
     */
    private int rows = 10;

    private int type = 1;//类型 1代表有效买家 2代表无效会员

    private MembershipListAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it is already set for any base-class code
        // that runs during that call.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_agencystatistics);
        //状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_right = V.f(this, R.id.head_right);
        rl1=V.f(this,R.id.rl1);
        rl2=V.f(this,R.id.rl2);
        tv_libao=V.f(this, R.id.tv_libao);
        tv_libaoNum=V.f(this,R.id.tv_libaoNum);
        tv_huiyuan=V.f(this,R.id.tv_huiyuan);
        tv_huiyuanNum=V.f(this,R.id.tv_huiyuanNum);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
        tv_empty = V.f(this, R.id.tv_empty);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        // Only pull-up loading is used. With pull-to-refresh off, a list is reloaded from page 1
        // only through the tab rows.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        // The loading indicator is closed by the summary request: on status "200", on an error
        // code or on a network failure.
        showLoading();
        agent(UserUtil.getUserId());
        // The first tab (type 1) is shown at start, so page 1 of the effective-buyer list is
        // requested together with the summary.
        effectiveMaker(UserUtil.getUserId(),page+"",rows+"");
        adapter = new EffectiveMakerAdapter(mContext);
        memberAdapter = new MembershipListAdapter(mContext);
        // The effective-buyer adapter is shown first; memberAdapter is attached only when the
        // second tab is picked.
        listView.setAdapter(adapter);
    }

    /**
     * 获取代理统计首页数据
     */
    private void agent(String user_id) {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id",user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/index.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // Parse failures are only logged. bean then keeps its earlier value,
                            // which is null on the first call, and the null check below stops
                            // there.
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), AgencyStatisticsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            return;
                        }
                        if (bean.getStatus().equals("200")) {
                            dismissLoading();
                            tv_libaoNum.setText("共"+bean.getEffect_count()+"人");
                            tv_huiyuanNum.setText("共"+bean.getInval_count()+"人");
                        }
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

    /**
     * 有效礼包购买
     */
    private void effectiveMaker(String user_id,String page, String pagesize) {
        // Takes a snapshot of the tab generation and the load-more flag at send time. The
        // callbacks compare seq with the current requestSeq and use load to decide on a page
        // rollback.
        final int seq = requestSeq;
        final boolean load = isLoad;
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id",user_id)
                .addParam("page",page)
                .addParam("pagesize",pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/index_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // A tab click since this request was sent has raised requestSeq, so this
                        // reply belongs to the old tab and is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        // This is a local bean, so the summary field bean that the dialog uses is
                        // not overwritten.
                        EffectiveMakerBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), EffectiveMakerBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            return;
                        }
                        if (bean.getStatus().equals("200")) {
                            resultList = bean.getZhi_info();
                            if (resultList != null && resultList.size() > 0) {
                                // Fewer than 10 rows means this was the last page. For example, 7
                                // rows turns load-more off, while 10 rows leaves it on for another
                                // page.
                                if (resultList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no rows, a load-more page shows the no-more-data footer. A
                                // first page still hands the empty or null result to the adapter.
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
                        if (seq != requestSeq) {
                            return;
                        }
                        // Undoes the page++ of onLoadMore so the next pull asks for the same page
                        // again. If page 3 fails, page goes back to 2 and the next load-more
                        // requests 3.
                        if (load) {
                            AgencyStatisticsAty.this.page--;
                        }
                        // An error also gives the adapter an empty list, unlike onFailure, which
                        // only rolls the page back.
                        resultList=new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList,isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (seq == requestSeq && load) {
                            AgencyStatisticsAty.this.page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                this.finish();
                break;
            case R.id.head_right:
               // Passes the summary bean, which is still null if agent() has not yet parsed a
               // reply.
               AgentDialog dialog= new AgentDialog(mContext,bean);
               dialog.show();
                break;
            case R.id.rl1://有效
              // Each tab click swaps the adapter and recolours the two rows: the selected one red
              // with white text, the other white with black text. It also restarts paging from
              // page 1, even when the tab already shown is tapped again.
              listView.setAdapter(adapter);
              rl1.setBackground(getResources().getDrawable(R.color.base_red));
              tv_libao.setTextColor(getResources().getColor(R.color.white));
              tv_libaoNum.setTextColor(getResources().getColor(R.color.white));
              rl2.setBackground(getResources().getDrawable(R.color.white));
              tv_huiyuan.setTextColor(getResources().getColor(R.color.base_black));
              tv_huiyuanNum.setTextColor(getResources().getColor(R.color.base_black));
              isLoad = false;
              page = 1;
              type = 1;
              // Raised before the new request is built, so that request captures the new value
              // while replies to earlier requests are discarded.
              requestSeq++;
              // Clears a no-more-data state left by the previous list so that load-more can fire
              // again.
              refreshLayout.setNoMoreData(false);
                listView.removeAllViewsInLayout();
                effectiveMaker(UserUtil.getUserId(),page+"",rows+"");
                break;
            case R.id.rl2://无效
                listView.setAdapter(memberAdapter);
                rl1.setBackground(getResources().getDrawable(R.color.white));
                tv_libao.setTextColor(getResources().getColor(R.color.base_black));
                tv_libaoNum.setTextColor(getResources().getColor(R.color.base_black));
                rl2.setBackground(getResources().getDrawable(R.color.base_red));
                tv_huiyuan.setTextColor(getResources().getColor(R.color.white));
                tv_huiyuanNum.setTextColor(getResources().getColor(R.color.white));
                isLoad = false;
                page = 1;
                type = 2;
                requestSeq++;
                refreshLayout.setNoMoreData(false);
                listView.removeAllViewsInLayout();
                // Page 1 of the invalid-member list is fetched with the reset paging state, just
                // as the first tab fetches effective buyers.
                membershipList(UserUtil.getUserId(),page+"",rows+"");
                break;
        }
    }

    /**
     * 会员列表
     */
    private void membershipList(String user_id, String page, String pagesize) {
        // Works like effectiveMaker against the invalid-member endpoint. The one difference is
        // that an error only rolls the page back and leaves the shown list as it is.
        final int seq = requestSeq;
        final boolean load = isLoad;
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id",user_id)
                .addParam("page",page)
                .addParam("pagesize",pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/ck.php/Appck/invalid_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        MembershipListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), MembershipListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            return;
                        }
                        if (bean.getStatus().equals("200")) {
                            memberList = bean.getAll_level_info();
                            if (memberList != null && memberList.size() > 0) {
                                if (memberList.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                memberAdapter.addList(memberList, isLoad);
                                memberAdapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                if (isLoad) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    memberAdapter.addList(memberList, isLoad);
                                    memberAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        if (seq == requestSeq && load) {
                            AgencyStatisticsAty.this.page--;
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (seq == requestSeq && load) {
                            AgencyStatisticsAty.this.page--;
                        }
                    }
                });
    }

    /**
     * 加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the load-more footer after 2000 ms whatever the reply; the success handlers then
        // decide whether more pages can be loaded.
        refreshLayout.finishLoadMore(2000);
        // isLoad and page change before the request is built, so the request sends the next page
        // number and its callbacks treat it as load-more. isLoad stays true until a tab click
        // resets it.
        isLoad = true;
        page++;
        // type, set by the tab clicks, picks which endpoint serves the next page.
        if(type==1){
            effectiveMaker(UserUtil.getUserId(), page + "", rows + "");
        }else if(type==2){
            membershipList(UserUtil.getUserId(), page + "", rows + "");
        }
    }
}
