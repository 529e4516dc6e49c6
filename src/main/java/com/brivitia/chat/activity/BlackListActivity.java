/*
 * Lists the users on the black list and lets each one be opened or removed. initEvent asks
 * BlackListPresenter for the list, both when the screen starts and on each pull-to-refresh, and
 * the presenter answers through the IBlackListView callbacks. Loading state follows the
 * SmartRefreshLayout state: a pull shows the refresh header, any other load shows the default
 * indicator, and finishLoading ends whichever one is running. Removing a user first asks for
 * confirmation. The row is then dropped from the adapter's list and the empty tip is updated.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.BlackListAdapter;
import com.brivitia.chat.iview.IBlackListView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.BlackListListResponse;
import com.brivitia.chat.presenter.BlackListPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.dialog.CommonConfirmDialog;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class BlackListActivity extends BaseMvpActivity<BlackListPresenter> implements View.OnClickListener,
        IBlackListView, BlackListAdapter.OnBlackListItemClickListener {


    private RecyclerView mRcyList;
    private SmartRefreshLayout mSrlList;
    private BlackListAdapter mBlackListAdapter;
    private TextView mTvEmptyTip;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BlackListPresenter createPresenter() {
        return new BlackListPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_black_list_layout;
    }

    @Override
    public void initView() {


        mSrlList = $(R.id.srl_list);
        mRcyList = $(R.id.rcy_list);
        mTvEmptyTip = $(R.id.tv_empty_tip);

        // A pull re-runs the same load that runs when the screen opens.
        mSrlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                initEvent();
            }
        });

        $(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

        RefreshState state = mSrlList.getState();

        // During a pull the refresh header already shows progress, so the default indicator is
        // shown only for other loads.
        if (state != RefreshState.Refreshing) {
            showDefaultLoading();
        }

        mPresenter.getBlackList();
    }


    @Override
    public void onClick(View v) {

        int vId = v.getId();

        if (vId == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGetBlackListSuc(List<BlackListListResponse> blackList) {

        finishLoading();

        showAdapter(blackList);

        showEmptyOrAdapter(blackList);
    }

    private void showEmptyOrAdapter(List<BlackListListResponse> blackList) {

        // An empty or null list shows the tip in place of the list view.
        if (CollectionUtils.isEmpty(blackList)) {
            mTvEmptyTip.setVisibility(View.VISIBLE);
            mRcyList.setVisibility(View.GONE);
        } else {
            mTvEmptyTip.setVisibility(View.GONE);
            mRcyList.setVisibility(View.VISIBLE);
        }
    }

    private void showAdapter(List<BlackListListResponse> blackList) {

        if (mBlackListAdapter == null) {

            // The adapter is created with the first list it receives.
            mBlackListAdapter = new BlackListAdapter(blackList, this, this);
            mRcyList.setAdapter(mBlackListAdapter);

        } else {
            // A refreshed list replaces the adapter's data.
            mBlackListAdapter = new BlackListAdapter(blackList, this, this);
            mRcyList.setAdapter(mBlackListAdapter);
        }
    }

    @Override
    public void onGetBlackListFai(ApiException e) {

        finishLoading();

        showToastFai(e.getMsg());

        // Any failed load closes the screen, including a failed pull-to-refresh.
        finish();
    }

    private void finishLoading() {

        // This relies on the state still being Refreshing when the response arrives, matching the
        // check in initEvent. In any other state the default indicator is hidden instead.
        RefreshState state = mSrlList.getState();

        if (state == RefreshState.Refreshing) {
            mSrlList.finishRefresh();
        } else {
            hideDefaultLoading();
        }
    }

    @Override
    public void onRemoveUserFromBlackListStart() {
        // The success and failure removal callbacks both hide this indicator.
        showDefaultLoading();
    }

    @Override
    public void onRemoveUserFromBlackListSuc(List<String> blackIds) {

        hideDefaultLoading();

        // Only the first id is used, so blackIds must hold at least one entry.
        String id = blackIds.get(0);

        int index = -1;

        List<BlackListListResponse> blackList = mBlackListAdapter.getBlackList();
        int size = CollectionUtils.size(blackList);

        for (int i = 0; i < size; i++) {
            BlackListListResponse blackListItem = blackList.get(i);

            // Ids are compared as strings. For example, with ids 7, 12 and 30 and a removed id of
            // "12", index becomes 1, and only that row is removed and animated out.
            if (TextUtils.equals(id, String.valueOf(blackListItem.getId()))) {

                index = i;
                break;
            }
        }

        // If the id is not in the list, nothing is removed, but the empty tip is still checked.
        if (index > -1) {
            blackList.remove(index);
            mBlackListAdapter.notifyItemRemoved(index);
        }

        showEmptyOrAdapter(blackList);
    }

    @Override
    public void onRemoveUserFromBlackListFai(ApiException e) {
        hideDefaultLoading();

        showToastFai(e.getMsg());
    }

    @Override
    public void onItemClick(BlackListListResponse item) {

        PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(String.valueOf(item.getId())), 1);
    }

    @Override
    public void onRemoveUser(BlackListListResponse item) {

        // The removal request is sent only from the dialog's confirm listener.
        new CommonConfirmDialog.Builder()
                .setContent(getString(R.string.remove_black_tip))
                .setConfirmClickListener(new CommonConfirmDialog.CommonConfirmDialogClickConfirmListener() {


                    @Override
                    public void onClickConfirm(boolean isConfirmed) {

                        mPresenter.removeUserFromBlackList(String.valueOf(item.getId()));
                    }
                }).builder(this)
                .show();

    }
}
