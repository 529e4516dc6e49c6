/*
 * Shows the user's dinner invitations screen: a four-tab pager of list fragments, a horizontally
 * paged strip of dinner cards loaded from the server, and a badge for pending reviews.
 * findViewById looks up the views, starts both network requests and wires the strip's scroll
 * listener. initView then builds the tabs, the fragments and their pager adapter. onResume repeats
 * both requests, so the card strip and the badge are refreshed each time the screen comes back.
 * The "more" hint cd_more is set by the dinner response, from the card count, and by the scroll
 * listener, from swipe direction and position.
 */
package com.renritor.renrenhudong.activity.aboutrice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AboutRiceBannerBean;
import com.renritor.renrenhudong.bean.EvaluationNumberBean;
import com.renritor.renrenhudong.fragment.MyAboutRiceAllFragment;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.RoundImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MyAboutRiceAty extends BaseAty {
    private LinearLayout head_right;
    /**
     * Static, so one reference is shared by all instances of this activity and reachable from
     * other classes; onDestroy clears it only when it still points at this instance's pager.
     */
    public static ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView tabline;
    private int tabLineLength;
    /**
     * Membership flag forwarded to MealDetailsAty when a card is opened; it stays "0" unless the
     * launching intent carries a non-null "ismembers" extra.
     */
    private String ismembers = "0";
    /**
     * Page fragments, one per tab, in tab order; getCount returns its size and getPageTitle
     * indexes titles by the same position, so both lists must keep the same length and order.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Rebuilt on each successful dinner response and bound to that response's dinner list.
     */
    private BaseQuickAdapter<AboutRiceBannerBean.DataBean.DinnerBean,BaseViewHolder> mBaseQuickAdapter;
    private TextView tv_evaluationnumber;
    private LinearLayout ll_tablineone,ll_tablinetwo,ll_tablinethree,ll_tablinefour;
    private int currentPage = 0;
    private RecyclerView recycleview = null;
    private LinearLayout ll_myabouotrice;
    /**
     * Hint laid over the card strip while more cards lie to the right; both the dinner response
     * and the scroll listener change its visibility.
     */
    private RelativeLayout cd_more;
    /**
     * mContext is assigned before super.onCreate, so anything the base class does with it during
     * its own onCreate already sees this activity. The status bar is tinted to the screen
     * background with dark status bar text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_myaboutrice);
        ImmersionBar.with(this).statusBarColor(R.color.aboutrice_bgcolor).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Looks up the views and starts the review-count and dinner requests right away. The scroll
     * listener keeps the "more" hint in step with how far the strip has been swiped.
     */
    @Override
    protected void findViewById() {
        head_right= V.f(this,R.id.head_right);
        tabline= V.f(this,R.id.tabline);
        tv_evaluationnumber= V.f(this,R.id.tv_evaluationnumber);
        ll_tablineone= V.f(this,R.id.ll_tablineone);
        ll_tablinetwo= V.f(this,R.id.ll_tablinetwo);
        ll_tablinethree= V.f(this,R.id.ll_tablinethree);
        ll_tablinefour= V.f(this,R.id.ll_tablinefour);
        viewPager = V.f(this, R.id.viewpager);
        tabLayout = V.f(this, R.id.tabLayout);
        recycleview = V.f(this, R.id.recycleview);
        ll_myabouotrice = V.f(this, R.id.ll_myabouotrice);
        evaluationnumber();
        homeADandWish();
        cd_more= V.f(this,R.id.cd_more);
        recycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent horizontal scroll: true after a move to the right (dx >
            // 0), false after a move to the left (dx < 0), unchanged when dx is 0.
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 最后一个完全可见子项的位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only the idle state is handled here; during dragging and settling the visibility
                // is left as onScrolled set it. Example: with 3 cards the hint is hidden only when
                // position 2 (itemCount - 1) is fully visible and the last move was rightward;
                // resting on card 1 shows it again.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // 当前RecyclerView的所有子项个数
                int itemCount = layoutManager.getItemCount();
                //RecyclerView空闲时，若已向右滑到最后一项则隐藏“更多”提示
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastCompletelyVisibleItemPosition == (itemCount - 1) && isSlidingToLast) {
                        cd_more.setVisibility(View.GONE);
                    }else {
                        cd_more.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While dragging, the hint is hidden when moving right and shown when moving left.
                // onScrollStateChanged makes the final choice once scrolling stops.
                if (dx > 0) {
                    //大于0表示，正在向右滚动
                    isSlidingToLast = true;
                    cd_more.setVisibility(View.GONE);
                } else if (dx < 0) {
                    //小于0 表示向左滚动
                    isSlidingToLast = false;
                    cd_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only the header's right button gets a click handler; onClick finishes the activity for it.
     */
    @Override
    protected void initListener() {
        head_right.setOnClickListener(this);
    }

    /**
     * Reads the "ismembers" extra, then builds four tabs and four fragments in matching order and
     * binds them to the pager through an adapter.
     */
    @Override
    protected void initView() {
        if (getIntent().getStringExtra("ismembers") != null) {
            ismembers = getIntent().getStringExtra("ismembers");
        }


        titles.add("    全部");
        titles.add("  我发起的");
        titles.add("  我参与的");
        titles.add(" 待评价");

        // Tab i stands for page i, and the indicator coloring in onTabSelected assumes positions 0
        // to 3, so this order must match the fragment order below.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Each fragment gets a "biaoshi" argument equal to its tab index as a string, "0" to "3",
        // set before it is handed to the adapter; that argument is the only thing that tells the
        // four fragments apart here.
        MyAboutRiceAllFragment fragment = MyAboutRiceAllFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("biaoshi","0");
        fragment.setArguments(bundle);
        list.add(fragment);

        MyAboutRiceAllFragment fragment1 = MyAboutRiceAllFragment.getInstance();
        Bundle bundle1 = new Bundle();
        bundle1.putString("biaoshi","1");
        fragment1.setArguments(bundle1);
        list.add(fragment1);

        MyAboutRiceAllFragment fragment2 = MyAboutRiceAllFragment.getInstance();
        Bundle bundle2 = new Bundle();
        bundle2.putString("biaoshi","2");
        fragment2.setArguments(bundle2);
        list.add(fragment2);

        MyAboutRiceAllFragment fragment3 = MyAboutRiceAllFragment.getInstance();
        Bundle bundle3 = new Bundle();
        bundle3.putString("biaoshi","3");
        fragment3.setArguments(bundle3);
        list.add(fragment3);



        // Serves fragments straight from list; with all four slots filled, getItem returns from
        // its first branch for positions 0 to 3.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            private String mTags;

            @Override
            public Fragment getItem(int position) {
                if (list.size() > position) {
                    Fragment fragment = list.get(position);
                    if (fragment != null) {
                        return fragment;
                    }
                }
                while (position >= list.size()) {
                    list.add(null);
                }
                Fragment fragment = list.get(position);
                list.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the size of list, which is 4 here.
                return list.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes titles by the same position as list, so titles needs at least as many
                // entries as list.
                return titles.get(position);
            }
        };

        // A limit of 4 pages on each side of the current one keeps all four pages loaded while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // Links the TabLayout to the pager so the selected tab and the visible page stay in step;
        // the adapter is attached to the pager afterwards.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // On each selection the indicator under the chosen tab gets bg_line and the other three
        // get bg_myanoutrive_line; for example, selecting position 2 highlights only
        // ll_tablinethree. A position outside 0 to 3 changes nothing. Unselect and reselect need
        // no handling because each selection repaints all four indicators.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    ll_tablineone.setBackground(getResources().getDrawable(R.drawable.bg_line));
                    ll_tablinetwo.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinethree.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinefour.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                }else if(tab.getPosition()==1){
                    ll_tablineone.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinetwo.setBackground(getResources().getDrawable(R.drawable.bg_line));
                    ll_tablinethree.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinefour.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                }else if(tab.getPosition()==2){
                    ll_tablineone.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinetwo.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinethree.setBackground(getResources().getDrawable(R.drawable.bg_line));
                    ll_tablinefour.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                }else if(tab.getPosition()==3){
                    ll_tablineone.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinetwo.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinethree.setBackground(getResources().getDrawable(R.drawable.bg_myanoutrive_line));
                    ll_tablinefour.setBackground(getResources().getDrawable(R.drawable.bg_line));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only head_right is registered in initListener; clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_right) {
            finish();
        }
    }

    /**
     * The static pager reference is cleared only if it is this activity's own pager view, so
     * destroying an older instance does not null the field while a newer instance is using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null && viewPager == findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    /**
     * When ConstantsUtil.orderWhere is 3, the pager jumps to page 2, the third tab, and the flag
     * is reset to 0 so the jump happens once for each time the flag is set. Both requests then run
     * again to refresh the review badge and the card strip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ConstantsUtil.orderWhere==3){
            viewPager.setCurrentItem(2);
            ConstantsUtil.orderWhere=0;
        }
        evaluationnumber();
        homeADandWish();
    }

    /**
     * When a VIPVerifySuccessEvent is delivered, the pager moves to page 1, the second tab,
     * through the static viewPager field.
     */
    @Subscribe
    public void onEventMainThread(VIPVerifySuccessEvent event) {
        viewPager.setCurrentItem(1);
    }

    /**
     * Fetches the user's dinners with a GET to dinner/index that carries user_id and, on success,
     * rebuilds the horizontal card strip. onFailure and onError do nothing, so a failed request
     * leaves the strip as it was.
     */
    private void homeADandWish() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .get()
                .addParam("user_id",UserUtil.getUserId())
                .url(UrlConfig.POST_URL+"index.php/dinner/index")
                .build().enqueue(new BaseCallBack() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(Object data) {
                // A response that does not parse is printed and then dropped by the null check, so
                // nothing on screen changes.
                AboutRiceBannerBean singleBean = null;
                try {
                    singleBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), AboutRiceBannerBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (singleBean == null) return;
                // Only a code equal to OkHttpManage.requestsuccessful updates the strip. A null
                // dinner list leaves the section as it was, while an empty list hides it.
                if(OkHttpManage.requestsuccessful==singleBean.getCode()){
                    if(singleBean.getData().getDinner()!=null){
                        if(singleBean.getData().getDinner().size()>0){
                            // A single card has nothing to scroll to, so the hint is hidden; with
                            // two or more cards it starts out shown until the scroll listener
                            // decides otherwise.
                            if(singleBean.getData().getDinner().size()==1){
                                cd_more.setVisibility(View.GONE);
                            }else if(singleBean.getData().getDinner().size()>1){
                                cd_more.setVisibility(View.VISIBLE);
                            }
                            ll_myabouotrice.setVisibility(View.VISIBLE);
                            //设置布局管理器
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MyAboutRiceAty.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recycleview.setLayoutManager(layoutManager);
                            PagerSnapHelper pagerSnapHelper=new PagerSnapHelper();
                            // attachToRecyclerView throws if the RecyclerView already has an
                            // OnFlingListener, and this code runs again on every onResume, so the
                            // listener left by the previous helper is cleared first.
                            recycleview.setOnFlingListener(null);
                            pagerSnapHelper.attachToRecyclerView(recycleview);
                            // 设置适配器
                            mBaseQuickAdapter = new BaseQuickAdapter<AboutRiceBannerBean.DataBean.DinnerBean, BaseViewHolder>(R.layout.item_aboutricelists, singleBean.getData().getDinner()) {
                                @Override
                                protected void convert(@NonNull BaseViewHolder baseViewHolder, AboutRiceBannerBean.DataBean.DinnerBean dinnerBean) {
                                    RelativeLayout rl_headone=baseViewHolder.getView(R.id.rl_headone);
                                    RoundImageView riv_headone=baseViewHolder.getView(R.id.riv_headone);
                                    RoundImageView riv_headtwo=baseViewHolder.getView(R.id.riv_headtwo);
                                    RoundImageView riv_headthree=baseViewHolder.getView(R.id.riv_headthree);
                                    RoundImageView riv_headfour=baseViewHolder.getView(R.id.riv_headfour);
                                    TextView tv_headone=baseViewHolder.getView(R.id.tv_headone);
                                    TextView tv_headtwo=baseViewHolder.getView(R.id.tv_headtwo);
                                    TextView tv_headthree=baseViewHolder.getView(R.id.tv_headthree);
                                    TextView tv_headfour=baseViewHolder.getView(R.id.tv_headfour);

                                    TextView tv_aboutrice_timeone=baseViewHolder.getView(R.id.tv_aboutrice_timeone);
                                    TextView tv_aboutrice_timetwo=baseViewHolder.getView(R.id.tv_aboutrice_timetwo);
                                    TextView tv_message=baseViewHolder.getView(R.id.tv_message);
                                    TextView tv_aboutrice_people=baseViewHolder.getView(R.id.tv_aboutrice_people);
                                    TextView tv_aboutrice_look=baseViewHolder.getView(R.id.tv_aboutrice_look);
                                    RelativeLayout rl_mealdetails=baseViewHolder.getView(R.id.rl_mealdetails);
                                    // The number of avatar slots shown follows getNumber: 4 or
                                    // more shows all four, and 3, 2 or 1 shows that many. Example:
                                    // number 3 shows riv_headone to riv_headthree and hides
                                    // riv_headfour.
                                    if (dinnerBean.getNumber() >= 4) {
                                        riv_headone.setVisibility(View.VISIBLE);
                                        riv_headtwo.setVisibility(View.VISIBLE);
                                        riv_headthree.setVisibility(View.VISIBLE);
                                        riv_headfour.setVisibility(View.VISIBLE);
                                    }else if(dinnerBean.getNumber() == 3){
                                        riv_headone.setVisibility(View.VISIBLE);
                                        riv_headtwo.setVisibility(View.VISIBLE);
                                        riv_headthree.setVisibility(View.VISIBLE);
                                        riv_headfour.setVisibility(View.GONE);
                                    }else if(dinnerBean.getNumber() == 2){
                                        riv_headone.setVisibility(View.VISIBLE);
                                        riv_headtwo.setVisibility(View.VISIBLE);
                                        riv_headthree.setVisibility(View.GONE);
                                        riv_headfour.setVisibility(View.GONE);
                                    }else if(dinnerBean.getNumber() == 1){
                                        riv_headone.setVisibility(View.VISIBLE);
                                        riv_headtwo.setVisibility(View.GONE);
                                        riv_headthree.setVisibility(View.GONE);
                                        riv_headfour.setVisibility(View.GONE);
                                    }

                                    // Name labels two to four are made visible again and avatars
                                    // two to four get the default head image first, so slots
                                    // without a matching user show the placeholder even when the
                                    // row view is reused for another card.
                                    tv_headtwo.setVisibility(View.VISIBLE);
                                    tv_headthree.setVisibility(View.VISIBLE);
                                    tv_headfour.setVisibility(View.VISIBLE);
                                    Glide.with(MyAboutRiceAty.this).load(R.mipmap.default_headimg).into(riv_headtwo);
                                    Glide.with(MyAboutRiceAty.this).load(R.mipmap.default_headimg).into(riv_headthree);
                                    Glide.with(MyAboutRiceAty.this).load(R.mipmap.default_headimg).into(riv_headfour);
                                    // Names and pictures come from getUser in order and fill at
                                    // most four slots; users after the fourth are not shown.
                                    // Example: number 4 with one user shows four avatars, the
                                    // first with that user's picture and name, and the other three
                                    // with the default image and no name. A failed image load
                                    // falls back to default_headimg.
                                    if(dinnerBean.getUser().size()==1){
                                        tv_headtwo.setVisibility(View.GONE);
                                        tv_headthree.setVisibility(View.GONE);
                                        tv_headfour.setVisibility(View.GONE);
                                        tv_headone.setText(dinnerBean.getUser().get(0).getUser_name());
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(0).getImg_path()).error(R.mipmap.default_headimg).into(riv_headone);
                                    }else if(dinnerBean.getUser().size()==2){
                                        tv_headthree.setVisibility(View.GONE);
                                        tv_headfour.setVisibility(View.GONE);
                                        tv_headone.setText(dinnerBean.getUser().get(0).getUser_name());
                                        tv_headtwo.setText(dinnerBean.getUser().get(1).getUser_name());
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(0).getImg_path()).error(R.mipmap.default_headimg).into(riv_headone);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(1).getImg_path()).error(R.mipmap.default_headimg).into(riv_headtwo);
                                    }else if(dinnerBean.getUser().size()==3){
                                        tv_headone.setText(dinnerBean.getUser().get(0).getUser_name());
                                        tv_headtwo.setText(dinnerBean.getUser().get(1).getUser_name());
                                        tv_headthree.setText(dinnerBean.getUser().get(2).getUser_name());
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(0).getImg_path()).error(R.mipmap.default_headimg).into(riv_headone);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(1).getImg_path()).error(R.mipmap.default_headimg).into(riv_headtwo);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(2).getImg_path()).error(R.mipmap.default_headimg).into(riv_headthree);
                                    }else if(dinnerBean.getUser().size()==4){
                                        tv_headone.setText(dinnerBean.getUser().get(0).getUser_name());
                                        tv_headtwo.setText(dinnerBean.getUser().get(1).getUser_name());
                                        tv_headthree.setText(dinnerBean.getUser().get(2).getUser_name());
                                        tv_headfour.setText(dinnerBean.getUser().get(3).getUser_name());
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(0).getImg_path()).error(R.mipmap.default_headimg).into(riv_headone);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(1).getImg_path()).error(R.mipmap.default_headimg).into(riv_headtwo);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(2).getImg_path()).error(R.mipmap.default_headimg).into(riv_headthree);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(3).getImg_path()).error(R.mipmap.default_headimg).into(riv_headfour);
                                    }else if(dinnerBean.getUser().size()>4){
                                        tv_headone.setText(dinnerBean.getUser().get(0).getUser_name());
                                        tv_headtwo.setText(dinnerBean.getUser().get(1).getUser_name());
                                        tv_headthree.setText(dinnerBean.getUser().get(2).getUser_name());
                                        tv_headfour.setText(dinnerBean.getUser().get(3).getUser_name());
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(0).getImg_path()).error(R.mipmap.default_headimg).into(riv_headone);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(1).getImg_path()).error(R.mipmap.default_headimg).into(riv_headtwo);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(2).getImg_path()).error(R.mipmap.default_headimg).into(riv_headthree);
                                        Glide.with(MyAboutRiceAty.this).load(dinnerBean.getUser().get(3).getImg_path()).error(R.mipmap.default_headimg).into(riv_headfour);
                                    }


                                    // Day and hour go to two separate labels. The summary line
                                    // joins the message count, over_number and number: message 5,
                                    // over_number 2 and number 4 give "5条留言  |  2/4人".
                                    tv_aboutrice_timeone.setText(dinnerBean.getTime().getDay());
                                    tv_aboutrice_timetwo.setText(dinnerBean.getTime().getHour());
                                    tv_message.setText(dinnerBean.getTitle());
                                    tv_aboutrice_people.setText(dinnerBean.getMessage()+"条留言  |  "+dinnerBean.getOver_number()+"/"+dinnerBean.getNumber()+"人");


                                    // Opens MealDetailsAty for this card and passes its id as the
                                    // "ectId" string extra, along with the current ismembers flag.
                                    tv_aboutrice_look.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(mContext, MealDetailsAty.class);
                                            mIntent.putExtra("ectId",""+dinnerBean.getId());
                                            mIntent.putExtra("ismembers",""+ismembers);
                                            startActivity(mIntent);
                                        }
                                    });
                                }
                            };

                            // Setting a new adapter replaces the cards from the previous response.
                            recycleview.setAdapter(mBaseQuickAdapter);

                        }else{
                            ll_myabouotrice.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onError(int status) {
            }

        });
    }


    /*** 我的评论数 */
    private void evaluationnumber() {
        // Sends a GET to dinner/comment_num with user_id; the count parsed from getData() decides
        // whether tv_evaluationnumber is shown.
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", UserUtil.getUserId()).get()
                .url(UrlConfig.POST_URL+"index.php/dinner/comment_num")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A parse failure is printed and the null check then drops the response, so the
                // badge keeps its current state.
                EvaluationNumberBean getnumberEct = null;
                try {
                    getnumberEct = GsonUtil.getInstance().buildGson().fromJson(data.toString(), EvaluationNumberBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getnumberEct == null) {
                    return;
                }
                // The badge is shown for a positive count and hidden for a count of 0.
                if (OkHttpManage.requestsuccessful==getnumberEct.getCode()) {
                    if(getnumberEct.getData()>0){
                        tv_evaluationnumber.setVisibility(View.VISIBLE);
                    } else {
                        tv_evaluationnumber.setVisibility(View.GONE);
                    }
                } else  if (OkHttpManage.requesterror==getnumberEct.getCode()){

                } else  {
                }

            }
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and error statuses only log an empty message; the badge keeps
                // its last state.
                Log.e("","");
            }
            @Override
            public void onError(int status) {
                Log.e("","");
            }
        });
    }
}
