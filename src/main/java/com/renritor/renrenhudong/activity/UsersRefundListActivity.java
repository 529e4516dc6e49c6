/*
 * Shows two refund lists, coupon refunds and mall refunds, as pages of a ViewPager linked to a
 * TabLayout. initView fills the titles and the fragment list in matching order and builds a
 * FragmentPagerAdapter that reads both lists by position. The adapter is then attached to the
 * pager and the tabs, and the first page is selected. The pager is kept in a public static field,
 * which onDestroy clears only when it still belongs to this activity, and the back button finishes
 * the screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.fragment.RefundListFragment;
import com.renritor.renrenhudong.fragment.RefundMallListFragment;

import java.util.ArrayList;
import java.util.List;

public class UsersRefundListActivity extends BaseAty {
    /**
     * Fragments by page position; the adapter's getCount is this list's size, and getItem may pad
     * it with nulls.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Static, so it outlives this instance; onDestroy checks its context before clearing it.
     */
    public static ViewPager viewPager;

    private ImageView tabline;
    private int currentPage = 0;

    private TabLayout tabLayout;
    private LinearLayout head_left;
    private LinearLayout head_right;

    private int tabLineLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_usersrefundlist);
    }

    @Override
    protected void findViewById() {
        // Views here are looked up with the plain findViewById, not V.f.
        head_right = findViewById(R.id.head_right);
        head_left = findViewById(R.id.head_left);
        tabline = findViewById(R.id.tabline);
        viewPager = findViewById(R.id.viewpagerfund);
        tabLayout = findViewById(R.id.tabLayout);

    }

    @Override
    protected void initListener() {
        head_right.setOnClickListener(this);
        /*返回上一页*/
        head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // Title order must match the fragment order below, since getPageTitle and getItem both
        // index by position.
        titles.add("用券退款");
        titles.add("商城退款");


        for (String tab : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        RefundListFragment refundListFragment = RefundListFragment.getInstance();
        RefundMallListFragment refundMallListFragment = RefundMallListFragment.getInstance();
        list.add(refundListFragment);
        list.add(refundMallListFragment);


        // The adapter reads list and titles at call time instead of copying them.
        android.support.v4.app.FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                return list.size();
            }

            private String mTags;

            @Override
            public Fragment getItem(int position) {
                // A position inside the list whose stored fragment is non-null returns that
                // fragment.
                if (list.size() > position) {
                    Fragment fragment = list.get(position);
                    if (fragment != null) {
                        return fragment;
                    }
                }
                // 列表不够长时用null补齐到该位置
                while (position >= list.size()) {
                    list.add(null);
                }
                Fragment fragment = list.get(position);

                list.set(position, fragment);
                return fragment;
            }

            //TabLayout的tab标签显示的文字
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // titles holds two entries, so a position of 2 or more throws
                // IndexOutOfBoundsException.
                return titles.get(position);
            }

        };

        // A limit of 2 is more than the one other page, so both fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Rebuilds the tabs from the adapter's getPageTitle, so the tab labels follow titles in
        // position order.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the coupon-refund page, index 0.
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void onDestroy() {
        // Clears the static pager only if it still belongs to this activity, so a pager set by a
        // newer instance is left in place.
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
        super.onDestroy();
    }
}
