/*
 * Builds a mall discovery screen with several parts: a search box with history tags, an
 * announcement marquee, an auto-scrolling image banner with an indicator, a featured grid, a paged
 * product grid, a cart badge and member-only lucky-draw buttons. onCreateView binds the views,
 * wires the listeners and sends two POST requests, one for the upper section and one for the first
 * product page. onResume then refreshes the cart count and the user's VIP state. Pull-to-refresh
 * resets paging and re-requests everything, while load-more moves to the next page; isLoad tells
 * the product callback whether to append or replace. The banner timer runs on a single-thread
 * scheduler that is created once and shut down in onDestroy.
 */
package com.renritor.renrenhudong.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.AnnouncementDetailsActivity;
import com.renritor.renrenhudong.activity.CommoditySearchAty;
import com.renritor.renrenhudong.activity.MemberPrefectureAty;
import com.renritor.renrenhudong.activity.ShoppingCartAty;
import com.renritor.renrenhudong.adapter.FindGridAdapter;
import com.renritor.renrenhudong.adapter.FindMiddleAdapter;
import com.renritor.renrenhudong.adapter.TwoBannerAdapter;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.bean.FindDownPartBean;
import com.renritor.renrenhudong.bean.FindGridViewModel;
import com.renritor.renrenhudong.bean.FindUpPartBean;
import com.renritor.renrenhudong.bean.PlacardModel;
import com.renritor.renrenhudong.bean.ShoppingCartNumBean;
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SDKTools;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.HomeBannerXiangQingAty;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.renritor.renrenhudong.widget.BannerIndicator;
import com.renritor.renrenhudong.widget.MyGridView;
import com.renritor.renrenhudong.widget.RollTextview;
import com.renritor.renrenhudong.widget.SmoothLinearLayoutManager;
import com.renritor.renrenhudong.widget.TopicScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class FindFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Holds the most recently created instance; each getInstance call overwrites it.
     */
    public static FindFragment findFragment;

    /**
     * Always builds a new fragment rather than reusing the stored one, so the static field only
     * tracks the newest instance.
     */
    public static FindFragment getInstance() {
        findFragment = new FindFragment();
        return findFragment;
    }

    private Context mContext;
    private View mFindView;
    private EditText et_content;
    private TextView tv_search;
    private TagFlowLayout flowLayout;
    private RecyclerView recyclerView;
    private TwoBannerAdapter twoBannerAdapter;
    /**
     * Image URLs of the current banner ads. The banner scroll listener reads this list's size to
     * turn an adapter position into an indicator index.
     */
    List<String> adList = new ArrayList<>();
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private BannerIndicator bannerIndicator;
    /**
     * Guards the banner auto-scroll timer. It starts at 1 and becomes 2 once the scheduler is
     * created, so later successful loads of the upper section never start a second timer.
     */
    private int bannernumber = 1;
    private MyGridView showGridView, myGridView;
    private RelativeLayout rl_gouwuche;
    private FindGridAdapter adapter;
    private TextView tv_cartNum;
    private TopicScrollView scrollView;
    /**
     * Link behind the mall advert card. It is filled only when the upper-section response has a
     * non-empty ad list, and it stays empty until then.
     */
    private String url = "";
    private List<FindGridViewModel> resultList;
    /**
     * True while a load-more request is in flight, false after a refresh. findDownPart's callbacks
     * use it to choose between appending and replacing, and to decide whether a failure should
     * roll page back.
     */
    private boolean isLoad = false;
    /**
     * One-based page number sent to the product request. onLoadMore increments it before the call,
     * onRefresh resets it to 1, and a failed load-more decrements it again.
     */
    private int page = 1;
    private int rows = 10;
    private SmartRefreshLayout refreshLayout;
    private RollTextview looperview;
    private LinearLayout ll_member_more;
    private RelativeLayout rl_wish;
    List<PlacardModel> wishList;
    private ImageView cardimage, luckydrawclose_img, luckydraw_img, luckydraw_imgone, luckydrawclose_imgone;
    /**
     * Set to 1 once the user closes a lucky-draw button, and never reset here. From then on
     * updateUser keeps all four lucky-draw images hidden, even for VIP users.
     */
    private int luckydrawclose_imglogo = 0;
    /**
     * Kept as a field because the scroll listener and the timer task read it on every run. Each
     * new banner load replaces it, and both always see the current manager.
     */
    private SmoothLinearLayoutManager layoutManager;
    private UserInfoBean userInfoBean;
    /**
     * Kept so that the previous listener can be removed before a new one is added. Without this,
     * every refresh would stack one more indicator listener on the RecyclerView.
     */
    private RecyclerView.OnScrollListener bannerScrollListener;
    /**
     * Drives the five-second banner auto-scroll. It is null until the first non-empty ad list
     * arrives.
     */
    private ScheduledExecutorService service;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViewById must run before initListeners and initView, because both of them
        // dereference the bound views.
        mContext = getActivity();
        mFindView = inflater.inflate(R.layout.frag_find, container, false);
        findViewById();
        initListeners();
        initView();
        return mFindView;
    }

    /**
     * Binds every view field from the inflated layout through the V.f helper. Each later method
     * assumes these fields are non-null.
     */
    private void findViewById() {
        refreshLayout = V.f(mFindView, R.id.refreshLayout);
        scrollView = V.f(mFindView, R.id.scrollView);
        et_content = V.f(mFindView, R.id.et_content);
        tv_search = V.f(mFindView, R.id.tv_search);
        flowLayout = V.f(mFindView, R.id.flowLayout);
        recyclerView = V.f(mFindView, R.id.recycler);
        bannerIndicator = V.f(mFindView, R.id.indicator);
        showGridView = V.f(mFindView, R.id.showGridView);
        cardimage = V.f(mFindView, R.id.cardimage);
        myGridView = V.f(mFindView, R.id.myGridView);
        rl_gouwuche = V.f(mFindView, R.id.rl_gouwuche);
        tv_cartNum = V.f(mFindView, R.id.tv_cartNum);
        ll_member_more = V.f(mFindView, R.id.ll_member_more);
        looperview = V.f(mFindView, R.id.looperview);
        rl_wish = V.f(mFindView, R.id.rl_wish);
        luckydrawclose_img = V.f(mFindView, R.id.luckydrawclose_img);
        luckydraw_img = V.f(mFindView, R.id.luckydraw_img);
        luckydraw_imgone = V.f(mFindView, R.id.luckydraw_imgone);
        luckydrawclose_imgone = V.f(mFindView, R.id.luckydrawclose_imgone);
    }

    /**
     * Routes every clickable view through this fragment's onClick switch, and sets this fragment
     * as the refresh and load-more handler.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        tv_search.setOnClickListener(this);
        cardimage.setOnClickListener(this);
        rl_gouwuche.setOnClickListener(this);
        ll_member_more.setOnClickListener(this);
        rl_wish.setOnClickListener(this);
        luckydrawclose_img.setOnClickListener(this);
        luckydraw_img.setOnClickListener(this);
        luckydraw_imgone.setOnClickListener(this);
        luckydrawclose_imgone.setOnClickListener(this);
    }

    /**
     * Caches the stored user and fires the upper-section request and the first product page
     * request. The grid adapter is assigned here, and findDownPart's callback writes into it when
     * the response arrives.
     */
    private void initView() {
        userInfoBean = UserUtil.getUser();
        findUpPart(UserUtil.getUserId());
        findDownPart(UserUtil.getUserId(), "", page + "", rows + "");
        adapter = new FindGridAdapter(getActivity());
        myGridView.setAdapter(adapter);
        // Makes the product grid non-focusable and gives focus to the banner list, so the grid
        // does not take focus when the screen is shown.
        myGridView.setFocusable(false);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, for example on return from the cart screen, so the
        // badge count and the VIP-only buttons reflect the latest server state.
        shoppingCartNum(UserUtil.getUserId());
        updateUser();
    }

    //获取发现界面上半部分信息
    private void findUpPart(String userId) {
        // Tagged with this fragment, like every request here. Sends only the user id and fills
        // history tags, keyword, marquee, banner, mall card and featured grid from one response.
        BaseOkHttpClient.newBuilder()
                .tag(this).addParam("user_id", userId).post()
                .url(UrlConfig.POST_URL + "index.php/appindex/mall_index.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "");
            }

            @Override
            public void onSuccess(Object responseObj) {
                // A parse failure is only printed and leaves the bean null, so a malformed body is
                // ignored silently instead of crashing.
                FindUpPartBean findUpPartBean = null;
                try {
                    findUpPartBean = GsonUtil.getInstance().buildGson().fromJson(responseObj.toString(), FindUpPartBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (findUpPartBean == null) {
                    return;
                }
                // The bean is reassigned inside the try block, so this final copy is what the
                // anonymous click listeners below capture.
                final FindUpPartBean finalFindUpPartBean = findUpPartBean;
                if ("200".equals(findUpPartBean.getCode())) {
                    // The loading dialog is dismissed only when the code is "200". Any other code
                    // leaves the UI untouched.
                    dismissLoading();
                    if (findUpPartBean.getHistory() != null && findUpPartBean.getHistory().size() > 0) {
                        flowLayout.setVisibility(View.VISIBLE);
                        // Tag views are built from the same history list that the click listener
                        // indexes into, so the clicked position maps directly to the query text
                        // passed to the search screen.
                        flowLayout.setAdapter(new TagAdapter<String>(findUpPartBean.getHistory()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, flowLayout, false);
                                TextView textView = view.findViewById(R.id.tv);
                                textView.setText(o);
                                return view;
                            }
                        });
                        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                Intent intent = new Intent(mContext, CommoditySearchAty.class);
                                intent.putExtra("content", finalFindUpPartBean.getHistory().get(position));
                                startActivity(intent);
                                return true;
                            }
                        });
                    } else {
                        flowLayout.setVisibility(View.GONE);
                    }
                    et_content.setText(findUpPartBean.getKey_word() + "");

                    //跑马灯信息
                    if (findUpPartBean.getPlacard() != null) {
                        List<PlacardModel> placardModelList = new ArrayList<>();
                        wishList = new ArrayList<>();
                        List<String> wishContent = new ArrayList<>();
                        if (findUpPartBean.getPlacard() != null) {
                            // Each item is added before the i > 3 check, so at most five
                            // announcements are kept: indices 0 to 4, breaking after index 4 is
                            // added. wishList and wishContent grow in step, so a marquee position
                            // indexes both.
                            for (int i = 0; i < findUpPartBean.getPlacard().size(); i++) {
                                PlacardModel placardModel = new PlacardModel();
                                placardModel.setId(findUpPartBean.getPlacard().get(i).getId());
                                placardModel.setTitle(findUpPartBean.getPlacard().get(i).getTitle());
                                wishList.add(placardModel);
                                wishContent.add(placardModel.getTitle());
                                if (i > 3) {
                                    break;
                                }
                            }
                            looperview.setTextList(wishContent);
                            looperview.setText(13, 20, Color.parseColor("#333333"));
                            looperview.setTextStillTime(4000);
                            // Both branches clear the child views and set a one-second animation.
                            // Auto-scroll is started only when fewer than two children existed
                            // before clearing, so a marquee that already had content is not
                            // started a second time.
                            if (looperview.getChildCount() >= 2) {
                                looperview.removeAllViews();
                                looperview.setAnimTime(1000);
                            } else {
                                looperview.removeAllViews();
                                looperview.setAnimTime(1000);
                                looperview.startAutoScroll();
                            }
                            looperview.setOnItemClickListener(new RollTextview.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The marquee position indexes wishList, which was rebuilt in
                                    // the same order as the titles shown.
                                    PlacardModel placardModel = wishList.get(position);
                                    intent.setClass(mContext, AnnouncementDetailsActivity.class);
                                    bundle.putSerializable("placardModel", placardModel);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                    //banner
                    if (findUpPartBean.getAd() != null && findUpPartBean.getAd().size() > 0) {
                        // Cleared first, so a refresh replaces the banner images instead of
                        // appending duplicates.
                        adList.clear();
                        for (int i = 0; i < findUpPartBean.getAd().size(); i++) {
                            adList.add(findUpPartBean.getAd().get(i).getImg());
                        }
                        twoBannerAdapter = new TwoBannerAdapter(mContext, adList);
                        // Orientation 0 is horizontal. With the PagerSnapHelper attached below,
                        // each fling settles on exactly one banner page.
                        layoutManager = new SmoothLinearLayoutManager(mContext, 0, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(twoBannerAdapter);
                        // Starts ten ad-lengths in, which leaves room to scroll backwards. For
                        // example, with 3 ads the start position is 30, and 30 % 3 = 0, so the
                        // indicator still points at the first ad.
                        recyclerView.scrollToPosition(adList.size() * 10);
                        snapHelper.attachToRecyclerView(recyclerView);
                        bannerIndicator.setNumber(adList.size());
                        if (bannerScrollListener != null) {
                            recyclerView.removeOnScrollListener(bannerScrollListener);
                        }
                        bannerScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // The modulo folds any adapter position back into the ad
                                    // range. For example, with 4 ads, position 42 gives indicator
                                    // index 2.
                                    int position1 = layoutManager.findFirstVisibleItemPosition() % adList.size();
                                    bannerIndicator.setPosition(position1);
                                }
                            }
                        };
                        recyclerView.addOnScrollListener(bannerScrollListener);
                        // The timer is created only on the first successful banner load. Its task
                        // reads the layoutManager field each time, so it keeps working after later
                        // refreshes replace the manager.
                        if (bannernumber <= 1) {
                            service = Executors.newScheduledThreadPool(1);
                            // The first scroll is five seconds after the start and then every five
                            // seconds. The work is posted to the RecyclerView so that the smooth
                            // scroll runs on the UI thread, not on the scheduler thread.
                            service.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Advances one item past the first visible one. The
                                            // snap helper then centres that page, and the scroll
                                            // listener updates the indicator when the scroll goes
                                            // idle.
                                            recyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
                                        }
                                    });
                                }
                            }, 5, 5, TimeUnit.SECONDS);
                            bannernumber++;
                        }
                        twoBannerAdapter.setOnItemClickListener(new TwoBannerAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                Intent intent = new Intent(mContext, MallDetailsAty.class);
                                intent.putExtra("id", finalFindUpPartBean.getAd().get(position).getId());
                                intent.putExtra("isAd", "yes");
                                intent.putExtra("adUrl", finalFindUpPartBean.getAd().get(position).getUrl());
                                startActivity(intent);
                            }
                        });
                        // The mall advert card is set only inside the non-empty ad branch. A
                        // response with no ads leaves the previous card image and url in place.
                        url = findUpPartBean.getMall_ad().getUrl();
                        SDKTools.showImagesToView(mContext.getApplicationContext(), findUpPartBean.getMall_ad().getImg(), cardimage);
                    }

                    //热门精选
                    if (findUpPartBean.getIs_best() != null && findUpPartBean.getIs_best().size() > 0) {
                        // Built with a new adapter on each successful response. An empty or
                        // missing list leaves whatever grid was shown before.
                        FindMiddleAdapter findMiddleAdapter = new FindMiddleAdapter(mContext, findUpPartBean.getIs_best());
                        showGridView.setAdapter(findMiddleAdapter);
                    }
                }
            }

            @Override
            public void onError(int code) {
                Log.e("", "");
            }
        });
    }

    //获取发现界面的下半部分信息
    private void findDownPart(String userId, String key, String page, String pagesize) {
        // Requests one page of products. page and pagesize are sent as strings built from the int
        // fields, and keyword is always empty when the call comes from this fragment.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .addParam("keyword", key)
                .addParam("page", page)
                .addParam("pagesize", pagesize)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appindex/mall_index_data.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Undoes the increment made by onLoadMore, so that the next load-more asks for the
                // same page again. A refresh failure leaves page at 1.
                if (isLoad && FindFragment.this.page > 1) {
                    FindFragment.this.page--;
                }
            }

            @Override
            public void onSuccess(Object responseObj) {
                FindDownPartBean findDownPartBean = null;
                try {
                    findDownPartBean = GsonUtil.getInstance().buildGson().fromJson(responseObj.toString(), FindDownPartBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (findDownPartBean == null) {
                    return;
                }
                if ("200".equals(findDownPartBean.getCode())) {
                    resultList = findDownPartBean.getList();
                    if (resultList != null && resultList.size() > 0) {
                        // The server is assumed to return a full page of 10, matching rows. A
                        // shorter page means there is no further page, so load-more is turned off;
                        // for example, 7 items disables it and 10 re-enables it.
                        if (resultList.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // With isLoad true the adapter is given the page to append; on a refresh
                        // it is given the page to replace the old contents.
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        // An empty page during load-more shows the no-more-data footer. An empty
                        // first page is still passed to the adapter, so that stale products from
                        // before the refresh are removed.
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
                // On an error code the grid is given an empty list. After a refresh this empties
                // the grid, and after load-more isLoad is passed through unchanged.
                resultList = new ArrayList<>();
                resultList.clear();
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //获取购物车数量
    private void shoppingCartNum(String userId) {
        // Fetches the cart item count for the badge. Failures and error codes are ignored, so the
        // badge keeps its last value.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", userId)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/ajax_cart")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Object responseObj) {
                ShoppingCartNumBean shoppingCartNumBean = null;
                try {
                    shoppingCartNumBean = GsonUtil.getInstance().buildGson().fromJson(responseObj.toString(), ShoppingCartNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shoppingCartNumBean == null) {
                    return;
                }
                tv_cartNum.setText(shoppingCartNumBean.getAll_number());
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This shared intent is used only by the search, cart and member cases. The advert and
        // lucky-draw cases build their own intents.
        Intent intent = new Intent();
        switch (v.getId()) {
            //搜索
            case R.id.tv_search:
                intent.setClass(mContext, CommoditySearchAty.class);
                // Passes the current search box text, which may be the keyword that findUpPart
                // prefilled, to the search screen.
                intent.putExtra("content", et_content.getText().toString());
                startActivity(intent);
                break;
            //购物车
            case R.id.rl_gouwuche:
                intent.setClass(mContext, ShoppingCartAty.class);
                startActivity(intent);
                break;
            //打开商城广告链接
            case R.id.cardimage:
                Intent intent1 = new Intent(mContext, HomeBannerXiangQingAty.class);
                // Prefixing "" keeps the extra a string even while url is still empty, before the
                // advert has loaded.
                intent1.putExtra("url", "" + url);
                startActivity(intent1);
                break;
            case R.id.ll_member_more:
                intent.setClass(mContext, MemberPrefectureAty.class);
                startActivity(intent);
                break;
            case R.id.luckydrawclose_img:
            case R.id.luckydrawclose_imgone:
                // Hides only the top pair at once and records the close. The updateUser call then
                // takes the flag-set branch for VIP users, which hides the floating pair as well
                // and removes the scroll swapping.
                luckydrawclose_img.setVisibility(View.GONE);
                luckydraw_img.setVisibility(View.GONE);
                luckydrawclose_imglogo = 1;
                updateUser();
                break;
            case R.id.luckydraw_img:
                Intent intents = new Intent(mContext, HomeBannerXiangQingAty.class);
                // Both lucky-draw buttons open the same page, built from the mobile base URL.
                intents.putExtra("url", UrlConfig.POST_URL_M + "/luck/shop/index.html");
                startActivity(intents);
                break;
            case R.id.luckydraw_imgone:
                Intent intents1 = new Intent(mContext, HomeBannerXiangQingAty.class);
                intents1.putExtra("url", UrlConfig.POST_URL_M + "/luck/shop/index.html");
                startActivity(intents1);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The refresh header is closed after a fixed two seconds, whatever the timing of the
        // requests.
        refreshlayout.finishRefresh(2000);
        // isLoad and page are reset before the requests go out, because the product callbacks read
        // them when deciding whether to replace or roll back.
        isLoad = false;
        page = 1;
        findUpPart(UserUtil.getUserId());
        findDownPart(UserUtil.getUserId(), "", page + "", rows + "");
        shoppingCartNum(UserUtil.getUserId());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Like refresh, the footer is closed after two seconds, independent of the response.
        refreshlayout.finishLoadMore(2000);
        isLoad = true;
        page++;
        findDownPart(UserUtil.getUserId(), "", page + "", rows + "");
    }

    @Override
    public void onDestroy() {
        // shutdownNow stops the banner timer, so it no longer posts scrolls to a destroyed view.
        // service is null if no ads ever loaded.
        if (service != null) {
            service.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * 更新用户信息
     */
    public void updateUser() {
        // Shows the loading dialog, which every callback below dismisses, and asks the server for
        // fresh user data to decide the lucky-draw buttons.
        showLoading(getActivity());
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object responseObj) {
                dismissLoading();
                UpdateUsersInfoBean updateUsersInfoBean = null;
                try {
                    updateUsersInfoBean = GsonUtil.getInstance().buildGson().fromJson(responseObj.toString(), UpdateUsersInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (updateUsersInfoBean == null) {
                    return;
                }
                // Unlike the other requests, which compare against the string "200", this one
                // compares the code against OkHttpManage.requestsuccessful.
                if (OkHttpManage.requestsuccessful == updateUsersInfoBean.getCode()) {
                    //当用户为会员时给予下列操作
                    if (updateUsersInfoBean.getUser_info().getIs_vip() == 1) {
                        luckydrawclose_img.setVisibility(View.VISIBLE);
                        luckydraw_img.setVisibility(View.VISIBLE);
                        // While the user has not closed the buttons, scrolling swaps them: past
                        // 200 pixels the top pair hides and the floating pair shows, and at 200 or
                        // less the top pair returns. For example, scrollY 250 shows the floating
                        // pair and scrollY 150 shows the top pair.
                        if (luckydrawclose_imglogo == 0) {
                            scrollView.setOnScrollListener(new TopicScrollView.OnScrollListener() {
                                @Override
                                public void onScroll(int scrollY) {
                                    if (scrollY > 200) {
                                        luckydrawclose_img.setVisibility(View.GONE);
                                        luckydraw_img.setVisibility(View.GONE);
                                        luckydraw_imgone.setVisibility(View.VISIBLE);
                                        luckydrawclose_imgone.setVisibility(View.VISIBLE);
                                    } else {
                                        luckydrawclose_img.setVisibility(View.VISIBLE);
                                        luckydraw_img.setVisibility(View.VISIBLE);
                                        luckydraw_imgone.setVisibility(View.GONE);
                                        luckydrawclose_imgone.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            // An empty listener replaces any earlier swapping listener, so the
                            // buttons that were closed stay hidden while scrolling.
                            scrollView.setOnScrollListener(new TopicScrollView.OnScrollListener() {
                                @Override
                                public void onScroll(int scrollY) {
                                }
                            });
                            luckydrawclose_img.setVisibility(View.GONE);
                            luckydraw_img.setVisibility(View.GONE);
                            luckydrawclose_imgone.setVisibility(View.GONE);
                            luckydraw_imgone.setVisibility(View.GONE);
                        }
                    } else {
                        // Non-VIP users get the top pair hidden, and an empty scroll listener so
                        // that a listener installed on an earlier VIP response stops revealing the
                        // buttons.
                        luckydrawclose_img.setVisibility(View.GONE);
                        luckydraw_img.setVisibility(View.GONE);
                        scrollView.setOnScrollListener(new TopicScrollView.OnScrollListener() {
                            @Override
                            public void onScroll(int scrollY) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
            }
        });
    }
}
