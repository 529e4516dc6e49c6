/*
 * Shows a shop's published items split over two tabs, review complete and review not complete,
 * each with its own list, adapter, RecyclerView and page counter. initView reads the shop extras,
 * builds the tabs and adapters, then asks for the first page of both lists. Pull-to-refresh and
 * load-more act on the tab that isComplete points to: they set page1 or page2, then call getList.
 * The response callback replaces or appends rows, updates the tab count and stores payType. A
 * failed request rolls the counter back through restorePage, and an AddCommodityEvent requests
 * both lists again.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CompletedCommodityAdapter;
import com.renritor.renrenhudong.adapter.NotCompletedCommodityAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.CommodityListBean;
import com.renritor.renrenhudong.event.AddCommodityEvent;
import com.renritor.renrenhudong.listener.OnItemClickListener;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布列表
 **/
public class CommodityListActivity extends BaseAty implements TabLayout.BaseOnTabSelectedListener, OnRefreshListener, OnLoadMoreListener {
    private MyToolBar myToolBar;
    private Button btnAddCom;
    private Button btnAddQuan;
    private Button btnPaySetting;
    private RecyclerView rvCompleted;
    private RecyclerView rvNotCompleted;
    private CompletedCommodityAdapter completedAdapter;
    private NotCompletedCommodityAdapter notCompletedAdapter;
    /**
     * Backing list owned by completedAdapter; rows are changed here and the adapter only redraws
     * after notifyDataSetChanged.
     */
    private ArrayList<CommodityListBean.ListBean> completedList;
    private ArrayList<CommodityListBean.ListBean> notCompletedList;
    private TextView tvEmpty;
    private TabLayout tabLayout;
    private TabLayout.Tab tab1;
    private TabLayout.Tab tab2;
    private String shopId;
    /**
     * Chooses which list refresh and load-more act on; starts false to match tab2, which is the
     * tab selected at start.
     */
    private boolean isComplete = false;
    /**
     * Page index from 1 for the completed list. onLoadMore raises it before the request, onRefresh
     * resets it to 1, and restorePage lowers it again when a request fails.
     */
    private int page1 = 1;
    private int page2 = 1;
    /**
     * Taken from the type field of the last successful list response of either tab and passed to
     * PaySettingActivity; stays 0 until a response arrives.
     */
    private int payType = 0;
    private int checkType = 1;
    /**
     * Holds the last parsed checkShow response; it is set to null before each parse.
     */
    private BaseBean bean;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout llCommodity;
    private LinearLayout llQuan;
    private LinearLayout llPay;

