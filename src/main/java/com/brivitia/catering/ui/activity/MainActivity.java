/*
 * Builds the catering home screen: initView fires presenter requests, and the presenter's HomeView
 * callbacks (topics, banners, adverts, discounts, notices, labels, shops) fill the banners, notice
 * ticker and recycler views. The shop list is paged through the shared current counter, which
 * every new filter, refresh and resume resets to 1 and load-more increments. Filters chosen in
 * TypeActivity are read back from ShareUtils preferences in ShopData, which onResume and
 * onLoadMore call, and the search keyword comes back through onActivityResult. Leaving the screen
 * clears those saved filters.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.BannerViewHolder;
import com.brivitia.catering.adapter.LabelAdapter;
import com.brivitia.catering.adapter.NearbyRecyclerAdapter;
import com.brivitia.catering.adapter.OfferRecyclerAdapter;
import com.brivitia.catering.adapter.ShopRecyclerAdapter;
import com.brivitia.catering.adapter.TopicRecyclerAdapter;
import com.brivitia.catering.adapter.TypeRecyclerAdapter;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.model.FoodAdvertModel;
import com.brivitia.catering.model.LabelModel;
import com.brivitia.catering.model.NoticeModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.model.RecordModel;
import com.brivitia.catering.model.ShopRecordsModel;
import com.brivitia.catering.model.TopicModel;
import com.brivitia.catering.presenter.HomePresenter;
import com.brivitia.catering.ui.widge.ScrrollTextView;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.catering.view.HomeView;
import com.brivitia.commonlibrary.util.ShareUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/catering/MainActivity")
public class MainActivity extends BaseMVPActivity<HomePresenter> implements HomeView, View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Coordinates stay 0.0 when no extra is supplied; they are sent with every shop, discount and
     * advert request and passed on to the detail screens.
     */
    @Autowired
    double lat, lng;
    /**
     * City and district are null when their extras are missing; city goes into each shop request
     * and to TypeActivity.
     */
    @Autowired
    String city, district;
    private NearbyRecyclerAdapter nearbyAdapter;
    private TypeRecyclerAdapter typeAdapter;
    private OfferRecyclerAdapter offerAdapter;
    private LabelAdapter labelAdapter;
    /**
     * topBanner shows the food adverts from onAdBannerData and adBanner the platform adverts from
     * onBannerData; both are paused in onPause and restarted in onResume.
     */
    public MZBannerView topBanner, adBanner;
    private List<String> bannerList, adBannerList;
    private View typeLayout, line;
    private LinearLayout cateringPrice, cateringRecommend;
    private ImageView cateringPriceImg, cateringBack;
    public RecyclerView topicRecyclerView, offerRecyclerView, shopRecyclerView, labelRecyclerView;
    private RecyclerView typeRecyclerView, nearbyRecyclerView;
    public LinearLayout allCategory, cateringNearby;
    private TextView allCategoryText, nearbyText;
    private TopicRecyclerAdapter topicAdapter;
    private ShopRecyclerAdapter shopAdapter;
    private List<TopicModel> topicModels;
    private RefreshLayout refreshLayout;
    private ScrrollTextView scrrollTextView;
    /**
     * 1-based page number of the shop list; onShopListData replaces the list when it is 1 and
     * appends otherwise.
     */
    private int current = 1;
    /**
     * Either 0 or 1, flipped by the recommend button and sent with every shop request.
     */
    private int smartRecommend = 0;
    private List<String> peronAvg = new ArrayList<>();
    private boolean ascending = true; //默认："true"  升   ，  “false” 降
    /**
     * True until the first page-1 shop response arrives; that response creates shopAdapter, and
     * later page-1 responses only replace its data.
     */
    private boolean isFirstLoad = true;
    /**
     * Search keyword returned by TypeActivity in onActivityResult; starts empty, is sent back to
     * TypeActivity and is used by ShopData requests.
     */
    private String key = "";

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_catering;
    }

    @Override
    public void initView() {
        // Must run before the requests at the end of this method, because they read city,
        // district, lat and lng filled in by injection.
        ARouter.getInstance().inject(this);
        // Inflated with no parent and never added to the screen, so type_recycler and
        // nearby_recycler are looked up inside this detached layout, not the activity's own views.
        typeLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.all_type_layout, null);
        typeRecyclerView = typeLayout.findViewById(R.id.type_recycler);
        nearbyRecyclerView = typeLayout.findViewById(R.id.nearby_recycler);

        topicRecyclerView = findViewById(R.id.topic_recycler);

        offerRecyclerView = findViewById(R.id.offer_recycler);
        shopRecyclerView = findViewById(R.id.shop_recycler);
        labelRecyclerView = findViewById(R.id.label_recycler);

        topBanner = findViewById(R.id.cater_banner);
        adBanner = findViewById(R.id.cater_ad_banner);

        allCategory = findViewById(R.id.cater_all_category);
        cateringNearby = findViewById(R.id.cater_nearby);

        line = findViewById(R.id.cater_top_line);
        cateringBack = findViewById(R.id.cater_back);

        scrrollTextView = findViewById(R.id.notice_text);

        refreshLayout = findViewById(R.id.home_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        cateringPrice = findViewById(R.id.cater_price);
        cateringRecommend = findViewById(R.id.cater_recommend);
        cateringPriceImg = findViewById(R.id.cater_price_img);

        allCategoryText = findViewById(R.id.all_category_text);
        nearbyText = findViewById(R.id.nearby_text);
        allCategoryText.setText("全部分类");

        // Behaves like the all-category button: opens TypeActivity in "allClick" mode with request
        // code 1, the code onActivityResult checks.
        findViewById(R.id.tvTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), TypeActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("nearby_click", "allClick");
                intent.putExtra("key", key);
                startActivityForResult(intent, 1);
            }
        });
        cateringRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag between 0 and 1 and reloads page 1 with only that flag; saved
                // filters and the keyword are not passed here.
                if (smartRecommend == 0) {
                    smartRecommend = 1;
                    ToastUtil.success(MainActivity.this, "开启智能推荐");
                } else {
                    smartRecommend = 0;
                    ToastUtil.success(MainActivity.this, "关闭智能推荐");
                }
                current = 1;
                presenter.shopList(city, "", lat, lng, "", "", "", "", "",
                        "", smartRecommend, 1, 10, "");
            }
        });
        cateringPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ascending starts true, so the first tap makes it false, shows the cater_price
                // icon and sends "person_avg" as the tenth argument; the next tap sends it as the
                // ninth argument with the price_click icon.
                ascending = !ascending;
                current = 1;
                if (ascending) {
                    cateringPriceImg.setImageResource(R.mipmap.price_click);
                    presenter.shopList(city, "", lat, lng, "", "", "", "", "person_avg",
                            "", smartRecommend, 1, 10, "");
                } else {
                    cateringPriceImg.setImageResource(R.mipmap.cater_price);
                    presenter.shopList(city, "", lat, lng, "", "", "", "", "",
                            "person_avg", smartRecommend, 1, 10, "");
                }
            }
        });
        cateringBack.setOnClickListener(new View.OnClickListener() { //Back按钮的点击事件
            @Override
            public void onClick(View v) {
                finishAndInitSearchCondition();
            }
        });
        allCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //allCategory的点击事件
                Intent intent = new Intent(getBaseContext(), TypeActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("nearby_click", "allClick");
                intent.putExtra("key", key);
                startActivityForResult(intent, 1);
            }
        });
        cateringNearby.setOnClickListener(new View.OnClickListener() { //附近的点击事件
            @Override
            public void onClick(View v) {
                // Opens TypeActivity in "nearbyClick" mode with the same request code 1, so its
                // keyword result is handled like the category buttons'.
                Intent intent = new Intent(getBaseContext(), TypeActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("nearby_click", "nearbyClick");
                intent.putExtra("key", key);
                startActivityForResult(intent, 1);
            }
        });

        topicModels = new ArrayList<>();

        Log.e("------------>", lng + "");
        Log.e("------------>", lat + "");
        Log.e("------------>", city + "");

        // Initial load: home sections, adverts for this city and district, labels, the first 10
        // discounts and the first 10 shops with no filters.
        presenter.home();
        presenter.ad(city, district, lng, lat);
        presenter.labels(0);
        presenter.discount(lng, lat, 1, 10, city);
        presenter.shopList(city, "", lat, lng, "", "", "", "",
                "", "", smartRecommend, 1, 10, "");
    }

    /**
     * Empties the four ShareUtils keys that ShopData reads, then finishes, so filters chosen in
     * TypeActivity do not carry over to the next visit.
     */
    private void finishAndInitSearchCondition() {
        ShareUtils.putString(getBaseContext(), "categoryId", "");
        ShareUtils.putString(getBaseContext(), "category_id", "");
        ShareUtils.putString(getBaseContext(), "streetName", "");
        ShareUtils.putString(getBaseContext(), "adCode", "");
        finish();
    }

    /**
     * Builds the shop request for page current from the filters TypeActivity saved in ShareUtils
     * plus key; onResume calls it for page 1 and onLoadMore for later pages.
     */
    private void ShopData() {
        //按保存的筛选条件请求店铺数据
        String categoryId = ShareUtils.getString(getBaseContext(), "categoryId", "");
        String dCategoryId = ShareUtils.getString(getBaseContext(), "category_id", "");
        String distance = ShareUtils.getString(getBaseContext(), "streetName", "");
        String adCode = ShareUtils.getString(getBaseContext(), "adCode", "");
        // The label shows the saved category text, or 全部分类 when the saved value is "-1"; an empty
        // value leaves the label as it was.
        if (!categoryId.equals("")) {
            if (categoryId.equals("-1")) allCategoryText.setText("全部分类");
            else allCategoryText.setText(categoryId);
        }
        if (!distance.equals("")) {
            nearbyText.setText(distance);
        }

        // Maps the saved distance text to an id by substring, testing "10" before "1" because "10"
        // contains "1". Example: "10km" gives "10", "1km" fails the 10, 3 and 5 checks and gives
        // "1", 全城 gives "0", and empty or unmatched text gives "".
        String id = "1";
        if (distance.contains("10")) {
            id = "10";
        } else if (distance.contains("3")) {
            id = "3";
        } else if (distance.contains("5")) {
            id = "5";
        } else if (distance.contains("1")) {
            id = "1";
        } else if (distance.contains("附近")) {
            id = "1";
        } else if (distance.contains("全城")) {
            id = "0";
        } else id = "";

        Log.e("-------------distance", id + dCategoryId + distance + adCode);
        // With a distance id the saved category, streetName value and area code are left out; only
        // when id is "" are those three sent, the streetName value going in the sixth argument.
        if (!id.equals("")) {
            //有距离，按距离筛选
            presenter.shopList(city, id, lat, lng, "", "", "", "",
                    "", "", smartRecommend, current, 10, key);
        } else {
            //无距离，按分类、街道或区域编码筛选
            presenter.shopList(city, "", lat, lng, dCategoryId, distance, adCode, "",
                    "", "", smartRecommend, current, 10, key);
        }
    }

    @Override
    public void onAddTopicData(final List<TopicModel> topicModel) {
        topicModels = topicModel;
        if ((topicModel != null) && topicModel.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicRecyclerView.setLayoutManager(linearLayoutManager);
            topicAdapter = new TopicRecyclerAdapter(R.layout.topic_item, topicModel);
            topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View
                        view, int position) {
                    TopicModel model = topicModel.get(position);
                    ARouter.getInstance().build("/quma/HomeSearchAty")
                            .withString("key", model.getName())
                            .withDouble("lng", lng)
                            .withDouble("lat", lat)
                            .navigation();
                }
            });
            topicRecyclerView.setAdapter(topicAdapter);
        }
    }

    @Override
    public void onBannerData(List<PlatAdvertModel> list) {
        if ((list != null) && list.size() > 0) {
            bannerList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                bannerList.add(list.get(i).getImg()); //获取网络图片
            }
            adBanner.setDelayedTime(5000);
            adBanner.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    BannerViewHolder holder = new BannerViewHolder();
                    holder.setOnClickListener(new BannerViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //点击事件
                        }
                    });
                    return holder;
                }
            });
            adBanner.start();
        }
    }

    @Override
    public void onAdBannerData(List<FoodAdvertModel> list) {
        if ((list != null) && list.size() > 0) {
            adBannerList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                adBannerList.add(list.get(i).getImg()); //获取网络图片
            }
            topBanner.setDelayedTime(3000);
            topBanner.setPages(adBannerList, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    BannerViewHolder holder = new BannerViewHolder();
                    holder.setOnClickListener(new BannerViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //点击事件
                        }
                    });
                    return holder;
                }
            });
            topBanner.start();
        }
    }

    @Override
    public void onDiscountData(final List<RecordModel> recordModels) {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        offerRecyclerView.setLayoutManager(llm);
        offerAdapter = new OfferRecyclerAdapter(R.layout.offer_item, recordModels);
        offerRecyclerView.setAdapter(offerAdapter);
        offerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View
                    view, int position) {
                RecordModel model = recordModels.get(position);
                //打开店铺详情
                Intent intent = new Intent(MainActivity.this, ShopDetailActivity.class);
                intent.putExtra("storeId", model.getStoreId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("district", district);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onShopListData(List<ShopRecordsModel> list) { // 店铺列表
        // Page-1 responses (first load, filter change, refresh, resume) replace the list; later
        // pages are appended.
        if (current == 1) {
            //使用isFirstLoad判断加载
            if (isFirstLoad) {
                refreshLayout.finishRefresh(); //第一次加载onRefresh
                initCaterShopAdapter(list);    //第一次加载，初始化shopAdapter
            } else {
                refreshLayout.finishRefresh(500); //不是第一次加载onRefresh
                shopAdapter.replaceData(list); //不是第一次加载，替换shopAdapter的新数据
                shopAdapter.notifyDataSetChanged(); //刷新数据
            }
            isFirstLoad = false;
        } else {
            // Appending needs the adapter created by an earlier page-1 response.
            shopAdapter.addData(list);//添加数据
            shopRecyclerView.setNestedScrollingEnabled(false);
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the vertical shop list once; its click handlers read rows from shopRecordsModels,
     * the list given on that first load.
     */
    private void initCaterShopAdapter(final List<ShopRecordsModel> shopRecordsModels) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shopRecyclerView.setLayoutManager(linearLayoutManager);
        shopRecyclerView.setNestedScrollingEnabled(false);
        shopAdapter = new ShopRecyclerAdapter(R.layout.shop_item,
                shopRecordsModels, this);
        shopRecyclerView.setAdapter(shopAdapter);
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View
                    view, int position) {
                ShopRecordsModel model = shopRecordsModels.get(position);
                //打开店铺详情
                Intent intent = new Intent(MainActivity.this, ShopDetailActivity.class);
                intent.putExtra("storeId", model.getId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("district", district);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        shopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View
                    view, int position) {
                // ACTION_DIAL opens the dialer prefilled with the shop's contact phone without
                // placing the call; it runs for any child-view click the adapter reports.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL); //拨号
                Uri data = Uri.parse("tel:" + shopRecordsModels.get(position).getContactPhone());
                dialIntent.setData(data);
                startActivity(dialIntent);
            }
        });
    }

    @Override
    public void onNoticeData(List<NoticeModel> list) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i).getContent());
        }
        scrrollTextView.setList(data);
        scrrollTextView.startScroll();
    }

    @Override
    public void onTypeData(final List<LabelModel> labelModels) {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecyclerView.setLayoutManager(llm);
        labelRecyclerView.setNestedScrollingEnabled(false);
        labelAdapter = new LabelAdapter(R.layout.label_item, labelModels);
        labelRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View
                    view, int position) {
                String labelId = labelModels.get(position).getLabelId();
                current = 1;
                // Walks every label so all but the tapped one end up deselected. Example with
                // three labels, none selected, tap position 1: label 1 becomes selected and a
                // request with its labelId is sent, while labels 0 and 2 stay false.
                for (int i = 0; i < labelModels.size(); i++) {
                    if (position == i) {
                        if (labelModels.get(position).isSelect()) {
                            labelModels.get(position).setSelect(false);
                            presenter.shopList(city, "", lat, lng, "", "", "", "",
                                    "", "", smartRecommend, current, 10, "");
                        } else {
                            labelModels.get(position).setSelect(true);
                            presenter.shopList(city, "", lat, lng, "", "", "", labelId,
                                    "", "", smartRecommend, current, 10, "");
                        }
                    } else {
                        labelModels.get(i).setSelect(false);
                    }
                }
                labelAdapter.notifyDataSetChanged();
                // The tapped label's text is set red directly on its view after the adapter
                // refresh.
                TextView textView = view.findViewById(R.id.label_item);
                textView.setTextColor(getResources().getColor(R.color.text_red));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        topBanner.pause();
        adBanner.pause();
        scrrollTextView.stopScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        topBanner.start();
        adBanner.start();
        current = 1;
        ShopData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh(2000);
        current = 1;
        presenter.home();
        presenter.labels(0);
        presenter.discount(lng, lat, 1, 10, city);
        presenter.shopList(city, "", lat, lng, "", "", "", "",
                "", "", smartRecommend, current, 10, "");
        if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
        if (offerAdapter != null) offerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore(2000);
        current++;
        ShopData();
    }

    @Override
    public void onBackPressed() {
        finishAndInitSearchCondition();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                key = data.getStringExtra("key");
            }
        }
    }
}
