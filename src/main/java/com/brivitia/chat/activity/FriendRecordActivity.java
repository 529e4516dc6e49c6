/*
 * Pages through the user's friend request records and shows them in two sections, each with a
 * title row. One section holds records since the start of the day three days before the server's
 * response time, the other holds older ones, with a spacer row between them when both exist.
 * Pull-to-refresh restarts at page 1 and clears the list; load-more requests the next page and
 * merges its records into the existing sections through two running section models. After every
 * successful page it marks friend notifications as read, both by posting an event and by saving it
 * locally. Handling a request goes through the presenter, and one result status triggers a friend
 * list refresh event.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.RecordContentItemView;
import com.brivitia.chat.adapter.RecordSpaceItemView;
import com.brivitia.chat.adapter.RecordTimeItemView;
import com.brivitia.chat.event.AddDeleteFriendRefreshEvent;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.iview.IFriendRecordView;
import com.brivitia.chat.model.BeforeThreeDayRecordModel;
import com.brivitia.chat.model.ThreeDayRecordModel;
import com.brivitia.chat.model.response.FriendRelationOperateResponse;
import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.chat.presenter.FriendRecordPresenter;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.brivitia.commonlibrary.util.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wenld.multitypeadapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的好友-好友记录页面;
 */
public class FriendRecordActivity extends BaseMvpActivity<FriendRecordPresenter> implements IFriendRecordView, View.OnClickListener, RecordContentItemView.OnRecordContentClickListener {

    private SmartRefreshLayout mSrlRecordList;
    private RecyclerView mRcyRecordList;
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * 当前分页索引;
     */
    private int mCurPageIndex = DEFAULT_PAGE_INDEX;
    /**
     * 默认分页索引;
     */
    private static final int DEFAULT_PAGE_INDEX = 1;
    /**
     * 默认分页大小;
     */
    private static final int DEFAULT_PAGE_COUNT = 10;
    /**
     * 最近三天好友记录数据;
     */
    private ThreeDayRecordModel mThreeDayRecordModelLast;
    /**
     * 三天前好友记录数据;
     */
    private BeforeThreeDayRecordModel mBeforeThreeDayRecordsLast;

    /**
     * 显示好友记录页面
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FriendRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected FriendRecordPresenter createPresenter() {
        return new FriendRecordPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_friend_record_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mSrlRecordList = $(R.id.srl_record);
        mRcyRecordList = $(R.id.rcy_record);
        //返回;
        $(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        mSrlRecordList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多;
                mPresenter.getFriendRecordList(mCurPageIndex, DEFAULT_PAGE_COUNT);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新;
                mCurPageIndex = DEFAULT_PAGE_INDEX;
                // Resetting to page 1 makes setItems clear the old items when this response
                // arrives.
                mPresenter.getFriendRecordList(mCurPageIndex, DEFAULT_PAGE_COUNT);
            }
        });
        //网络获取好友记录列表;
        showDefaultLoading();
        // The first load uses the default loading dialog. finishLoading closes it, because the
        // refresh layout is then neither refreshing nor loading.
        mPresenter.getFriendRecordList(mCurPageIndex, DEFAULT_PAGE_COUNT);
    }

    @Override
    public void onGetFriendRecordListSuc(long responseTime, GetFriendRecordResponse response) {
        finishLoading();
        List<GetFriendRecordResponse.RecordsBean> records = response.getRecords();
        //处理好友记录;
        setItems(responseTime, records);
        //刷新列表;
        showRecordListAdapter();
        //下一页;
        mSrlRecordList.setEnableLoadMore(CollectionUtils.size(records) >= DEFAULT_PAGE_COUNT);
        // Incremented after setItems, so setItems still sees the page just answered (for example 1
        // after a refresh) and clears the list only then. A page with fewer than 10 records has
        // already turned load-more off above.
        mCurPageIndex++;
        //刷新消息通知页面;
        sendReadFriendRecordNotification();
    }

    /**
     * 刷新消息通知页面;
     */
    private void sendReadFriendRecordNotification() {
        //刷新消息通知页面;
        AddFriendNotificationEvent event = new AddFriendNotificationEvent(false);
        EventBus.getDefault().post(event);
        //标记本地已读;
        String userId = UserInfoUtil.getInstance().getUserId();
        // The same read event is stored for the current user id, so the read state is kept per
        // user.
        ChatSPUtils.saveAddFriendNotification(this,userId,event);
    }

