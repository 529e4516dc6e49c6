/*
 * Shows shops in three tabs by review status: pending, passed and failed. Each tab is a
 * TabListFragment whose "type" argument is 1, 2 or 3. The fragments are built once in initView and
 * kept in a list behind a FragmentPagerAdapter, and the TabLayout is linked to the ViewPager. A
 * ShopListNumEvent rewrites the matching tab title with a count. Header buttons either finish the
 * screen or open AddShopActivity.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.event.ShopListNumEvent;
import com.renritor.renrenhudong.fragment.TabListFragment;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopListActivity extends BaseAty {


    private View headStatView;
    private RelativeLayout headRela;
    private LinearLayout headLeft;
    private ImageView tvTuikuan;
    private TextView headTitle;
    private TextView tv_addhotel;
    private TabLayout tabLayout;
    private ViewPager viewpager;

    /**
     * The index of each fragment matches its title in titles and its "type" argument minus one.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabListFragment auditingFragment;
    private TabListFragment auditedFragment;
    private TabListFragment auditFailedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_list);

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        headStatView = findViewById( R.id.head_stat_view );
        headRela = findViewById( R.id.head_rela );
        headLeft = findViewById( R.id.headLeft );
        tvTuikuan = findViewById( R.id.tv_tuikuan );
        headTitle = findViewById( R.id.head_title );
        tv_addhotel = findViewById( R.id.tv_addhotel );
        tabLayout = findViewById( R.id.tabLayout );
        viewpager = findViewById( R.id.viewpager );
    }

    @Override
    protected void initListener() {
        headLeft.setOnClickListener(this);
        tv_addhotel.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Events posted before initView runs are
        // not received.
        EventBus.getDefault().register(this);//注册eventbus
        titles.add("待审核");
        titles.add("已通过");
        titles.add("未通过");
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        Bundle auditingBundle = new Bundle();
        auditingBundle.putInt("type",1);
        auditingFragment = new TabListFragment();
        auditingFragment.setArguments(auditingBundle);

        Bundle auditedBundle = new Bundle();
        auditedBundle.putInt("type",2);
        auditedFragment = new TabListFragment();
        auditedFragment.setArguments(auditedBundle);

        Bundle auditFailedBundle = new Bundle();
        auditFailedBundle.putInt("type",3);
        auditFailedFragment = new TabListFragment();
        auditFailedFragment.setArguments(auditFailedBundle);


        list.add(auditingFragment);
        list.add(auditedFragment);
        list.add(auditFailedFragment);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }
            @Override
            public Fragment getItem(int position) {

                // getCount returns list.size(), so the pager's positions 0 to 2 always find the
                // prebuilt fragment in this branch.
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

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };

        // A limit of 3 with only three pages means all three fragments stay retained while the
        // user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewpager);
        // Tab titles are taken from getPageTitle, which reads the same titles list used to add the
        // tabs above.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.headLeft:
                finish();
                break;
            case R.id.tv_addhotel:
                startActivity(new Intent(this,AddShopActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ShopListNumEvent event) {
        // The event type maps to tab index type minus one; any other type is ignored. For example,
        // type 2 with number 5 sets the second tab to "已通过(5)". The bare title is replaced, so a
        // later event overwrites the previous count.
        switch(event.getType()){
            case 1:
                tabLayout.getTabAt(0).setText("待审核("+event.getNumber()+")");
                break;
            case 2:
                tabLayout.getTabAt(1).setText("已通过("+event.getNumber()+")");
                break;
            case 3:
                tabLayout.getTabAt(2).setText("未通过("+event.getNumber()+")");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
