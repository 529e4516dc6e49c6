/*
 * Shows every member of one group in a grid and lets the user add friends to it. The caller passes
 * the group id, a column count and a max size as extras, and initData reads them back. initEvent
 * asks AllGroupUserPresenter for the members, and the presenter answers through the
 * IGetGroupUsersView callbacks. Adding members goes out to AddFriendsToGroupActivity for a result
 * and then back through the presenter. The joined users are appended to the same adapter and
 * posted on EventBus.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.MyGroupUsersAdapter;
import com.brivitia.chat.event.AddFriendsToGroupEvent;
import com.brivitia.chat.iview.IGetGroupUsersView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.presenter.AllGroupUserPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.decoration.RecycleGridDivider;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示群里所有用户
 */
public class AllGroupUsersActivity extends BaseMvpActivity<AllGroupUserPresenter> implements IGetGroupUsersView
        , View.OnClickListener, MyGroupUsersAdapter.OnGroupUserClickListener {

    /**
     * Request code that onActivityResult uses to pick out the result of AddFriendsToGroupActivity.
     */
    private static final int REQUEST_CODE_ADD_FRIENDS_TO_GROUP = 1001;
    private static final String EXTRA_GROUP_ID = "group_id";
    private static final String EXTRA_ITEM_COUNT = "item_count";
    private static final String EXTRA_MAX_SIZE = "max_size";

    private String mGroupId;

    private TextView mTvGroupTitle;

    private RecyclerView mRcyUsers;

    private int mItemCount;

    private int mMaxItemSize;

    private MyGroupUsersAdapter mGroupUserAdapter;

    /**
     * Packs the three values under the same extra keys that initData reads, so the keys must stay
     * in step between the two methods.
     */
    public static void startActivityForResult(Activity activity, String groupId, int itemCount, int maxItemCount,
                                              int requestCode) {

        Intent intent = new Intent(activity, AllGroupUsersActivity.class);

        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_ITEM_COUNT, itemCount);
        intent.putExtra(EXTRA_MAX_SIZE, maxItemCount);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected AllGroupUserPresenter createPresenter() {
        return new AllGroupUserPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_group_all_users_show_layout;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();

        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        // When the caller leaves these extras out, the defaults are 5 grid columns and a max size
        // of 9.
        mItemCount = intent.getIntExtra(EXTRA_ITEM_COUNT, 5);
        mMaxItemSize = intent.getIntExtra(EXTRA_MAX_SIZE, 9);

    }

    @Override
    public void initView() {

        mTvGroupTitle = $(R.id.tv_group_title);
        mRcyUsers = $(R.id.rcy_header_photos);

        $(R.id.ll_back).setOnClickListener(this);

    }

    @Override
    public void initEvent() {

        // The loading indicator shown here is hidden by whichever group-user callback the
        // presenter calls, success or failure.
        showDefaultLoading();
        mPresenter.getGroupUsers(mGroupId);
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGetMyGroupAllInfoSuc(List<GetGroupUserResponse> userInfos) {

        hideDefaultLoading();

        // The title count comes from the member list returned by the load.
        mTvGroupTitle.setText(getString(R.string.group_user_count, CollectionUtils.size(userInfos)));

        showUserInfo(userInfos);
    }

    private void showUserInfo(List<GetGroupUserResponse> userInfos) {

        // The first result builds the grid, with mItemCount setting the column count. The divider
        // is added only here, because each addItemDecoration call stacks another divider. Later
        // results go through addUserInfos and a full redraw.
        if (mGroupUserAdapter == null) {

            mGroupUserAdapter = new MyGroupUsersAdapter(this, this);
            mGroupUserAdapter.setUserInfos(userInfos);

            Resources res = getResources();
            int space = res.getDimensionPixelSize(R.dimen.dp_10);
            int color = res.getColor(R.color.main_bg_color);
            mRcyUsers.addItemDecoration(new RecycleGridDivider(space, color));
            mRcyUsers.setLayoutManager(new GridLayoutManager(this, mItemCount));
            mRcyUsers.setAdapter(mGroupUserAdapter);

        } else {
            mGroupUserAdapter.addUserInfos(userInfos);
            mGroupUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetMyGroupAllInfoFai(ApiException e) {

        hideDefaultLoading();

        showToastFai(e.getMsg());

        // Without the member list the screen has nothing to show, so a failed load closes it.
        finish();
    }

    @Override
    public void onAddGroupUserClick() {

        List<GetGroupUserResponse> userInfos = mGroupUserAdapter.getUserInfos();

        // The current member ids are passed to the picker as strings.
        List<String> existUserIds = new ArrayList<>();

        for (GetGroupUserResponse userInfo : userInfos) {
            existUserIds.add(String.valueOf(userInfo.getId()));
        }

        AddFriendsToGroupActivity.startActivityForResult(this, REQUEST_CODE_ADD_FRIENDS_TO_GROUP, existUserIds);
    }

    @Override
    public void onGroupUserItemClick(GetGroupUserResponse item) {

        PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(String.valueOf(item.getId())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a result without data ends here, so no request is sent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD_FRIENDS_TO_GROUP) {
            List<String> friends = data.getStringArrayListExtra("friends");
            addFriendsToGroup(friends);
        }
    }

    private void addFriendsToGroup(List<String> friends) {

        // An empty or null selection sends no request and shows no loading indicator.
        if (CollectionUtils.isEmpty(friends)) {
            return;
        }

        showDefaultLoading();

        mPresenter.addFriendsToGroup(mGroupId, friends);
    }

    @Override
    public void onJoinGroupChatSuc(List<GetGroupUserResponse> userInfos) {

        hideDefaultLoading();

        // The joined users go through showUserInfo, which hands them to the existing adapter
        // through addUserInfos.
        showUserInfo(userInfos);

        // The title is recounted from the adapter's whole list, not from userInfos, which holds
        // only the users this call returned.
        mTvGroupTitle.setText(getString(R.string.group_user_count,
                CollectionUtils.size(mGroupUserAdapter.getUserInfos())));

        // Subscribers to AddFriendsToGroupEvent receive only the users returned by this join.
        EventBus.getDefault().post(new AddFriendsToGroupEvent(userInfos));
    }

    @Override
    public void onJoinGroupChatFai(ApiException e) {

        hideDefaultLoading();

        // Unlike a failed load, a failed add keeps the screen open with its current list.
        showToastFai(e.getMsg());
    }
}
