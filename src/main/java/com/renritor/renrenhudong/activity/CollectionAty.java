/*
 * Shows the user's favourites as two swipeable pages, shops then commodities, with two tab labels
 * and an underline that slides between them. initView fills the fragment list, backs the pager
 * with an adapter over that list and wires the page listener. initTabLine runs first so that
 * tabLineLength is known before any scroll offset is computed. The page listener and the tab click
 * listener both recolour the labels, and onPageSelected records the page in currentPage, which
 * onPageScrolled reads to tell which way the underline is moving.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.fragment.CollectionCommodityFragment;
import com.renritor.renrenhudong.fragment.CollectionShopFragment;
import com.renritor.renrenhudong.util.V;

import java.util.ArrayList;
import java.util.List;

public class CollectionAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title;
    private TextView tv1;
    private TextView tv2;
    private ImageView tabline;
    private ViewPager viewPager;

    /**
     * Pager pages in display order; the adapter reads its size and items straight from this list,
     * so index 0 is the shop page and 1 is the commodity page.
     */
    private List<Fragment> list = new ArrayList<>();
    private int currentPage = 0;//当前下标
    /**
     * Width of the underline in pixels, half the screen width, which is also the distance it
     * travels between the two tabs.
     */
    private int tabLineLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_collection);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(CollectionAty.this, R.id.head_left);
        head_title = V.f(CollectionAty.this, R.id.head_title);
        tv1 = V.f(CollectionAty.this, R.id.tv1);
        tv2 = V.f(CollectionAty.this, R.id.tv2);
        tabline = V.f(CollectionAty.this, R.id.tabline);
        viewPager = V.f(CollectionAty.this, R.id.viewpager);

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv1.setOnClickListener(new MyOnClickListener(0));
        tv2.setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    protected void initView() {
        head_title.setText("我的收藏");

        //设置tabline的长度
        initTabLine();

        //添加fragment
        CollectionShopFragment shopFragment = CollectionShopFragment.getInstance();
        CollectionCommodityFragment commodityFragment = CollectionCommodityFragment.getInstance();
        list.add(shopFragment);
        list.add(commodityFragment);

        //设置适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);//设置viewpager显示的item,默认是0
        // The first label is highlighted by hand because the page listener is attached afterwards,
        // so no selection callback reports the initial page.
        tv1.setTextColor(mContext.getResources().getColor(R.color.base_red));//设置当前item的标题颜色

        //viewpager的监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //滑动事件
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                //如果两个item之间切换时，就设置动画效果
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabline.getLayoutParams();
                // Only scrolls reported with position 0 move the line, because with two pages any
                // drag between them reports position 0, with v as the fraction toward page 1. With
                // tabLineLength 540, leaving page 0 at v 0.5 gives 0 + 540*0.5 = 270, and
                // returning from page 1 at v 0.25 gives 540 - 540*0.75 = 135.
                if (currentPage == 0) {
                    //当前currentPage为0，且滑动到了第二个item
                    if (position == 0) {
                        layoutParams.leftMargin = (int) (currentPage * tabLineLength + tabLineLength * v);
                    }
                } else if (currentPage == 1) {
                    //当前currentPage为1，且滑动到了第一个item
                    if (position == 0) {
                        layoutParams.leftMargin = (int) (currentPage * tabLineLength - tabLineLength * (1 - v));
                    }
                }
                tabline.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        //当前下标是0
                        tv1.setTextColor(mContext.getResources().getColor(R.color.base_red));
                        tv2.setTextColor(mContext.getResources().getColor(R.color.base_black));
                        break;
                    case 1:
                        //当前下标是1
                        tv1.setTextColor(mContext.getResources().getColor(R.color.base_black));
                        tv2.setTextColor(mContext.getResources().getColor(R.color.base_red));
                        break;
                    default:
                        break;
                }
                // Stored after recolouring so that the next onPageScrolled knows which page the
                // drag started from.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 设置tabline的长度
     */
    private void initTabLine() {
        // Half the display width gives one slot per tab; for example, a screen 1080 pixels wide
        // yields 540.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        tabLineLength = metrics.widthPixels / 2;
        ViewGroup.LayoutParams lp = tabline.getLayoutParams();
        lp.width = tabLineLength;
        tabline.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view is routed here; the tab labels have their own
        // MyOnClickListener instances.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * 点击事件的监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * The index is the page this label selects, 0 or 1; any other value leaves the colours
         * unchanged but is still passed to setCurrentItem.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    //当前下标是0
                    tv1.setTextColor(mContext.getResources().getColor(R.color.base_red));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.base_black));
                    break;
                case 1:
                    //当前下标是1
                    tv1.setTextColor(mContext.getResources().getColor(R.color.base_black));
                    tv2.setTextColor(mContext.getResources().getColor(R.color.base_red));
                    break;
                default:
                    break;
            }
            //切换viewPager到对应的页面
            viewPager.setCurrentItem(index);
        }
    }


}
