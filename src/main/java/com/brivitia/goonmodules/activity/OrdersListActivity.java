/*
 * Shows plane orders (PlaneOrderListFragment) and train orders (TrainOrderListFragment) as two
 * swipeable pages under two tab headers, and highlights the header of the page in view. initView
 * builds the fragment list once, gives it to the inner adapter and registers the page listener.
 * Two paths recolour the headers: onClick when a header is tapped, and the page listener when a
 * swipe settles. The back button closes the screen and the switch label opens
 * OrderSwitchListActivity.
 */
package com.brivitia.goonmodules.activity;

import android.content.Intent;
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
import com.brivitia.goonmodules.fragment.PlaneOrderListFragment;
import com.brivitia.goonmodules.fragment.TrainOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页
 * */
public class OrdersListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private LinearLayout plane ;
    private LinearLayout train;
    private TextView mPlane;
    private TextView mTrain;
    private Button backBtn;
    private TextView mSwitch;
    /**
     * The order of this list fixes the page indices, 0 for plane and 1 for train, which onClick
     * and onPageScrolled both rely on.
     */
    private List<Fragment> mViews;
    private ViewPagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders_list;
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.backBtn);
        mViewPager = findViewById(R.id.vp_content);
        plane = findViewById(R.id.ll_plane);
        train = findViewById(R.id.ll_train);
        mPlane = findViewById(R.id.tv_plane);
        mTrain = findViewById(R.id.tv_train);
        mSwitch = findViewById(R.id.tv_switch);
        plane.setOnClickListener(this);
        train.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mViews = new ArrayList<>();
        mViews.add(new PlaneOrderListFragment());
        mViews.add(new TrainOrderListFragment());
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // The starting colours match page 0, which is the page the pager shows first.
        mPlane.setTextColor(getResources().getColor(R.color.text_red));
        mTrain.setTextColor(getResources().getColor(R.color.black_text));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_plane) {
            mPlane.setTextColor(getResources().getColor(R.color.text_red));
            mTrain.setTextColor(getResources().getColor(R.color.black_text));
            // setCurrentItem also fires onPageScrolled, which sets the same tab colours again
            // once the pager has settled.
            mViewPager.setCurrentItem(0, true);
            // Passing null clears any page transformer, so pages slide without a custom animation.
            mViewPager.setPageTransformer(false, null);
            Log.d("Corwin","ll_plane");
        } else if (id == R.id.ll_train) {
            mPlane.setTextColor(getResources().getColor(R.color.black_text));
            mTrain.setTextColor(getResources().getColor(R.color.text_red));
            mViewPager.setCurrentItem(1, true);
            mViewPager.setPageTransformer(false, null);
            Log.d("Corwin","ll_train");
        } else if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.tv_switch) {
            startActivity(new Intent(this, OrderSwitchListActivity.class));
        }
    }

    /**
     * Serves the fragment instances held in mViews. FragmentPagerAdapter calls getItem only when
     * its fragment manager has no fragment yet for that position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mViews.get(i);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }
    }

    /**
     * Only onPageScrolled acts; the selection and scroll-state callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // i is the page whose left edge is on screen. The highlight follows only once a page
            // is fully in place.
            if (v != 0f) {
                return;
            }
            // Page indices other than 0 and 1 change no colour; with two fragments none occur.
            if (i == 0) {
                mPlane.setTextColor(getResources().getColor(R.color.text_red));
                mTrain.setTextColor(getResources().getColor(R.color.black_text));
            } else if (1 == i) {
                mPlane.setTextColor(getResources().getColor(R.color.black_text));
                mTrain.setTextColor(getResources().getColor(R.color.text_red));
            }
            Log.d("Corwin","onPageScrolledi:" + i + "i1:" + i1);
        }

        @Override
        public void onPageSelected(int i) {}

        @Override
        public void onPageScrollStateChanged(int i) {}
    };

}
