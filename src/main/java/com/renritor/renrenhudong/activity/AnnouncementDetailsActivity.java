/*
 * Shows the list of announcements with the one the user opened moved to the top, paging with
 * pull-to-refresh and pull-up load-more. The opened announcement arrives in the intent as a
 * serialized PlacardModel, and its id is matched against each row. Refresh resets page to 1 and
 * load-more increments it, then getData posts the page number and merges the reply. list keeps the
 * server order of every loaded page, while newlist, the list given to the adapter, is rebuilt from
 * list with matching rows moved to the front.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AnnouncementDetailsAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AnnouncementDetailsBean;
import com.renritor.renrenhudong.bean.PlacardModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class AnnouncementDetailsActivity extends BaseAty implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout head_left;
    private TextView head_title;

    private SmartRefreshLayout srl;
    private RecyclerView rvList;

    /**
     * Rows of all loaded pages in server order; the rows shown are copied from here into newlist.
     */
    private ArrayList<AnnouncementDetailsBean.DataBean> list;
    /**
     * Display order: the rows of list, with any row whose id equals the opened announcement's id
     * placed first.
     */
    private ArrayList<AnnouncementDetailsBean.DataBean> newlist;
    private AnnouncementDetailsAdapter adapter;

    int potionss=0;
    PlacardModel placardModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_announcementdetails);

        //状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        srl = findViewById(R.id.srl);
        rvList = findViewById(R.id.rvList);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        srl.setOnRefreshListener(this);
        srl.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("公告栏详情");
        // The announcement the user opened; its id decides which row is placed first.
        if(getIntent().getSerializableExtra("placardModel")!=null){
            placardModel=(PlacardModel) getIntent().getSerializableExtra("placardModel");
        }

        list = new ArrayList<>();
        newlist = new ArrayList<>();
        adapter = new AnnouncementDetailsAdapter(this, newlist,placardModel.getId());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // autoRefresh calls onRefresh, which loads page 1; no request is made before this.
        srl.autoRefresh();


    }

    /**
     * Page number sent to the server, starting at 1. onRefresh resets it and onLoadMore increments
     * it before calling getData.
     */
    private int page = 1;

    private void getData() {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("page", page)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/placard_info")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AnnouncementDetailsBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), AnnouncementDetailsBean.class);
                        } catch (Exception e) {
                            // On a parse error both indicators close as failed. bean stays null,
                            // so the code also reaches the failure closes below.
                            srl.finishRefresh(false);
                            srl.finishLoadMore(false);
                        }

                        if (bean != null && bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                // Both finish calls are made because the same callback serves
                                // refresh and load-more.
                                srl.finishRefresh(true);
                                srl.finishLoadMore(true);

                                if (bean.getData() == null ) {
                                    list.clear();
                                } else {
                                    // Page 1 replaces everything: list holds only this page and
                                    // newlist is rebuilt from it.
                                    if(page == 1){
                                        list.clear();
                                        list.addAll(bean.getData());
                                        newlist.clear();
                                        // the announcement that was opened goes to the top
                                        for (int i = 0; i <list.size() ; i++) {
                                            if(placardModel.getId()==list.get(i).getId()){
                                                // Inserting at 0 puts a matching row first. With ids
                                                // 5, 7, 9 and an opened id of 7, newlist becomes 7,
                                                // 5, 9.
                                                newlist.add(0,list.get(i));
                                            }else{
                                                newlist.add(list.get(i));
                                            }
                                        }
                                    }else if(page > 1){
                                        // Later pages are appended to list.
                                        list.addAll(bean.getData());
                                        if(page < 2){
                                            for (int i = 0; i <list.size() ; i++) {
                                                if(placardModel.getId()==list.get(i).getId()){
                                                    newlist.add(0,list.get(i));
                                                }else{
                                                    newlist.add(list.get(i));
                                                }
                                            }
                                        }else {
                                            // newlist is rebuilt from the whole accumulated list,
                                            // so the opened announcement moves to the front even
                                            // when it only arrives on a later page.
                                            newlist.clear();
                                            for (int i = 0; i <list.size() ; i++) {
                                                if(placardModel.getId()==list.get(i).getId()){
                                                    newlist.add(0,list.get(i));
                                                }else{
                                                    newlist.add(list.get(i));
                                                }
                                            }
                                        }
                                    }

                                }
                                adapter.notifyDataSetChanged();
                                // Returns so that a successful reply skips the failure closes
                                // below.
                                return;
                            }
                        }
                        // Reached on a parse error, a code other than 200 or null data, so both
                        // indicators close as failed.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }

                    @Override
                    public void onError(int code) {
                        // Error codes and network failures also close both indicators as failed.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                });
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
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        page++;
        getData();
    }

}
