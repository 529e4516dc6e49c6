/*
 * Shows a plane-ticket refund list and a ticket change list as two ViewPager pages. Two header
 * labels show which page is active: the active one is red and the other dark. Tapping a header
 * sets the colors and smooth-scrolls to its page. Swiping is followed by a page listener that sets
 * the same colors once the pager settles. The order of fragments in mViews fixes the page
 * positions (0 refund, 1 change), and both the click handler and the listener depend on that
 * order.
 */
package com.brivitia.goonmodules.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseActivity;
import com.brivitia.goonmodules.fragment.PlaneChangeListFragment;
import com.brivitia.goonmodules.fragment.PlaneRefundListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderSwitchListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout refund;

    private LinearLayout change;

    private TextView mRefund;

    private TextView mChange;


    private ViewPager mViewPager;

    /**
     * Fragments are created once in initView, and the adapter hands out these same instances by
     * index.
     */
    private List<Fragment> mViews;

    private Button backBtn;

    private ViewPagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_list;
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.backBtn);
        mViewPager = findViewById(R.id.vp_content);
        // 退票
        refund = findViewById(R.id.ll_plane_refund);
        // 改票签转
        change = findViewById(R.id.ll_plane_change);
        mRefund = findViewById(R.id.tv_refund);  //退票
        mChange = findViewById(R.id.tv_change);  //改票
        refund.setOnClickListener(this);
        change.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        //初始化fragemnt
        mViews = new ArrayList<>();

        // Position 0 must stay the refund page and position 1 the change page, to match the
        // indices used in onClick and onPageScrolled.
        mViews.add(new PlaneRefundListFragment());
        mViews.add(new PlaneChangeListFragment());

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        //设置viewpagerchange监听
        mViewPager.setOnPageChangeListener(mPagerChangeListener);

        // Sets the starting colors to match page 0, which the pager shows first.
        mRefund.setTextColor(getResources().getColor(R.color.text_red));
        mChange.setTextColor(getResources().getColor(R.color.black_text));


    }

    /**
     * Recolors the headers from scroll events instead of from onPageSelected, which is empty here.
     */
    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A non-zero offset means the pager is between pages, so colors change only when a
            // page is fully in place. Example: while swiping from page 0 to page 1 the offset runs
            // between 0 and 1 and is ignored; when the pager settles, position is 1 and offset is
            // 0, so the change label turns red.
            if (positionOffset != 0f) {
                return;
            }
            if (position == 0) {
                mRefund.setTextColor(getResources().getColor(R.color.text_red));
                mChange.setTextColor(getResources().getColor(R.color.black_text));
            } else if (1 == position) {
                mRefund.setTextColor(getResources().getColor(R.color.black_text));
                mChange.setTextColor(getResources().getColor(R.color.text_red));
            }

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_plane_refund:   //退票
                mRefund.setTextColor(getResources().getColor(R.color.text_red));
                mChange.setTextColor(getResources().getColor(R.color.black_text));
                // The smooth scroll also fires onPageScrolled, which applies the same colors again
                // when it reaches the page.
                mViewPager.setCurrentItem(0, true);
                // Passing a null transformer removes any page transformer, so the pager scrolls
                // with its default motion.
                mViewPager.setPageTransformer(false, null);
                Log.d("Avery", "ll_plane_refund");
                break;
            case R.id.ll_plane_change:   //改票签转
                mRefund.setTextColor(getResources().getColor(R.color.black_text));
                mChange.setTextColor(getResources().getColor(R.color.text_red));
                mViewPager.setCurrentItem(1, true);
                mViewPager.setPageTransformer(false, null);
                Log.d("Avery", "ll_plane_change");
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }


    /**
     * Takes its page count and fragments from mViews, so adding a page only needs a new entry in
     * that list plus matching header handling.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViews.get(position);
        }


        @Override
        public int getCount() {
            return mViews.size();
        }
    }
}