    /**
     * 拼接列表数据;
     */
    private void setItems(long responseTime, List<GetFriendRecordResponse.RecordsBean> records) {
        // Formatting the server time as a date and parsing it back drops the time of day, giving
        // midnight of the response day.
        long timeStamp = TimeUtil.date2TimeStamp(TimeUtil.longToStr(responseTime, "yyyy-MM-dd"), "yyyy-MM-dd");
        //三天前的时间戳;
        long time = timeStamp - 259200000;
        List<GetFriendRecordResponse.RecordsBean> threeDayResponse = null;
        List<GetFriendRecordResponse.RecordsBean> beforeThreeDayResponse = null;
        // The cutoff subtracts 259200000 ms, which is 3 × 24 × 60 × 60 × 1000, so records
        // requested at or after midnight three days before the response day go to the recent list
        // and earlier ones to the older list.
        for (GetFriendRecordResponse.RecordsBean record : records) {
            //申请时间;
            String requestTime = record.getRequestTime();
            long requestTimeStamp = TimeUtil.date2TimeStamp(requestTime, "yyyy-MM-dd HH:mm:ss");
            if (requestTimeStamp >= time) {
                if (threeDayResponse == null) {
                    //最近三天数据集合;
                    threeDayResponse = new ArrayList<>();
                }
                threeDayResponse.add(record);
            } else {
                if (beforeThreeDayResponse == null) {
                    beforeThreeDayResponse = new ArrayList<>();
                }
                beforeThreeDayResponse.add(record);
            }
        }
        boolean isHasThreeDay = !CollectionUtils.isEmpty(threeDayResponse);
        boolean isHasBeforeThreeDay = !CollectionUtils.isEmpty(beforeThreeDayResponse);
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            // Only a page-1 response replaces the list; any later page is merged into what is
            // already shown.
            if (mCurPageIndex == DEFAULT_PAGE_INDEX) {
                mItems.clear();
                mThreeDayRecordModelLast = null;
                mBeforeThreeDayRecordsLast = null;
            }
        }
        // An empty list, whether new or just cleared, is built in order: recent title and records,
        // the spacer, then older title and records.
        if (CollectionUtils.isEmpty(mItems)) {
            if (isHasThreeDay) {
                //最近三天;
                mItems.add(getString(R.string.label_three_day));
                mThreeDayRecordModelLast = new ThreeDayRecordModel(threeDayResponse);
                mItems.addAll(threeDayResponse);
            }
            if (isHasThreeDay && isHasBeforeThreeDay) {
                // RecordSpaceItemView draws this Integer 0 as the gap between the two sections.
                mItems.add(0);
            }
            if (isHasBeforeThreeDay) {
                //更早好友;
                mItems.add(getString(R.string.label_before_three_day));
                mBeforeThreeDayRecordsLast = new BeforeThreeDayRecordModel(beforeThreeDayResponse);
                mItems.addAll(beforeThreeDayResponse);
            }
        } else {
            if (mThreeDayRecordModelLast != null) {
                if (isHasThreeDay) {
                    // New recent records are inserted right after the recent title and records,
                    // not at the list end, so they stay above the older section.
                    mItems.addAll(mThreeDayRecordModelLast.size() + 1, threeDayResponse);
                    mThreeDayRecordModelLast.addRecords(threeDayResponse);
                }
            } else {
                // A recent section that first appears on a later page goes at the very top, with
                // its title at index 0 and its records from index 1.
                if (isHasThreeDay) {
                    mItems.add(0, getString(R.string.label_three_day));
                    mThreeDayRecordModelLast = new ThreeDayRecordModel(threeDayResponse);
                    mItems.addAll(1, threeDayResponse);
                }
            }
            if (mBeforeThreeDayRecordsLast != null) {
                if (isHasBeforeThreeDay) {
                    // Older records are appended at the end, since that section is always last in
                    // the list.
                    mItems.addAll(beforeThreeDayResponse);
                    mBeforeThreeDayRecordsLast.addRecords(beforeThreeDayResponse);
                }
            } else {
                // When this page brings the first older records and also recent ones, the spacer
                // goes in before the older title.
                if (isHasThreeDay && isHasBeforeThreeDay) {
                    mItems.add(0);
                }
                if (isHasBeforeThreeDay) {
                    //更早好友;
                    mItems.add(getString(R.string.label_before_three_day));
                    mBeforeThreeDayRecordsLast = new BeforeThreeDayRecordModel(beforeThreeDayResponse);
                    mItems.addAll(beforeThreeDayResponse);
                }
            }
        }
        if (isHasThreeDay) {
            // Divider flags are recomputed over the whole section, not just the new page, so only
            // the section's final record hides its line. With 3 records, the flags are true, true,
            // false.
            List<GetFriendRecordResponse.RecordsBean> threeDayRecords = mThreeDayRecordModelLast.getRecords();
            int threeDayRecordSize = CollectionUtils.size(threeDayRecords);
            for (int i = 0; i < threeDayRecordSize; i++) {
                GetFriendRecordResponse.RecordsBean record = threeDayRecords.get(i);
                record.setShowLine(i < threeDayRecordSize - 1);
            }
        }
        if (isHasBeforeThreeDay) {
            // The older section gets the same pass, so a record that was last on the previous page
            // gets its divider back.
            List<GetFriendRecordResponse.RecordsBean> beforeThreeDayRecords = mBeforeThreeDayRecordsLast.getRecords();
            int beforeThreeDaySize = CollectionUtils.size(beforeThreeDayRecords);
            for (int i = 0; i < beforeThreeDaySize; i++) {
                GetFriendRecordResponse.RecordsBean record = beforeThreeDayRecords.get(i);
                record.setShowLine(i < beforeThreeDaySize - 1);
            }
        }
    }

    /**
     * 刷新列表;
     */
    private void showRecordListAdapter() {
        // The adapter is bound once to mItems, which setItems only clears and refills, so later
        // pages just notify it.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter();
            mAdapter.setItems(mItems);
            //时间;
            mAdapter.register(String.class, new RecordTimeItemView());
            //时间间隔;
            mAdapter.register(Integer.class, new RecordSpaceItemView());
            //内容;
            mAdapter.register(GetFriendRecordResponse.RecordsBean.class, new RecordContentItemView(this, this));
            mRcyRecordList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onGetFriendRecordListFai(ApiException exception) {
        // Only the indicator is stopped. The page index is unchanged, so the next load-more asks
        // for the same page again.
        finishLoading();
    }

    /**
     * 完成加载动画;
     */
    private void finishLoading() {
        // The refresh layout's state shows which indicator is running: pull-to-refresh, load-more,
        // or otherwise the default dialog from the first load.
        RefreshState refreshState = mSrlRecordList.getState();
        if (refreshState == RefreshState.Refreshing) {
            mSrlRecordList.finishRefresh();
        } else if (refreshState == RefreshState.Loading) {
            mSrlRecordList.finishLoadMore();
        } else {
            hideDefaultLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }

    /**
     * 点击处理好友请求;
     */
    @Override
    public void clickOperateFriend(long id, int status) {
        // The second argument is sent as an empty string, and the status comes from the tapped
        // row.
        mPresenter.operateFriendRelation(id, "", status);
    }

    @Override
    public void onOperateFriendRelationSuc(FriendRelationOperateResponse response) {
        int operationStatus = response.getStatus();
        // Only status 3 posts the friend list refresh event; other statuses change nothing on this
        // page.
        if(operationStatus == 3){
            //通知我的好友页面刷新好友列表;
            EventBus.getDefault().post(new AddDeleteFriendRefreshEvent());
        }
    }

    @Override
    public void onOperateFriendRelationFai(ApiException exception) {

    }
}
