/*
 * Lists the user's balance spending records page by page, ten rows per request. initView shows the
 * loader and asks for page 1 of the current user's records, and each pull-up on the
 * SmartRefreshLayout asks for the next page; pull-down refresh is switched off. Successful answers
 * go to the adapter together with isLoad, and the length of each page decides whether further
 * loading stays enabled. Failed requests undo the page increment, so the next pull-up asks for the
 * same page again.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.YuEXiaoFeiDetailAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.YuEXiaoFeiDetailBean;
import com.renritor.renrenhudong.bean.YuEXiaoFeiDetailModel;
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

public class YuEXiaoFeiDetailAty extends BaseAty implements OnLoadMoreListener {

    private LinearLayout head_left;
    private TextView head_title;

    private SmartRefreshLayout refreshLayout;
    /**
     * This flag is false until the first pull-up and is never reset afterwards. The callbacks pass
     * it to the adapter to tell the first load from later pages.
     */
    private boolean isLoad = false;
    private ListView listView;
    private YuEXiaoFeiDetailAdapter adapter;
    private List<YuEXiaoFeiDetailModel> resultList;
    /**
     * Number of the page last requested, starting at 1.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the threshold that marks the last page.
     */
    private int rows = 10;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_yuexiaofeidetail);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        refreshLayout = V.f(this, R.id.refreshLayout);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        // Only loading more is used; the list is never refreshed from the top.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    protected void initView() {
        head_title.setText("余额消费明细");
        userInfoBean = UserUtil.getUser();

        showLoading();
        yuEXiaoFeiDetail(UserUtil.getUserId(), page + "", rows + "");
        adapter = new YuEXiaoFeiDetailAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // finishLoadMore(2000) ends the footer's loading state after a 2000 ms delay, whenever the
        // response happens to arrive.
        refreshLayout.finishLoadMore(2000);
        isLoad = true;
        // The page number advances before the response; a failed request steps it back.
        page += 1;
        yuEXiaoFeiDetail(UserUtil.getUserId(), page + "", rows + "");
    }

    /**
     * The String parameter page shadows the int field, which is why the callbacks write
     * YuEXiaoFeiDetailAty.this.page.
     */
    private void yuEXiaoFeiDetail(String userId, String page, String pagesize) {
        BaseOkHttpClient.
                newBuilder()
                .tag(this).
                addParam("user_id", userId).
                addParam("page", page).
                addParam("pagesize", pagesize).
                post().
                url(UrlConfig.POST_URL + "index.php/apprecharge/plat_list_ajax.html").
                build().
                enqueue(new BaseCallBack() {

                    @Override
                    public void onSuccess(Object data) {

                        YuEXiaoFeiDetailBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), YuEXiaoFeiDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            dismissLoading();
                            return;
                        }

                        // The code is compared as the text "200"; any other code leaves the list
                        // as it is.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            resultList = bean.getList();
                            if (resultList != null && resultList.size() > 0) {
                                // A page shorter than rows is taken as the last one. For example,
                                // 7 records disable loading more, while exactly 10 keep it enabled
                                // and the next request may then come back empty.
                                if (resultList.size() < rows) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or null list ends paging. On a pull-up the footer shows
                                // that there is no more data, while on the first load the adapter
                                // still gets the list with isLoad false.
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
                        dismissLoading();
                        if (isLoad) {
                            // Undoes the increment from onLoadMore, so the next pull-up asks for
                            // the same page.
                            YuEXiaoFeiDetailAty.this.page -= 1;
                        }
                        // An empty list is passed to the adapter with the current isLoad value.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only dismisses the loader and restores the page
                        // number; the list and the load-more setting stay unchanged.
                        dismissLoading();
                        if (isLoad) {
                            YuEXiaoFeiDetailAty.this.page -= 1;
                        }

                    }
                });
    }
}
