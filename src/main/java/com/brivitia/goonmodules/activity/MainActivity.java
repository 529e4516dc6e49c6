/*
 * Shows a two-page screen, plane tickets and train tickets, in a ViewPager linked to a TabLayout,
 * plus a pair of buttons that mirror the same choice. The field selectTag holds the shared state
 * (0 is plane, 1 is train). Button clicks and tab selections both set it and call changeBtnStytle,
 * which restyles the buttons and moves the pager. Swiping the pager updates the TabLayout, which
 * calls back into onTabSelected and so returns to the same state. onCreate must bind views before
 * styling them.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.brivitia.commonlibrary.util.DisplayUtils;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseActivity;
import com.brivitia.goonmodules.fragment.PlaneFragment;
import com.brivitia.goonmodules.fragment.TrainFragment;

import java.util.HashMap;

@Route(path = "/goOn/MainActivity")
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Stays null until initTab runs, which is why changeBtnStytle checks it before moving the
     * page.
     */
    private ViewPager viewPager;
    @BindView(R.id.flyBtn)
    Button flyBtn;
    @BindView(R.id.trainBtn)
    Button trainBtn;
    private Context mContext;
    /**
     * Only 0 and 1 are used. It also serves as the pager index, so its value must match the
     * fragment order in PageAdapter (0 plane, 1 train).
     */
    private int selectTag = 0;
    private LinearLayout.LayoutParams flyParams;
    private TabLayout tabLayout;
    /**
     * Indexed by tab position in initTab, so the array needs at least as many entries as the
     * adapter has pages (two).
     */
    private String[] titles = {"机票", "火车票"};
    private PageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black_text));
        ARouter.getInstance().inject(this);
        // Must run before changeBtnStytle, because that method reads flyBtn and trainBtn, which
        // the binding fills in.
        ButterKnife.bind(this);
        mContext = this;
        // Runs before initTab, so on this first call viewPager is null and only the buttons are
        // styled for the plane state.
        changeBtnStytle();
        initTab();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.go_on_layout;
    }

    @OnClick({R.id.flyBtn, R.id.trainBtn, R.id.backImg1, R.id.orderList1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flyBtn:
                // A click on the button that is already selected returns early, which skips both
                // the restyle and the page move.
                if (selectTag == 0) {
                    // 已选中，不处理
                    return;
                } else if (selectTag == 1) {
                    selectTag = 0;
                }
                changeBtnStytle();
                break;
            case R.id.trainBtn:
                if (selectTag == 1) {
                    // 已选中，不处理
                    return;
                } else if (selectTag == 0) {
                    selectTag = 1;
                }
                changeBtnStytle();
                break;
            case R.id.backImg1:
                finish();
                break;
            case R.id.orderList1:
                startActivity(new Intent(MainActivity.this, OrdersListActivity.class));
                break;
        }
    }

    /**
     * Restyles the pair of buttons for the selected side: the selected one gets the highlight
     * shape, dark text and 60 dp height, and the other gets an unselected corner shape, white text
     * and 50 dp height. It then shows the matching pager page.
     */
    private void changeBtnStytle() {
        switch (selectTag) {
            case 0:
                flyBtn.setBackgroundResource(R.drawable.shape_select_corner);
                flyBtn.setTextColor(getResources().getColor(R.color.black_text));
                trainBtn.setBackgroundResource(R.drawable.shape_unselect_right_corner);
                trainBtn.setTextColor(getResources().getColor(R.color.white));
                // The selected button's height change is posted to run 50 ms later. The other
                // button's params are applied at once, just below.
                flyBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the params again when the runnable runs rather than capturing
                        // them, so it works on the button's layout at that moment.
                        LinearLayout.LayoutParams flyParam = (LinearLayout.LayoutParams) flyBtn.getLayoutParams();
                        flyParam.height = DisplayUtils.dp2px(mContext, 60);
                        flyParam.topMargin = 0;
                        flyBtn.setLayoutParams(flyParam);
                    }
                }, 50);
                LinearLayout.LayoutParams trainParam = (LinearLayout.LayoutParams) trainBtn.getLayoutParams();
                trainParam.height = DisplayUtils.dp2px(mContext, 50);
                trainParam.topMargin = 0;
                trainParam.gravity = Gravity.BOTTOM;
                trainBtn.setLayoutParams(trainParam);
                break;
            case 1:
                trainBtn.setBackgroundResource(R.drawable.shape_select_corner);
                trainBtn.setTextColor(getResources().getColor(R.color.black_text));
                flyBtn.setBackgroundResource(R.drawable.shape_unselect_left_corner);
                flyBtn.setTextColor(getResources().getColor(R.color.white));
                // Posted through flyBtn only to use its message queue; the runnable resizes
                // trainBtn.
                flyBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams trainParam = (LinearLayout.LayoutParams) trainBtn.getLayoutParams();
                        trainParam.height = DisplayUtils.dp2px(mContext, 60);
                        trainParam.bottomMargin = 0;
                        trainBtn.setLayoutParams(trainParam);
                    }
                }, 50);
                LinearLayout.LayoutParams flyParam = (LinearLayout.LayoutParams) flyBtn.getLayoutParams();
                flyParam.height = DisplayUtils.dp2px(mContext, 50);
                flyParam.bottomMargin = 0;
                // The unselected plane button is pushed down 10 dp. With a 50 dp height it ends
                // level with the bottom of the 60 dp train button.
                flyParam.topMargin = DisplayUtils.dp2px(mContext, 10);
                flyBtn.setLayoutParams(flyParam);
                break;
        }
        // When this is reached from onTabSelected, moving the pager makes the TabLayout select the
        // same tab again. TabLayout reports an already selected tab through onTabReselected, which
        // is empty, so the cycle stops there.
        if (viewPager != null) {
            viewPager.setCurrentItem(selectTag);
        }
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tabLayout);
        // A zero indicator height hides the underline, leaving the custom title backgrounds as the
        // only sign of selection.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.addTab(tabLayout.newTab().setText("机票"));
        tabLayout.addTab(tabLayout.newTab().setText("火车票"));
        // 给ViewPager设置适配器
        viewPager = findViewById(R.id.viewPager);
        // The page count is taken from the two tabs added above, so tabs and pages stay
        // one-to-one.
        adapter = new PageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        //viewPager切换，tablatout也要立即改变
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Pager to tabs is wired just above; this completes the link from tabs back to the pager
        // through changeBtnStytle.
        tabLayout.setOnTabSelectedListener(this);
        // Replaces each tab's default view with a styled TextView. Tab 0 starts styled as
        // selected, matching selectTag's initial 0.
        for (int i = 0; i < adapter.getCount(); i++) {   // 获取每个导航栏每个子View和字View上控件
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tablayout_title);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tablayout);
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.shape_select_corner);
                textView.setTextColor(getResources().getColor(R.color.black_text));
            } else {
                textView.setBackgroundResource(R.drawable.shape_unselect_right_corner);
                textView.setTextColor(getResources().getColor(R.color.white));
            }
            textView.setText(titles[i]);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {   // 当前选中tab的监听，为选中时改变位置
        // The tab position becomes the shared selection, so tapping a tab or swiping the pager
        // both restyle the buttons.
        selectTag = tab.getPosition();
        changeBtnStytle();
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tablayout);
        textView.setBackgroundResource(R.drawable.shape_select_corner);
        textView.setTextColor(getResources().getColor(R.color.black_text));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {  // 当取下选中tab的监听
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tablayout);
        // The unselected shape depends on the side: position 0 uses the left-corner shape and
        // position 1 the right-corner shape, the same shapes the buttons use.
        textView.setBackgroundResource(tab.getPosition() == 0 ? R.drawable.shape_unselect_left_corner : R.drawable.shape_unselect_right_corner);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {  // 再次点击的时候执行的事件

    }

    /**
     * Builds each page's fragment the first time it is asked for and keeps it in a position-keyed
     * map, so a later getItem call for that position returns the same instance.
     */
    class PageAdapter extends FragmentPagerAdapter {
        private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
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

        private Fragment createFragment(int position) {
            // Only positions 0 and 1 create a fragment (plane and train). For any other position
            // the map stores and returns null.
            Fragment fragment = mFragmentHashMap.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new PlaneFragment();
                        Log.i("fragment", "fragment1");
                        break;
                    case 1:
                        fragment = new TrainFragment();
                        Log.i("fragment", "fragment2");
                        break;
                    default:
                        break;
                }
                mFragmentHashMap.put(position, fragment);
            }
            return fragment;
        }
    }
}
