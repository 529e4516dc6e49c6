/*
 * Hosts five order tabs in a ViewPager linked to a TabLayout: all, to use, pending payment, to
 * receive and verification records. initView fills the titles and, only while list is empty, the
 * five child fragments from their getInstance factories; an anonymous FragmentPagerAdapter serves
 * them by position. onResume and an EventBus subscriber change the selected page. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView, and the header's right
 * button opens the refund list activity.
 */
package com.renritor.renrenhudong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.UsersRefundListActivity;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.V;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单Fragment页面
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private View mOderView;

    private LinearLayout head_right;
    private ImageView tabline;
    private TabLayout tabLayout;
    /**
     * Public and static, so it refers to the pager from the most recently created view.
     */
    public static ViewPager viewPager;
    private int tabLineLength;
    /**
     * Being a field, the list outlives view recreation, which is why initView fills it only when
     * it is empty.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Replaced by each getInstance call and never cleared in this class.
     */
    public static OrderFragment orderFragment;

    public static OrderFragment getInstance() {
        orderFragment = new OrderFragment();
        return orderFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mOderView = inflater.inflate(R.layout.frag_order, container, false);

        findViewById();
        initListeners();
        initView();
        EventBus.getDefault().register(this);

        return mOderView;
    }

    private void findViewById() {
        head_right = V.f(mOderView, R.id.head_right);
        tabline = V.f(mOderView, R.id.tabline);

        viewPager = V.f(mOderView, R.id.viewpager);
        tabLayout = V.f(mOderView, R.id.tabLayout);
    }

    private void initListeners() {
        head_right.setOnClickListener(this);
    }

    private void initView() {
        // initView runs on every onCreateView while titles persists as a field, so without the
        // clear the titles would pile up past five.
        titles.clear();
        titles.add("全部");
        titles.add("待使用");
        titles.add("待付款");
        titles.add("待收货");
        titles.add("验证记录");

        for (String tab : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // Fragment order must match titles: index 2 is pending payment and index 3 is to receive,
        // which onResume and the event handler rely on.
        if (list.isEmpty()) {
            WholeFragment wholeFragment = WholeFragment.getInstance();
            ToBeUsedFragment toBeUsedFragment = ToBeUsedFragment.getInstance();
            PendingPaymentFragment pendingPaymentFragment = PendingPaymentFragment.getInstance();
            ToBeReceivedFragment toBeReceivedFragment = ToBeReceivedFragment.getInstance();
            ToBeEvaluatedFragment toBeEvaluatedFragment = ToBeEvaluatedFragment.getInstance();
            list.add(wholeFragment);
            list.add(toBeUsedFragment);
            list.add(pendingPaymentFragment);
            list.add(toBeReceivedFragment);
            list.add(toBeEvaluatedFragment);
        }

        FragmentPagerAdapter mGoodsAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            private String mTags;

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment f;
                // For a position inside list the stored fragment is returned, so pages 0 to 4 map
                // one-to-one onto the fragments added above.
                if (list.size() > position) {
                    f = list.get(position);
                } else {
                    f = null;
                }
                if (f == null) {
                    while (position >= list.size()) {
                        list.add(f);
                    }
                    f = list.get(position);
                    list.set(position, f);
                }
                return f;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles and fragments both hold five entries, so every position the adapter
                // reports has a title.
                return titles.get(position);
            }
        };

        // With five pages, a limit of 5 keeps every page alive once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mGoodsAdapter);
        viewPager.setAdapter(mGoodsAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // orderWhere 3 selects index 2, the pending-payment tab; resetting it to 0 makes the
        // switch happen once.
        if (ConstantsUtil.orderWhere == 3) {
            viewPager.setCurrentItem(2);
            ConstantsUtil.orderWhere = 0;
        }
    }

    /**
     * 验证成功后跳转到待收货页
     */
    @Subscribe
    public void onEventMainThread(VIPVerifySuccessEvent event) {
        // Index 3 is the to-receive tab in the titles order.
        viewPager.setCurrentItem(3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_right: //我的退款
                startActivity(new Intent(mContext, UsersRefundListActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events arrive only while this
        // fragment's view exists.
        EventBus.getDefault().unregister(this);
    }
}
