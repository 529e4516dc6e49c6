/*
 * Shows the user's saved hotels in a paged, pull-to-refresh list with an advertisement banner on
 * top, and lets them pick an entry or delete saved ones. Intent extras supply a location and a
 * hotel id. getCollectList sends the page number, page size and location to the collect presenter,
 * and its callbacks (listCollectOk, delCollectOk, clearCollectOk) refill the list and the
 * counters. A manage mode shows selection marks and a delete bar, and the chosen collect ids are
 * gathered in delStores and sent comma-joined. Leaving by the back arrow, the back key or a tap on
 * a valid entry sets result code 100 with a hotel id instead of starting another screen.
 */
package com.brivitia.winshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.commonlibrary.util.StringUtils;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.winshop.adapter.BannerViewHolder;
import com.brivitia.winshop.adapter.WinCollectAdapter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.CollectModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.MyCollectModel;
import com.brivitia.winshop.presenter.CollectShopPrensent;
import com.brivitia.winshop.presenter.WinShopSearchPrensent;
import com.brivitia.winshop.view.CollectShopView;
import com.brivitia.winshop.view.WinShopSearchlView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinCollectionActivity extends BaseMVPActivity<CollectShopPrensent> implements CollectShopView,
        WinShopSearchlView,
        View.OnClickListener,
        OnRefreshListener,
        OnLoadMoreListener {

    private ImageView collectionBack;
    private TextView collectionManage;
    private RecyclerView collectionRecycler;
    private WinCollectAdapter collectAdapter;
    /**
     * Image URLs for the banner pages, built in the same order as curModelList so a tapped page's
     * position finds its ad.
     */
    private List<String> adBannerList;
    private List<AdvertisementModel> curModelList;
    /**
     * Location from the launching intent, 0.0 when the extra is missing; sent with every list
     * request and put into the result intent.
     */
    private double lat = 0.0;
    private double lon = 0.0;
    private TextView collectionSuccess;
    private TextView collectNum;
    private TextView collectDelNum;
    private ImageView collectDelRb;
    private TextView collectInvalidBt;
    private TextView collectDelBt;
    /**
     * Collect ids chosen for deletion; filled by item taps and the select-all toggle, emptied
     * after each delete request and again after a successful delete.
     */
    private List<String> delStores = new ArrayList<>();
    private CollectShopPrensent collectShopPrensent;
    private List<CollectModel> collectModelList = new ArrayList<>();
    /**
     * Select-all toggle: 1 means the next tap selects every item, 0 means the next tap clears them
     * all.
     */
    private int imgClick = 1;
    private int click=1;
    private View collectItem;
    private RadioButton collectItemRb;
    /**
     * Manage-mode flag, pushed to the adapter through setShow.
     */
    private boolean isShow = false;
    private View collectLine;
    private LinearLayout collectDelLy;
    SmartRefreshLayout refreshLayout;
    private String hotelId;
    /**
     * 1-based page number; set back to 1 by refresh, delete and clear so the reply replaces the
     * list rather than extending it.
     */
    private int current = 1;
    private int size = 10;
    private LinearLayout removeInvalid;
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private static final int REQUESTCODE = 100;
    private String city;
    private String district;
    /**
     * The adapter's backing list; replaced by the server's list on page 1 and extended on later
     * pages.
     */
    private List<MyCollectModel.CollectsBean> collectModels;
    /**
     * Presenter used only for the banner ads; the other WinShopSearchlView callbacks below are
     * left empty.
     */
    private WinShopSearchPrensent shopSearchPrensent;
    @Override
    protected CollectShopPrensent createPresenter() {
        // Keeps the presenter in a field as well as returning it to the base class, so the request
        // helpers can call it directly.
        return collectShopPrensent = new CollectShopPrensent(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_win_collection;
    }

    @BindView(R.id.cater_banner)
    MZBannerView topBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        // Runs the generated binding, which fills topBanner from the window's decor view.
        ButterKnife.bind(this);
        collectModels = new ArrayList<>();
        adBannerList = new ArrayList<>();
        curModelList = new ArrayList<>();
        shopSearchPrensent = new WinShopSearchPrensent(this);
        // Requested once; the reply arrives in loadAdvertisementOk.
        loadAdvertisement();
    }

    /**
     * Requests one page; for example current 2 and size 10 asks for the second block of ten, which
     * listCollectOk then appends.
     */
    private void getCollectList() {
        Map<String, Object> map = new HashMap<>();
        map.put("current", current);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("size", size);
        collectShopPrensent.collectList(map);

    }

    /**
     * ids is the comma-joined collect id list; the loading indicator shown here is hidden in
     * delCollectOk.
     */
    private void delCollect(String ids) {
        showLoading("删除中...");
        Map<String, Object> map = new HashMap<>();
        map.put("collectIds", ids);
        collectShopPrensent.delCollect(map);
    }

    /**
     * Asks the server to remove the invalid entries; clearCollectOk reloads page 1 afterwards.
     */
    private void clearCollect() {
        collectShopPrensent.clearCollect();
    }


    @Override
    public void initView() {
        // Without a launching intent no views are wired and no list is requested.
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        lat = intent.getDoubleExtra("lat", 0);
        // Longitude is read from the extra named "lng", the same key used when the screen returns.
        lon = intent.getDoubleExtra("lng", 0);
        hotelId = intent.getStringExtra("hotelId");
        collectionBack = findViewById(R.id.collection_back);
        collectionManage = findViewById(R.id.collection_manage);
        collectionSuccess = findViewById(R.id.collection_success);
        collectNum = findViewById(R.id.collect_num);
        refreshLayout = findViewById(R.id.mFilterContentView);
        collectDelNum = findViewById(R.id.collect_del_num);
        collectionRecycler = findViewById(R.id.collection_recycler);
        collectDelRb = findViewById(R.id.collect_del_rb);
        collectInvalidBt = findViewById(R.id.collect_invalid_bt);
        collectDelBt = findViewById(R.id.collect_del_bt);
        collectLine = findViewById(R.id.collect_line);
        collectDelLy = findViewById(R.id.collect_del_ly);
        removeInvalid = findViewById(R.id.collect_remove_invalid);
        // The listeners set here on collectionManage and collectionSuccess are replaced in
        // initMAdapter, which runs later, so the onClick switch never receives those two views.
        collectionBack.setOnClickListener(this);
        collectionManage.setOnClickListener(this);
        collectionSuccess.setOnClickListener(this);
        collectDelRb.setOnClickListener(this);
        collectInvalidBt.setOnClickListener(this);
        collectDelBt.setOnClickListener(this);
        removeInvalid.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The layout manager is set before the adapter, and initMAdapter relies on
        // collectionManage and collectionSuccess being found above.
        initRecycle();
        initMAdapter();
        Log.e("-------------经纬度", lat +"||"+ lon);
        getCollectList();
    }

    private void initToBanner() {
        // Nothing is set up until loadAdvertisementOk has put at least one image in the list.
        if (adBannerList == null || adBannerList.size() == 0) {
            return;
        }
        //设置banner样式
        topBanner.setDelayedTime(3000);
        // Pages change every 3000 ms; each holder maps a tapped position to the ad at the same
        // index.
        topBanner.setPages(adBannerList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                BannerViewHolder holder =
                        new BannerViewHolder();
                holder.setOnClickListener(new BannerViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Both lists come from one response in the same order, so position indexes
                        // curModelList directly.
                        if (curModelList == null || curModelList.size() == 0) {
                            return;
                        }
                        AdvertisementModel model = curModelList.get(position);
                        if (model == null) {
                            return;
                        }
                        ARouter.getInstance().build("/quma/WinShopAdvermentActivity")
                                .withString("url", model.getUrl())
                                .navigation();
                    }
                });
                return holder;
            }

        });
        // 开始自动翻页
        topBanner.start();
    }


    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecycler.setLayoutManager(layoutManager);
    }

    private void initMAdapter() {
        // The adapter shares the collectModels list reference until listCollectOk swaps in a new
        // list.
        collectAdapter = new WinCollectAdapter(R.layout.win_collection_item,collectModels,this);
        if (collectAdapter != null) {
            collectAdapter.setShow(isShow);
        }
        collectionRecycler.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from collectModels, which matches the adapter data because listCollectOk
                // hands that same list to setNewData.
                MyCollectModel.CollectsBean storesBean = collectModels.get(position);
                //1:判断该酒店是否有效
                Intent intent = new Intent(context, WinShopDetailActivity.class);
                // This intent is never started; it only becomes the result data delivered to the
                // caller.
                intent.putExtra("curHoltelId", storesBean.getHotelId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lon);
                intent.putExtra("district", district);
                intent.putExtra("city", city);
                // Only entries with effective == 1 return to the caller; any other value shows a
                // toast and the screen stays open.
                if (storesBean.getEffective() == 1) {
                    setResult(REQUESTCODE,intent);
                    WinCollectionActivity.this.finish();
                } else {
                    ToastUtil.error(WinCollectionActivity.this,"收藏酒店已失效");
                }

            }
        });
        collectionManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage mode opens only when there is at least one item.
                if(collectModels == null || collectModels.size() == 0){
                    ToastUtil.warning(context,"没有可删除的收藏数据");
                    return;
                }

                // Both each item's flag and the adapter's flag are set so every row shows its
                // selection mark.
                for (int i = 0; i < collectModels.size(); i++) {
                    collectModels.get(i).setShow(true);
                }
                collectAdapter.notifyDataSetChanged();
                collectionManage.setVisibility(View.GONE);
                collectionSuccess.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.VISIBLE);
                collectDelLy.setVisibility(View.VISIBLE);
                isShow = true;
                if (collectAdapter != null) {
                    collectAdapter.setShow(isShow);
                }
            }
        });
        collectionSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving manage mode hides the marks but keeps delStores and the items' selected
                // flags as they were.
                for (int i = 0; i < collectModels.size(); i++) {
                    collectModels.get(i).setShow(false);
                }
                collectAdapter.notifyDataSetChanged();
                collectionSuccess.setVisibility(View.GONE);
                collectionManage.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.GONE);
                collectDelLy.setVisibility(View.GONE);
                isShow = false;
                if (collectAdapter != null) {
                    collectAdapter.setShow(isShow);
                }
            }
        });
        collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped item's selection and swaps its mark image in place without
                // rebinding the row, keeping delStores in step: selecting adds its collectId,
                // deselecting removes one occurrence.
                ImageView rbImage = view.findViewById(R.id.collect_item_rb);
                MyCollectModel.CollectsBean storesBean = (MyCollectModel.CollectsBean) adapter.getData().get(position);
                storesBean.setSelected(storesBean.isSelected());
                if (storesBean.isSelected()) {
                    storesBean.setSelected(false);
                    rbImage.setImageResource(R.drawable.rb_unclick);
                    delStores.remove(storesBean.getCollectId());
                } else {
                    storesBean.setSelected(true);
                    rbImage.setImageResource(R.drawable.rb_click);
                    delStores.add(storesBean.getCollectId());
                }

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_back:
                // The back arrow returns the original hotelId with result code 100, just as the
                // back key does.
                Intent intent = new Intent(context, WinShopDetailActivity.class);
                intent.putExtra("curHoltelId", hotelId);
                setResult(REQUESTCODE,intent);
                finish();
                break;
            case R.id.collect_remove_invalid:
                // Compares with the text listCollectOk writes; "0" means the server reported no
                // invalid entries.
                if ("0".equals(collectDelNum.getText())) {
                    ToastUtil.info(this,"您暂无失效酒店~");
                }
                break;
            case R.id.collect_invalid_bt:
                if ("0".equals(collectDelNum.getText())) {
                    ToastUtil.info(this,"您暂无失效收藏酒店~");
                    return;
                }else {
                    clearCollect();
                }
                break;
            case R.id.collect_del_bt:
                Log.e("-----------storeId", delStores.toString());
                if (delStores.size() <= 0) {
                    ToastUtil.error(this, "没有选中收藏酒店");
                } else {
                    // For example, selected ids a and b are sent as "a,b".
                    delCollect(StringUtils.join(",", (ArrayList) delStores));
                }
                // Emptied right after the request whether or not anything was selected; the
                // select-all image and imgClick are reset only in delCollectOk.
                delStores.clear();
                break;
            case R.id.collect_del_rb:
                // Select all marks every adapter item and adds only ids not already present, so
                // repeated toggles don't duplicate entries.
                if (imgClick == 1) {
                    imgClick = 0;
                    collectDelRb.setImageResource(R.drawable.rb_click);
                    if (collectAdapter != null) {
                        List<MyCollectModel.CollectsBean> storess = collectAdapter.getData();
                        for (MyCollectModel.CollectsBean storesBean : storess) {
                            storesBean.setSelected(true);
                            if (!delStores.contains(storesBean.getCollectId())) {
                                delStores.add(storesBean.getCollectId());
                            }
                        }
                        collectAdapter.notifyDataSetChanged();
                    }
                } else if (imgClick == 0) {
                    imgClick = 1;
                    collectDelRb.setImageResource(R.drawable.rb_unclick);
                    if (collectAdapter != null) {
                        List<MyCollectModel.CollectsBean> storess = collectAdapter.getData();
                        for (MyCollectModel.CollectsBean storesBean : storess) {
                            storesBean.setSelected(false);
                            delStores.remove(storesBean.getCollectId());
                        }
                        collectAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the arrow and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键的方法
            Intent intent = new Intent(context, WinShopDetailActivity.class);
            intent.putExtra("curHoltelId", hotelId);
            setResult(REQUESTCODE,intent);
           finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadIndexImgOk(String img) { }
    @Override
    public void loadIndexImgFail(String msg) { }
    @Override
    public void loadHotBrandOk(List<String> brands) { }
    @Override
    public void loadParamsOk(FilterParamsModel params) {
    }
    @Override
    public void loadWinShopOk(HotelModel hotelModel) {
    }

    @Override
    public void loadAdvertisementOk(List<AdvertisementModel> modelList) {
        // An empty or null response is ignored, so the banner stays unset.
        if (modelList != null && modelList.size() > 0) {
            curModelList = modelList;
            for (AdvertisementModel model : modelList) {
                adBannerList.add(model.getImg());
            }
            initToBanner();
        }
    }

    @Override
    public void collectOk(CollectModel collectModel) {

    }

    @Override
    public void collectFail(String msg) {

    }

    @Override
    public void listCollectOk(MyCollectModel collectModel) {
        if (collectModel != null) {
            // A negative total is shown as 0.
            if (collectModel.getTotal() < 0) {
                collectNum.setText("0");
            } else {
                collectNum.setText(collectModel.getTotal()+"");
            }
            // A zero or negative invalid count shows "0" and hides the clear-invalid button;
            // INVISIBLE keeps its space in the layout.
            if (collectModel.getLoseTotal() < 0 || collectModel.getLoseTotal() == 0){
                collectDelNum.setText("0");
                collectInvalidBt.setVisibility(View.INVISIBLE);
            } else{
                collectDelNum.setText(collectModel.getLoseTotal()+"");
                collectInvalidBt.setVisibility(View.VISIBLE);
            }
            List<MyCollectModel.CollectsBean> curCollectModes = collectModel.getCollects();
            // Page 1 replaces the list and later pages append to it; the refresh and load-more
            // indicators close after a 500 ms delay.
            if (current == 1) {
                refreshLayout.finishRefresh(500);
                collectModels = curCollectModes;
                collectAdapter.setNewData(collectModels);
            } else {
                // An empty later page marks no more data and returns before appending, so
                // load-more stays off until onRefresh clears the flag.
                if (curCollectModes == null || curCollectModes.size() == 0) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                refreshLayout.finishLoadMore(500);
                collectModels.addAll(curCollectModes);
                collectAdapter.setNewData(collectModels);
            }
            // While the delete bar is visible, the adapter's manage flag is set back to true after
            // the reload.
            if (collectDelLy.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < collectModelList.size(); i++) {
                    collectModels.get(i).setShow(false);
                }
                collectAdapter.notifyDataSetChanged();
                collectAdapter.setShow(true);
            }
        }

    }

    @Override
    public void delCollectOk() {
        hideLoading();
        ToastUtil.success(this, "删除成功");
        // Reloads from page 1 and resets the select-all state to unselected.
        current = 1;
        getCollectList();
        collectDelRb.setImageResource(R.drawable.rb_unclick);
        imgClick = 1;
        delStores.clear();
    }

    /**
     * The ad request uses fixed location values, not the lat and lon from the intent.
     */
    private void loadAdvertisement() {
        Map<String, Object> params = new HashMap<>();
        params.put("point_city", "成都");
        params.put("point_area", "武侯");
        params.put("point_lng", 104.045562);
        params.put("point_lat", 30.639947);
        shopSearchPrensent.getAdvertisement(params);
    }

    @Override
    public void clearCollectOk() {
        hideLoading();
        // Starts over at page 1 so the reply replaces the list.
        current = 1;
        getCollectList();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page; listCollectOk appends its items.
        current++;
        getCollectList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data flag before reloading page 1 so load-more works again.
        refreshLayout.setNoMoreData(false);
        current = 1;
        getCollectList();
    }
}
