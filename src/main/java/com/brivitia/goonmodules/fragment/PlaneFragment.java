/*
 * Hosts two pages in a ViewPager, both HomeFragment instances, and switches between them with two
 * text tabs. initView builds the pager adapter and the page cache and registers the tab clicks. A
 * tap updates selectTag, and changeStyle then repaints both tabs, moves the pager and passes the
 * tag to the cached page at that position. PageAdapter creates each page only once and keeps it in
 * mFragmentHashMap, keyed by position.
 */
package com.brivitia.goonmodules.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitia.goonmodules.R;

import java.util.HashMap;

public class PlaneFragment extends Fragment implements View.OnClickListener{
    private Context mContext;
    private ViewPager planViewPager;
    private PageAdapter adapter;
    TextView flyLeftText;
    TextView flyRightText;
    /**
     * Page cache by position, filled by PageAdapter.createFragment and read by changeStyle.
     */
    private HashMap<Integer, Fragment> mFragmentHashMap;
    /**
     * 0 means the left tab and 1 the right. It starts at 0, so a first tap on the left tab does
     * nothing.
     */
    private int selectTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view=inflater.inflate(R.layout.plane_ticket_layout,container,false);
            initView(view);
        return view;
    }
    private void initView(View view) {
        flyLeftText=(TextView)view. findViewById(R.id.flyLeftText);
        flyRightText=view.findViewById(R.id.flyRightText);
        planViewPager=view.findViewById(R.id.planViewPager);
        // A count of 2 means the pager only ever asks for positions 0 and 1.
        adapter=new PageAdapter(getChildFragmentManager(),2);
        planViewPager.setAdapter(adapter);
        // The map is created after setAdapter, and createFragment reads it, so it has to exist
        // before the pager first asks for a page.
        mFragmentHashMap = new HashMap<>();
        mContext=getActivity();
        flyLeftText.setOnClickListener(this);
        flyRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the left tab counts as the right tab. Tapping the tab that is
        // already selected returns early, with no repaint and no page change.
        if (v.getId()== R.id.flyLeftText){
            if (selectTag==0){
                return;
            }
            selectTag=0;
            changeStyle();
        }else{
            if (selectTag==1){
                return;
            }
            selectTag=1;
            changeStyle();
        }
    }



    private void changeStyle() {
        // The selected tab gets white text on a blue shape and the other gets black text on a gray
        // shape.
        switch (selectTag){
            case 0:
                flyLeftText.setTextColor(getResources().getColor(R.color.white));
                flyLeftText.setBackgroundResource(R.drawable.shape_fly_left_blue__corner);
                flyRightText.setTextColor(getResources().getColor(R.color.black_text));
                flyRightText.setBackgroundResource(R.drawable.shape_fly_right_gray_corner);
                break;
            case 1:
                flyLeftText.setTextColor(getResources().getColor(R.color.black_text));
                flyLeftText.setBackgroundResource(R.drawable.shape_fly_left_gray__corner);
                flyRightText.setTextColor(getResources().getColor(R.color.white));
                flyRightText.setBackgroundResource(R.drawable.shape_fly_right_blue_corner);

        }
        planViewPager.setCurrentItem(selectTag);
        // If the page at this position has not been created yet, the map has no entry for it and
        // attachTag is skipped.
        if (mFragmentHashMap != null && mFragmentHashMap.size() > 0) {
            Fragment fragment = mFragmentHashMap.get(selectTag);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).attachTag(selectTag);
            }

        }
        // A new listener is set on every tab change and reacts to no page events, so the tab
        // styles change only through onClick.
        planViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    class PageAdapter extends FragmentPagerAdapter {
        private int num;
        public PageAdapter(FragmentManager fm, int num) {
            super(fm);
            this.num = num;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return num;
        }

        // Pages are created once and cached by position
        private Fragment createFragment(int position) {
                // Positions other than 0 and 1 would leave fragment null; getCount keeps the pager
                // to those two.
                Fragment fragment = mFragmentHashMap.get(position);
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new HomeFragment();
                            Log.i("fragment", "fragment1");
                            break;
                        case 1:
                            fragment = new HomeFragment();
                            Log.i("fragment", "fragment2");
                            break;
                    }
                    // The cast holds because both switch branches create a HomeFragment.
                    mFragmentHashMap.put(position, (HomeFragment) fragment);

              }

            return fragment;
        }

    }
}
