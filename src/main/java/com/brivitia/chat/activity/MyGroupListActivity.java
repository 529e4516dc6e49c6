/*
 * Shows the user's groups in a list. On startup it shows a loading indicator and asks the
 * presenter for the groups, and the presenter answers through onGetGroupListSuc or
 * onGetGroupListFai. A non-empty result builds a fresh adapter and a footer with the group count.
 * An empty result swaps the list for a tip, and a failure closes the screen. The screen stays
 * subscribed to EventBus from initData to onDestroy, so an exit-group or delete-friend event
 * reruns the same load. Tapping a group opens its chat, tells the friend list to close, and
 * finishes this screen.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.MyGroupListAdapter;
import com.brivitia.chat.event.ExitGroupAndDeleteFriendSucEvent;
import com.brivitia.chat.event.FinishMyFriendListEvent;
import com.brivitia.chat.iview.IMyGroupListView;
import com.brivitia.chat.model.response.GetGroupListResponse;
import com.brivitia.chat.presenter.MyGroupListPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 我的群列表
 */

public class MyGroupListActivity
    extends BaseMvpActivity<MyGroupListPresenter>
    implements View.OnClickListener, IMyGroupListView, MyGroupListAdapter.OnMyGroupListItemClickListener {

    /**
     * Empty-state tip, hidden in initView and shown only when a load returns no groups.
     */
    private TextView mTvEmptyTip;
    private ListView mLvGroups;
    private MyGroupListAdapter mAdapter;
    /**
     * Footer created on the first non-empty load and then kept, so later loads only change its
     * text instead of adding a second footer.
     */
    private TextView mFooterTipTv;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyGroupListActivity.class));
    }

    @Override
    protected MyGroupListPresenter createPresenter() {
        return new MyGroupListPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_groups_layout;
    }

    @Override
    public void initData() {
        // Registration here pairs with unRegisterEventBus in onDestroy; refreshThisActivity
        // receives events only between the two.
        registerEventBus();
    }

    @Override
    public void initView() {
        mTvEmptyTip = $(R.id.tv_groups_empty_tip);
        mTvEmptyTip.setVisibility(View.GONE);
        mLvGroups = $(R.id.lv_group);
        $(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        showDefaultLoading();
        // The result arrives through onGetGroupListSuc or onGetGroupListFai, and each of them
        // hides the loading indicator shown above.
        mPresenter.getGroupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGetGroupListSuc(List<GetGroupListResponse> response) {
        hideDefaultLoading();
        int stdSize = CollectionUtils.size(response);
        if (stdSize == 0) {
            mTvEmptyTip.setVisibility(View.VISIBLE);
            mLvGroups.setVisibility(View.GONE);
        } else {
            mTvEmptyTip.setVisibility(View.GONE);
            mLvGroups.setVisibility(View.VISIBLE);
            // The footer is filled before the adapter is set; for example, 3 groups gives the
            // group_count text formatted with 3.
            addListFooterView(stdSize);
            showAdapter(response);
        }
    }

    //在lv 后面加上一个footer 展示：共........个群
    private void addListFooterView(int stdSize) {
        if (mFooterTipTv != null) {
            mFooterTipTv.setText(getString(R.string.group_count, stdSize));
            return;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.footer_groups_layout, null, false);
        TextView footerTipTv = (TextView) v;
        footerTipTv.setText(getString(R.string.group_count, stdSize));
        // AbsListView.LayoutParams is used because the footer becomes a ListView child, and its
        // height is fixed to dp_40.
        footerTipTv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_40)));
        mLvGroups.addFooterView(footerTipTv);
        mFooterTipTv = footerTipTv;
    }

    private void showAdapter(List<GetGroupListResponse> response) {
        // The adapter is rebuilt on every non-empty load.
        mAdapter = new MyGroupListAdapter(this, response, this);
        mLvGroups.setAdapter(mAdapter);
    }

    @Override
    public void onGetGroupListFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        // A failed load closes the screen instead of leaving an empty list.
        finish();
    }

    @Override
    public void onItemClick(GetGroupListResponse response) {
        SingleChatActivity.startGroupActivity(this, response.getGroupName(), response.getGroupId());
        // Subscribers of FinishMyFriendListEvent are notified before this screen finishes.
        EventBus.getDefault().post(new FinishMyFriendListEvent());
        finish();
    }

    /**
     * 退群和删除好友之后都需要刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshThisActivity(ExitGroupAndDeleteFriendSucEvent event) {
        // Reuses the startup load, which shows the loading indicator and requests the list again,
        // so the footer and adapter are refreshed through onGetGroupListSuc. MyGroupSetActivity
        // posts this event after a successful exit.
        initEvent();
    }
}
