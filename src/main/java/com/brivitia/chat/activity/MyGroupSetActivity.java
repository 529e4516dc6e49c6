/*
 * Settings screen for one group chat, opened with a group id in the intent extra. On start it asks
 * the presenter for the group detail, then fills in the name, my nickname, the member grid and the
 * QR info, and refreshes the RongIM group cache. Name and nickname edits are made in
 * SetContentActivity. The new text is shown at once, sent to the presenter, and rolled back to the
 * saved previous text if the call fails. Members added here or from the all-members screen are
 * appended to the grid through refreshGroupFriends. Exiting clears the local conversation and
 * tells the group list to reload.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.GroupUserInfoAdapter;
import com.brivitia.chat.event.AddFriendsToGroupEvent;
import com.brivitia.chat.event.ExitGroupAndDeleteFriendSucEvent;
import com.brivitia.chat.event.SetGroupNameSucEvent;
import com.brivitia.chat.iview.IMyGroupSetView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.chat.model.response.SetGroupNameResponse;
import com.brivitia.chat.presenter.MyGroupSetPresenter;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.decoration.RecycleGridDivider;
import com.brivitia.commonlibrary.dialog.CommonConfirmDialog;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.brivitia.commonlibrary.util.DeviceUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 群聊设置界面
 */

public class MyGroupSetActivity
    extends BaseMvpActivity<MyGroupSetPresenter>
    implements IMyGroupSetView, View.OnClickListener, GroupUserInfoAdapter.OnGroupUserClickListener {

    private static final String EXTRA_GROUP_ID = "group_id";
    /**
     * Request codes must stay distinct because onActivityResult tells results apart by them. The
     * all-members code is not handled there; additions from that screen arrive through
     * AddFriendsToGroupEvent instead.
     */
    private static final int REQUEST_CODE_SET_GROUP_NAME = 1003;//设置群名称
    private static final int REQUEST_CODE_TO_ALL_USERS = 1002;//进入所有群成员页面
    private static final int REQUEST_CODE_SET_NAME_IN_GROUP = 1004;//设置我的群昵称
    private static final int REQUEST_CODE_ADD_FRIENDS_TO_GROUP = 1005;//往群里面添加联系人
    private RecyclerView mRcyGroupUser;
    private GroupUserInfoAdapter mGroupUserAdapter;
    private String mGroupId;
    private TextView mTvLookAllGroupUsers;
    private TextView mTvGroupName;
    private TextView mTvNameInGroup;
    /**
     * QR details from the last detail load. Later name changes and the member count are written
     * into it.
     */
    private GetMyGroupDetailInfoResponse.QrCodeInfoBean mGroupQrCodeInfo;
    /**
     * Grid column count and visible-member cap, both 0 until showUserAdapter first runs.
     */
    private int mItemCount;
    private int mCanShowItemMaxSize;
    private String mGroupHeaderPhoto;
    /**
     * Text shown before an optimistic edit, restored if the server rejects it.
     */
    private String mPrevGroupName;
    private String mPrevNameInGroup;

    public static void startActivityForResult(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent(context, MyGroupSetActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected MyGroupSetPresenter createPresenter() {
        return new MyGroupSetPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_group_set_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Key for every presenter and RongIM call on this screen; refreshGroupFriends also parses
        // it as a long.
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);

        registerEventBus();
    }

    @Override
    public void initView() {
        mRcyGroupUser = $(R.id.rcy_header_photos);
        mTvGroupName = $(R.id.tv_group_name);
        mTvNameInGroup = $(R.id.tv_name_in_my_group);
        mTvLookAllGroupUsers = $(R.id.tv_look_all_people);
        mRcyGroupUser.setNestedScrollingEnabled(false);
        mTvLookAllGroupUsers.setOnClickListener(this);
        $(R.id.ll_back).setOnClickListener(this);
        $(R.id.rl_set_group_name).setOnClickListener(this);
        $(R.id.rl_set_group_qr_code).setOnClickListener(this);
        $(R.id.rl_look_group_record).setOnClickListener(this);
        $(R.id.tv_clear_record).setOnClickListener(this);
        $(R.id.rl_name_in_group).setOnClickListener(this);
        $(R.id.rl_complaint).setOnClickListener(this);
        $(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        showDefaultLoading();
        // The answer comes back through onGetMyGroupAllInfoSuc or onGetMyGroupAllInfoFai.
        mPresenter.getMyGroupDetail(mGroupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onGetMyGroupAllInfoSuc(GetMyGroupDetailInfoResponse response) {
        hideDefaultLoading();
        //二维码信息
        mGroupQrCodeInfo = response.getQrCodeInfo();
        //群头像
        mGroupHeaderPhoto = response.getGroupPortrait();
        //群名称
        setGroupName(response.getGroupName());
        //我在群里面的群昵称
        setNameInGroup(response.getMyNickName());
        //群所有用户
        List<GetMyGroupDetailInfoResponse.GroupUsersBean> groupUsers = response.getGroupUsers();
        // Must run before the visibility check below, because on the first load it is what
        // computes mCanShowItemMaxSize.
        showUserAdapter(groupUsers);
        //全部群好友数量
        int size = CollectionUtils.size(groupUsers);
        mGroupQrCodeInfo.setGroupUserCount(size);
        //群成员超过可显示数量时  显示 查看全部群成员
        mTvLookAllGroupUsers.setVisibility(size > mCanShowItemMaxSize ? View.VISIBLE : View.GONE);

        //刷新一下群信息缓存
        RongIM.getInstance().refreshGroupInfoCache(new Group(mGroupId, response.getGroupName(), Uri.parse(mGroupHeaderPhoto)));
    }

    private void showUserAdapter(List<GetMyGroupDetailInfoResponse.GroupUsersBean> groupUsers) {
        // The first call sizes the grid and attaches the adapter. Later calls, made from
        // refreshGroupFriends, append to the members the adapter already holds.
        if (null == mGroupUserAdapter) {
            mGroupUserAdapter = new GroupUserInfoAdapter(this, this);

            int screenWidth = DeviceUtils.getScreenSize(this).x;
            Resources resources = getResources();
            int headerWidth = resources.getDimensionPixelSize(R.dimen.dp_54);
            int spacing = resources.getDimensionPixelSize(R.dimen.dp_10);
            // Columns = (width + spacing - 2 * side margin) / (header + spacing): n cells need
            // only n-1 gaps, hence the extra spacing in the numerator. For example, width 1080,
            // spacing 30, margin 45 and header 162 give 1020 / 192 = 5 columns after integer
            // division, so the cap below is 9.
            mItemCount = (screenWidth + spacing - resources.getDimensionPixelOffset(R.dimen.dp_left_right) * 2) / (headerWidth + spacing);
            //只用显示俩排,所以最多显示(mItemCount*2-1)个,因为最后一个要显示 加号
            mCanShowItemMaxSize = mItemCount * 2 - 1;
            mRcyGroupUser.setLayoutManager(new GridLayoutManager(this, mItemCount));
            mGroupUserAdapter.setAllUserInfos(groupUsers, mCanShowItemMaxSize);
            // The divider decoration is added only in this first-load branch, so later appends
            // don't stack dividers.
            mRcyGroupUser.addItemDecoration(new RecycleGridDivider(
                spacing,
                resources.getColor(R.color.main_bg_color)));
            mRcyGroupUser.setAdapter(mGroupUserAdapter);
        } else {
            //添加新增成员数据
            List<GetMyGroupDetailInfoResponse.GroupUsersBean> allUserInfos = mGroupUserAdapter.getAllUserInfos();
            int size = CollectionUtils.size(allUserInfos);
            // New members are always stored; once the grid already holds the maximum it can show,
            // the grid is not redrawn.
            allUserInfos.addAll(groupUsers);
            mGroupUserAdapter.setAllUserInfos(allUserInfos, mCanShowItemMaxSize);
            // size is measured before the append. With a cap of 9, a grid showing 7 is redrawn,
            // while one already showing 9 is not.
            if (size < mCanShowItemMaxSize) mGroupUserAdapter.notifyDataSetChanged();
        }
    }

    private void setGroupName(String groupName) {
        mTvGroupName.setText(groupName);
    }

    private void setNameInGroup(String nameInGroup) {
        mTvNameInGroup.setText(nameInGroup);
    }

    @Override
    public void onGetMyGroupAllInfoFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        // A failed detail load closes the screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.tv_look_all_people) {
            //点击查看所有群成员
            clickLookAllPeople();
        } else if (id == R.id.rl_set_group_name) {
            //点击设置群名称
            clickSetGroupName();
        } else if (id == R.id.rl_set_group_qr_code) {
            //点击设置群二维码
            clickGroupQrCode();
        } else if (id == R.id.rl_look_group_record) {
            //点击查看群聊天记录
        } else if (id == R.id.tv_clear_record) {
            //点击清空群聊天记录
        } else if (id == R.id.rl_name_in_group) {
            //点击设置我在群里面的昵称
            clickSetNameInGroup();
        } else if (id == R.id.rl_complaint) {
            //投诉
        } else if (id == R.id.tv_exit) {
            //退出群
            clickExitGroup();
        }
    }

    private void clickLookAllPeople() {
        // Passes the column count and visible cap computed in showUserAdapter.
        AllGroupUsersActivity.startActivityForResult(this, mGroupId, mItemCount, this.mCanShowItemMaxSize, REQUEST_CODE_TO_ALL_USERS);
    }

    private void clickSetGroupName() {
        // The current name is passed as the starting text, and the edited value returns to
        // onActivityResult as the "content" extra under REQUEST_CODE_SET_GROUP_NAME.
        SetContentActivity.startActivityForResult(this, mTvGroupName.getText().toString(), getString(R.string.modify_group_name), 30, REQUEST_CODE_SET_GROUP_NAME);
    }

    private void clickSetNameInGroup() {
        // Same flow as the group name, returning under REQUEST_CODE_SET_NAME_IN_GROUP.
        SetContentActivity.startActivityForResult(this, mTvNameInGroup.getText().toString(), getString(R.string.my_name_in_group), 20, REQUEST_CODE_SET_NAME_IN_GROUP);
    }

    private void clickGroupQrCode() {
        // The member count is taken from the adapter, so it includes members appended after the
        // detail load.
        GroupQRCodeShowActivity.startActivity(this, mGroupQrCodeInfo, CollectionUtils.size(mGroupUserAdapter.getAllUserInfos()));
    }

    private void clickExitGroup() {
        new CommonConfirmDialog.Builder()
            .setContent(getString(R.string.exit_group_tip))
            .setConfirmClickListener(new CommonConfirmDialog.CommonConfirmDialogClickConfirmListener() {

                @Override
                public void onClickConfirm(boolean confirm) {
                    showDefaultLoading();
                    // The exit request is sent from the dialog's confirm callback, and its result
                    // lands in onExitGroupSuc or onExitGroupFai.
                    mPresenter.exitGroup(mGroupId);
                }
            })
            .builder(this)
            .show();
    }

    /**
     * 添加群成员点击事件
     */
    @Override
    public void onAddGroupUserClick() {
        // The current member ids go to the picker, and the chosen ids come back in the "friends"
        // extra.
        AddFriendsToGroupActivity.startActivityForResult(this, REQUEST_CODE_ADD_FRIENDS_TO_GROUP, mGroupUserAdapter.getAllUserIds());
    }

    /**
     * 点击群成员条目
     */
    @Override
    public void onGroupUserItemClick(GetMyGroupDetailInfoResponse.GroupUsersBean userInfoBean) {
        //点击跳到用户信息
        PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(String.valueOf(userInfoBean.getId())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == REQUEST_CODE_SET_GROUP_NAME) {
                //设置群名称
                String groupName = data.getStringExtra("content");
                // The previous name is saved before the new one is shown, so onSetGroupNameFai can
                // restore it. Until then the TextView holds the pending value that
                // onSetGroupNameSuc reads.
                mPrevGroupName = mTvGroupName.getText().toString();
                mTvGroupName.setText(groupName);

                showDefaultLoading();
                mPresenter.setGroupName(mGroupId, groupName);
            } else if (requestCode == REQUEST_CODE_SET_NAME_IN_GROUP) {
                //设置我在群内的群昵称
                String nickName = data.getStringExtra("content");
                // Same optimistic pattern as the group name, restored by onSetNameInGroupFai.
                mPrevNameInGroup = mTvNameInGroup.getText().toString();
                mTvNameInGroup.setText(nickName);

                showDefaultLoading();
                mPresenter.setNameInGroup(mGroupId, nickName);
            } else if (requestCode == REQUEST_CODE_ADD_FRIENDS_TO_GROUP) {
                //添加群成员
                ArrayList<String> friends = data.getStringArrayListExtra("friends");
                addFriendsToGroup(friends);
            }
        }
    }

    private void addFriendsToGroup(List<String> friends) {
        // No request is sent for an empty selection, so no loading indicator is left waiting.
        if (CollectionUtils.isEmpty(friends)) return;
        showDefaultLoading();
        mPresenter.addFriendsToGroup(mGroupId, friends);
    }

    @Override
    public void onSetGroupNameSuc(SetGroupNameResponse response) {
        hideDefaultLoading();
        // The name is read back from the TextView, which already holds the value sent from
        // onActivityResult.
        String groupName = mTvGroupName.getText().toString();
        mGroupQrCodeInfo.setGroupName(groupName);
        //设置群名称成功,通知会话界面改变
        EventBus.getDefault().post(new SetGroupNameSucEvent(groupName));
        //刷新群信息缓存
        RongIM.getInstance().refreshGroupInfoCache(new Group(mGroupId, groupName, Uri.parse(mGroupHeaderPhoto)));
        showToastSuc(R.string.set_group_name_suc);
    }

    @Override
    public void onSetGroupNameFai(ApiException e) {
        hideDefaultLoading();
        setGroupName(mPrevGroupName);
        showToastFai(R.string.set_group_name_fai);
    }

    @Override
    public void onSetNameInGroupSuc(String nickName) {
        hideDefaultLoading();
        //更新群成员首页显示的我的群昵称
        long myId = Long.parseLong(UserInfoUtil.getInstance().getUserId());
        List<GetMyGroupDetailInfoResponse.GroupUsersBean> allUserInfos = mGroupUserAdapter.getAllUserInfos();
        int size = CollectionUtils.size(allUserInfos);
        int index = -1;
        for (int i = 0; i < size; i++) {
            GetMyGroupDetailInfoResponse.GroupUsersBean userInfoBean = allUserInfos.get(i);
            if (myId == userInfoBean.getId()) {
                userInfoBean.setName(nickName);
                index = i;
                break;
            }
        }
        // Only a row within the cap, the limit passed to the adapter, is redrawn. A match beyond
        // it is updated in the data only.
        if (index > -1 && index < mCanShowItemMaxSize)
            mGroupUserAdapter.notifyItemChanged(index);
        showToastSuc(R.string.set_name_in_group_suc);
    }

    @Override
    public void onSetNameInGroupFai(ApiException e) {
        hideDefaultLoading();
        setNameInGroup(mPrevNameInGroup);
        showToastFai(R.string.set_name_in_group_fai);
    }

    @Override
    public void onExitGroupSuc(Object response) {
        hideDefaultLoading();
        //服务器退群成功后,移除会话并清空聊天记录
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId, null);
        RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, mGroupId, null);
        //通知我的群聊列表界面刷新
        EventBus.getDefault().post(new ExitGroupAndDeleteFriendSucEvent());
        finish();
    }

    @Override
    public void onExitGroupFai(ApiException e) {
        hideDefaultLoading();
        // On failure the screen stays open, unlike after a failed detail load.
        showToastFai(e.getMsg());
    }

    @Override
    public void onJoinGroupChatSuc(List<GetGroupUserResponse> response) {
        hideDefaultLoading();
        refreshGroupFriends(response);
    }

    @Override
    public void onJoinGroupChatFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
    }

    /**
     * 所有群成员界面添加群成员事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriendsToGroupFromAllGroupUserActivity(AddFriendsToGroupEvent event) {
        // Follows the same path as members added on this screen: they are converted and appended
        // by refreshGroupFriends.
        refreshGroupFriends(event.getFriends());
    }

    private void refreshGroupFriends(List<GetGroupUserResponse> response) {
        if (CollectionUtils.isEmpty(response)) return;
        //转换成群成员数据,刷新群成员首页显示
        List<GetMyGroupDetailInfoResponse.GroupUsersBean> groupUsersBeanList = new ArrayList<>();
        for (GetGroupUserResponse bean : response) {
            // Each new member gets this group's id parsed as a long, plus its group nickname and
            // avatar. A non-numeric mGroupId would throw NumberFormatException here.
            groupUsersBeanList.add(new GetMyGroupDetailInfoResponse.GroupUsersBean(Long.parseLong(mGroupId), bean.getId(), bean.getQuNickName(), bean.getQuAvatar()));
        }
        // After the first load this takes the append branch of showUserAdapter.
        showUserAdapter(groupUsersBeanList);
    }
}