    /**
     * Extras read in initView and only forwarded to PayInfoActivity when a row with deal_type 0 is
     * tapped.
     */
    private int is_only_check;
    private double discount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_commodity_list);
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        btnAddCom = findViewById(R.id.btnAddCom);
        btnAddQuan = findViewById(R.id.btnAddQuan);
        btnPaySetting = findViewById(R.id.btnPaySetting);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvCompleted = findViewById(R.id.rvCompleted);
        rvNotCompleted = findViewById(R.id.rvNotCompleted);
        tvEmpty = findViewById(R.id.tvEmpty);
        tabLayout = findViewById(R.id.tabLayout);

        llCommodity = findViewById(R.id.llCommodity);
        llQuan = findViewById(R.id.llQuan);
        llPay = findViewById(R.id.llPay);
    }

    @Override
    protected void initListener() {
        // All clicks go to this activity's onClick, which switches on view id, so the toolbar's
        // back and right views must carry the ids btnBack and tvRight to be handled.
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
        btnAddCom.setOnClickListener(this);
        btnAddQuan.setOnClickListener(this);
        btnPaySetting.setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive AddCommodityEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        shopId = getIntent().getStringExtra("shopId");
        // Both extras default to 0 when the caller did not supply them.
        is_only_check = getIntent().getIntExtra("is_only_check", 0);
        discount = getIntent().getDoubleExtra("discount", 0);

        tab1 = tabLayout.newTab();
        tab1.setText("完成审核(0)");
        // Tags 1 and 2 equal the type argument of getList and are read back in onTabSelected. The
        // "(0)" counts stay until a response brings the server count.
        tab1.setTag(1);
        tab2 = tabLayout.newTab();
        tab2.setText("审核未完成(0)");
        tab2.setTag(2);
        tabLayout.addTab(tab1, false);
        tabLayout.addTab(tab2, true);
        // The listener is added after tab2 is selected, so that first selection fires no
        // onTabSelected. This is why isComplete starts false and rvNotCompleted is made visible by
        // hand below.
        tabLayout.addOnTabSelectedListener(this);

        completedList = new ArrayList<>();
        completedAdapter = new CompletedCommodityAdapter(mContext, completedList, new OnItemClickListener<CommodityListBean.ListBean>() {
            @Override
            public void onClick(CommodityListBean.ListBean bean, int position) {
                // Routes by deal_type: 0 opens PayInfoActivity with the shop id, is_only_check and
                // discount; 1 opens CommodityInfoActivity; any other value opens QuanInfoActivity.
                // Only the id is passed for the last two.
                if (bean.getDeal_type() == 0) {
                    Intent intent = new Intent(CommodityListActivity.this, PayInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("is_only_check", is_only_check);
                    intent.putExtra("discount", discount);
                    startActivity(intent);
                } else if (bean.getDeal_type() == 1) {
                    Intent intent = new Intent(CommodityListActivity.this, CommodityInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommodityListActivity.this, QuanInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });
        rvCompleted.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvCompleted.setAdapter(completedAdapter);


        notCompletedList = new ArrayList<>();
        // Same deal_type routing as the completed list, so a row behaves alike on either tab.
        notCompletedAdapter = new NotCompletedCommodityAdapter(mContext, notCompletedList, new OnItemClickListener<CommodityListBean.ListBean>() {
            @Override
            public void onClick(CommodityListBean.ListBean bean, int position) {
                if (bean.getDeal_type() == 0) {
                    Intent intent = new Intent(CommodityListActivity.this, PayInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("is_only_check", is_only_check);
                    intent.putExtra("discount", discount);
                    startActivity(intent);
                } else if (bean.getDeal_type() == 1) {
                    Intent intent = new Intent(CommodityListActivity.this, CommodityInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommodityListActivity.this, QuanInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });
        rvNotCompleted.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvNotCompleted.setAdapter(notCompletedAdapter);

        tvEmpty.setVisibility(View.GONE);
        rvNotCompleted.setVisibility(View.VISIBLE);

        // Both lists load at start so both tab counts fill in, even though only one tab is
        // visible.
        getList(1);
        getList(2);
    }

    /**
     * @param type 1 审核完成   2 审核未完成
     */
    public void getList(final int type) {
        // Snapshots the counter before the request so the callbacks know which page this was.
        // Example: onLoadMore moves page2 from 1 to 2, so page is 2, the refresh header is skipped
        // and success appends.
        final int page = type == 1 ? page1 : page2;
        if (page == 1) {
            // Only a first-page load shows the refresh header; later pages rely on the load-more
            // footer already shown.
            refreshLayout.autoRefresh();
        }
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", shopId)
                .addParam("size", 10)
                .addParam("index", type == 1 ? page1 : page2)
                .addParam("type", type)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // Closes only the indicator that matches this request: the header for page
                        // 1, the footer otherwise.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        CommodityListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), CommodityListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparsable body or a code other than 200 rolls back the page. On page
                        // 1 it also clears the list and resets the tab count to 0, so old rows
                        // don't stay under a failed refresh. On later pages the rows already
                        // loaded are kept.
                        if (bean == null || bean.getCode() != 200) {
                            restorePage(type, page);
                            if (type == 1) {
                                if (page == 1) {
                                    completedList.clear();
                                    completedAdapter.notifyDataSetChanged();
                                    tab1.setText("完成审核(0)");
                                }
                            } else {
                                if (page == 1) {
                                    notCompletedList.clear();
                                    notCompletedAdapter.notifyDataSetChanged();
                                    tab2.setText("审核未完成(0)");
                                }
                            }
                            return;
                        }
                        // Any successful list response overwrites payType, whichever tab it was
                        // for.
                        payType = bean.getType();
                        if (type == 1) {
                            // Page 1 replaces the rows and later pages append. Example: page 1
                            // returns 10 rows, so the list holds 10; page 2 then returns 4, so it
                            // holds 14.
                            if (page == 1) {
                                completedList.clear();
                            }
                            // The tab shows the server's count, not the size of the list loaded so
                            // far.
                            tab1.setText("完成审核(" + bean.getCount() + ")");
                            completedList.addAll(bean.getList());
                            completedAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                notCompletedList.clear();
                            }

                            notCompletedList.addAll(bean.getList());
                            notCompletedAdapter.notifyDataSetChanged();

                            tab2.setText("审核未完成(" + bean.getCount() + ")");
                        }

                    }

                    @Override
                    public void onError(int errorCode) {
                        // Which indicator was running is not tracked here, so both the header and
                        // the footer are closed as failed.
                        dismissLoading();
                        restorePage(type, page);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        restorePage(type, page);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Undoes the increment onLoadMore made when its request fails; page 1 is never lowered. It
     * only lowers the counter if it still equals the failed page, so a refresh that reset it to 1
     * meanwhile is left alone. Example: page2 is 3 and page 3 fails, so page2 becomes 2 and the
     * next load-more asks for 3 again.
     */
    private void restorePage(int type, int page) {
        if (page <= 1) {
            return;
        }
        if (type == 1 && page1 == page) {
            page1--;
        } else if (type == 2 && page2 == page) {
            page2--;
        }
    }

    /**
     * Asks the server whether only payment entries should be shown. A show value of 1 hides the
     * commodity and coupon entries with INVISIBLE, which keeps their space in the layout, and
     * leaves pay visible. Any other value shows all three. An unparsable or non-200 reply leaves
     * visibility unchanged.
     */
    public void checkShow() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("id", shopId)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/check_show")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null || bean.getCode() != 200) {
                            return;
                        }

                        if (bean.getShow() == 1) {
                            llCommodity.setVisibility(View.INVISIBLE);
                            llQuan.setVisibility(View.INVISIBLE);
                            llPay.setVisibility(View.VISIBLE);
                        } else {
                            llCommodity.setVisibility(View.VISIBLE);
                            llQuan.setVisibility(View.VISIBLE);
                            llPay.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the switch picks the action by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRight:
                startActivity(new Intent(this, CustomeServiceAty.class));
                break;
            case R.id.btnAddCom:
                Intent intent = new Intent(this, AddCommodityActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.btnAddQuan:
                Intent intent1 = new Intent(this, AddQuanActivity.class);
                intent1.putExtra("shopId", shopId);
                startActivity(intent1);
                break;
            case R.id.btnPaySetting:
                Intent intent2 = new Intent(this, PaySettingActivity.class);
                intent2.putExtra("shopId", shopId);
                // Passes the type from the latest list response, or 0 if none has arrived yet.
                intent2.putExtra("type", payType);
                startActivity(intent2);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(AddCommodityEvent event) {
        // Requests the current page of each list again; the counters are not reset first, so a
        // page above 1 takes the append path in getList.
        getList(1);
        getList(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast unboxes the Integer tag set in initView; a tab without a tag would throw
        // NullPointerException here.
        if ((int) tab.getTag() == 1) {
            rvCompleted.setVisibility(View.VISIBLE);
            rvNotCompleted.setVisibility(View.GONE);
            isComplete = true;
        } else {
            isComplete = false;
            rvCompleted.setVisibility(View.GONE);
            rvNotCompleted.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets only the visible tab's counter to 1, so getList takes its page-1 path: it clears
        // the rows on success and closes the refresh header.
        refreshLayout.autoRefresh();
        if (isComplete) {
            page1 = 1;
            getList(1);
        } else {
            page2 = 1;
            getList(2);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the counter before getList so its snapshot sees the new page and appends.
        // restorePage undoes this if the request fails or the server rejects it.
        refreshLayout.autoLoadMore();
        if (isComplete) {
            page1++;
            getList(1);
        } else {
            page2++;
            getList(2);
        }
    }


}
