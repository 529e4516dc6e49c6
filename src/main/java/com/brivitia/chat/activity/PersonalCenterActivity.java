/*
 * Shows another user's profile, opened with a QR-code message model and a source code, and lets
 * the viewer add or delete them as a friend, follow or unfollow them, blacklist them or open a
 * chat. startActivity packs the extras, initData reads them and initEvent asks the presenter for
 * the profile. The loaded response is kept in mGetPersonCenterResponse and every action reads it.
 * Each presenter request comes back through an IPersonCenterView callback, which patches that
 * response locally and re-renders the friend and follow controls instead of fetching the profile
 * again.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.base.ChatConstant;
import com.brivitia.chat.event.AddDeleteFriendRefreshEvent;
import com.brivitia.chat.event.ExitGroupAndDeleteFriendSucEvent;
import com.brivitia.chat.iview.IPersonCenterView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.DeleteFriendResponse;
import com.brivitia.chat.model.response.FollowFriendResponse;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.chat.presenter.PersonCenterPresenter;
import com.brivitia.commonlibrary.base.AppConstant;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.dialog.BottomListDialog;
import com.brivitia.commonlibrary.dialog.CommonConfirmDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class PersonalCenterActivity extends BaseMvpActivity<PersonCenterPresenter>
        implements IPersonCenterView, View.OnClickListener {

    /**
     * Extra keys shared by startActivity and initData, so the two must stay in step.
     */
    private static final String                  EXTRA_MSG                          = "msg";
    private static final String                  EXTRA_SOURCE                       = "source";
    private              QRCodeMsgModel          mMsgModel                          = null;
    private              RoundedImageView        mIvHeadPhoto                       = null;
    private              TextView                mTvName                            = null;
    private              TextView                mTvVip                             = null;
    private              TextView                mTvFriendId                        = null;
    private              RelativeLayout          mRlAddDeleteFriend                 = null;
    private              TextView                mTvAddDeleteFriend                 = null;
    private              TextView                mTvFollow                          = null;
    private              TextView                mTvWait                            = null;
    private              ImageView               mIvFollow                          = null;
    private              ImageView               mIvMore                            = null;
    /**
     * Stays null until a usable profile arrives; onClick ignores every view except back while it
     * is null.
     */
    private              GetPersonCenterResponse mGetPersonCenterResponse           = null;
    /**
     * Source code forwarded unchanged to sendAddFriend; 2 when the caller's intent lacks the
     * extra.
     */
    private              int                     mSource;
    private static final int                     REQUEST_CODE_TO_FRIEND_VERIFICATION = 2001;
    /**
     * Set when an add or delete friend request starts and cleared by its success or failure
     * callback, so repeat taps on the friend button are dropped meanwhile.
     */
    private              boolean                 isRequesting                       = false;

    /**
     * Single entry point that writes both extras initData expects.
     */
    public static void startActivity(Context context, QRCodeMsgModel mMsgModel, int source) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(EXTRA_MSG, mMsgModel);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected PersonCenterPresenter createPresenter() {
        return new PersonCenterPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_personal_center_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            // With no intent there is nothing to show, so the screen leaves before reading extras.
            onBackPressed();
            return;
        }
        mMsgModel = intent.getParcelableExtra(EXTRA_MSG);
        mSource = intent.getIntExtra(EXTRA_SOURCE, 2);
    }

    @Override
    public void initView() {
        mIvHeadPhoto = $(R.id.iv_header_photo);
        mTvName = $(R.id.tv_name);
        mTvVip = $(R.id.tv_vip);
        mTvFriendId = $(R.id.tv_friend_id);
        mRlAddDeleteFriend = $(R.id.rl_add_delete_friend);
        mTvAddDeleteFriend = $(R.id.tv_add_delete_friend);
        mTvFollow = $(R.id.tv_follow);
        mTvWait = $(R.id.tv_wait);
        mIvFollow = $(R.id.iv_follow);
        mIvMore = $(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mRlAddDeleteFriend.setOnClickListener(this);
        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.ll_send_msg).setOnClickListener(this);
        $(R.id.ll_follow).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The loading indicator shown here is hidden by both the success and the failure callback
        // of the profile request.
        showDefaultLoading();
        mPresenter.getPersonCenterInfo(mMsgModel.getUserId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Guard against taps before the profile loads; back must still work, so it is the one
        // exception.
        if (id != R.id.iv_back && mGetPersonCenterResponse == null) {
            return;
        }
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_more) {
            clickMore();
        } else if (id == R.id.rl_add_delete_friend) {
            clickAddOrDeleteFriend();
        } else if (id == R.id.ll_follow) {
            clickFollow();
        } else if (id == R.id.ll_send_msg) {
            clickSendMsg();
        }
    }

    /**
     * The sheet has a single item, so any position leads to the blacklist confirmation.
     */
    private void clickMore() {
        new BottomListDialog.Builder()
                .addItem(getString(R.string.label_pull_black))
                .addItemClickListener(new BottomListDialog.BottomListDialogItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        clickPullBlackFriend();
                    }
                })
                .builder(PersonalCenterActivity.this)
                .show();
    }

    private void clickPullBlackFriend() {
        new CommonConfirmDialog.Builder()
                .setContent(getString(R.string.pull_black_tip))
                .setConfirmClickListener(new CommonConfirmDialog.CommonConfirmDialogClickConfirmListener() {
                    @Override
                    public void onClickConfirm(boolean isConfirm) {
                        showDefaultLoading();
                        // The presenter takes the id as a string here, while deleteFriend and
                        // sendAddFriend take the numeric id.
                        mPresenter.pullBlackFriend(mGetPersonCenterResponse.getId() + "");
                    }
                })
                .builder(this)
                .show();
    }

    /**
     * Friends get a delete confirmation sheet, while strangers and pending users go to the
     * verification screen, whose result drives onActivityResult. Other relations, such as
     * blacklisted, do nothing.
     */
    private void clickAddOrDeleteFriend() {
        if (isRequesting) {
            return;
        }
        // Copied into a final local so the anonymous listener can capture it.
        final long friendId = mGetPersonCenterResponse.getId();
        int relation = mGetPersonCenterResponse.getFriendRelation();
        if (relation == ChatConstant.FRIEND_RELATION.GOOD_FRIEND) {
            new BottomListDialog.Builder()
                    .setTitle(getString(R.string.delete_friend_tip))
                    .addItem(getString(R.string.label_confirm))
                    .addItemClickListener(new BottomListDialog.BottomListDialogItemListener() {
                        @Override
                        public void onItemClick(int position) {
                            isRequesting = true;
                            showDefaultLoading(R.string.delete_friend_ing);
                            mPresenter.deleteFriend(friendId);
                        }
                    })
                    .builder(PersonalCenterActivity.this)
                    .show();
            return;
        }
        if (relation == ChatConstant.FRIEND_RELATION.UN_FRIEND || relation == ChatConstant.FRIEND_RELATION.WAITING) {
            FriendVerificationActivity.startActivityForResult(PersonalCenterActivity.this, REQUEST_CODE_TO_FRIEND_VERIFICATION);
        }
    }

    private void clickSendMsg() {
        int friendRelation = mGetPersonCenterResponse.getFriendRelation();
        // Chat opens for your own profile, friends and blacklisted users; strangers and pending
        // requests get a failure toast instead.
        boolean canSendMsg = isMe() || friendRelation == ChatConstant.FRIEND_RELATION.GOOD_FRIEND || friendRelation == ChatConstant.FRIEND_RELATION.BLACK_LIST;
        if (canSendMsg) {
            SingleChatActivity.startSingleActivity(PersonalCenterActivity.this,
                    mGetPersonCenterResponse.getName(), mGetPersonCenterResponse.getId() + "");
        } else {
            showToastFai(R.string.un_send_msg_tip);
        }
    }

    /**
     * The same followFriend call is used both to follow and to unfollow. Unfollowing asks for
     * confirmation first, and onFollowFriendSuc stores whatever attention state the server
     * returns.
     */
    private void clickFollow() {
        if (mGetPersonCenterResponse.isFollowed()) {
            new BottomListDialog.Builder()
                    .setTitle(getString(R.string.un_follow_tip))
                    .addItem(getString(R.string.label_confirm))
                    .addItemClickListener(new BottomListDialog.BottomListDialogItemListener() {
                        @Override
                        public void onItemClick(int position) {
                            showDefaultLoading();
                            mPresenter.followFriend(mGetPersonCenterResponse.getId() + "");
                        }
                    })
                    .builder(PersonalCenterActivity.this)
                    .show();
        } else {
            showDefaultLoading();
            mPresenter.followFriend(mGetPersonCenterResponse.getId() + "");
        }
    }

    @Override
    public void onGetPersonCenterInfoSuc(GetPersonCenterResponse result) {
        hideDefaultLoading();
        // A response with id 0, empty name and empty portrait counts as user not found. Returning
        // here leaves mGetPersonCenterResponse null, so only back keeps working.
        if (result.getId() == 0 && TextUtils.isEmpty(result.getName()) && TextUtils.isEmpty(result.getPortrait())) {
            showToastFai(R.string.my_friend_list_search_empty);
            return;
        }
        String portrait = result.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            // Empty portrait falls back to the bundled default avatar.
            Glide.with(this).load(R.drawable.icon_default_user_photo).into(mIvHeadPhoto);
        } else {
            Glide.with(this).load(portrait)
                    .into(mIvHeadPhoto);
        }
        String name = result.getName();
        if (TextUtils.isEmpty(name)
                && TextUtils.equals(UserInfoUtil.getInstance().getUserId(), result.getId() + "")) {
            // On the own profile an empty name falls back to the logged-in user's name and is written
            // back into the result, so the chat screen opened from here gets the same title.
            name = UserInfoUtil.getInstance().getUserName();
            result.setName(name);
        }
        mTvName.setText(name);
        mTvVip.setVisibility(View.VISIBLE);
        // The VIP label is derived from the response's group id through
        // AppConstant.VIP_TYPE.nameOf.
        mTvVip.setText(AppConstant.VIP_TYPE.nameOf(result.getGroupId()));
        mTvFriendId.setText(getString(R.string.label_mine_friend_id, result.getQuCode()));
        // Refreshes the Rong IM cached user info for this user id with the shown name, passing a
        // null portrait Uri when none was given.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(mMsgModel.getUserId() + "", name,
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait)));
        // Stored only after the views are filled; from here on onClick accepts every button.
        mGetPersonCenterResponse = result;
        showAddDeleteFriend();
        showFollowStatus();
    }

    /**
     * Friend relation: 1 friend, 2 blacklisted, 3 stranger, 4 request pending.
     */
    private void showAddDeleteFriend() {
        // The friend, stranger and pending cases each return early. The blacklist-or-self branch
        // is reached only for other relations, so your own profile with relation stranger still
        // shows an add button.
        int relation = mGetPersonCenterResponse.getFriendRelation();
        if (relation == ChatConstant.FRIEND_RELATION.GOOD_FRIEND) {
            mTvAddDeleteFriend.setText(R.string.delete_friend);
            mIvMore.setVisibility(View.VISIBLE);
            return;
        }
        if (relation == ChatConstant.FRIEND_RELATION.UN_FRIEND) {
            mTvAddDeleteFriend.setText(R.string.add_friend);
            mIvMore.setVisibility(View.GONE);
            return;
        }
        if (relation == ChatConstant.FRIEND_RELATION.WAITING) {
            mTvAddDeleteFriend.setText(R.string.add_friend);
            // The pending label is switched on here and nowhere in this class is it hidden again.
            mTvWait.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.GONE);
            return;
        }
        if (relation == ChatConstant.FRIEND_RELATION.BLACK_LIST || isMe()) {
            // Hiding the whole row also removes the only click target for add or delete.
            mRlAddDeleteFriend.setVisibility(View.GONE);
            mIvMore.setVisibility(View.GONE);
        }
    }

    private boolean isMe() {
        // Compares as strings: the numeric response id is concatenated with "" to match the stored
        // user id format.
        String myId = UserInfoUtil.getInstance().getUserId();
        return TextUtils.equals(myId, mGetPersonCenterResponse.getId() + "");
    }

    private void showFollowStatus() {
        boolean isFollowed = mGetPersonCenterResponse.isFollowed();
        // Icon and label read their followed look from the selected state, which both views share.
        mIvFollow.setSelected(isFollowed);
        mTvFollow.setSelected(isFollowed);
        mTvFollow.setText(isFollowed ? R.string.followed : R.string.un_follow);
    }

    @Override
    public void onGetPersonCenterInfoFai(ApiException e) {
        hideDefaultLoading();
        // Without a profile the screen cannot work, so a load failure shows the server message and
        // closes it.
        showToastFai(e.getMsg());
        onBackPressed();
    }

    @Override
    public void onSendAddFriendSuc(AddFriendResponse result) {
        hideDefaultLoading();
        // A successful request leaves the relation pending and marks the user followed locally, so
        // the controls update without a reload. The posted event lets other screens refresh their
        // friend lists.
        mGetPersonCenterResponse.setFriendRelation(ChatConstant.FRIEND_RELATION.WAITING);
        mGetPersonCenterResponse.setFollowed();
        showAddDeleteFriend();
        showFollowStatus();
        isRequesting = false;
        EventBus.getDefault().post(new AddDeleteFriendRefreshEvent());
    }

    @Override
    public void onSendAddFriendFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(R.string.add_friend_fai);
        isRequesting = false;
    }

    @Override
    public void onDeleteFriendSuc(DeleteFriendResponse result) {
        hideDefaultLoading();
        // After deletion the local state becomes stranger and unfollowed. The private conversation
        // and its messages are removed from Rong IM, both refresh events are posted, and the
        // screen closes.
        mGetPersonCenterResponse.setFriendRelation(ChatConstant.FRIEND_RELATION.UN_FRIEND);
        mGetPersonCenterResponse.setUnFollow();
        showAddDeleteFriend();
        showFollowStatus();
        isRequesting = false;
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                mMsgModel.getUserId(), null);
        RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE,
                mMsgModel.getUserId(), null);
        EventBus.getDefault().post(new ExitGroupAndDeleteFriendSucEvent());
        EventBus.getDefault().post(new AddDeleteFriendRefreshEvent());
        finish();
    }

    @Override
    public void onDeleteFriendFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(R.string.delete_friend_fai);
        isRequesting = false;
    }

    @Override
    public void onFollowFriendSuc(FollowFriendResponse result) {
        hideDefaultLoading();
        // Takes the server's attention value rather than flipping the local one. The success toast
        // appears only when the result is followed, so unfollowing is silent.
        mGetPersonCenterResponse.setAttention(result.getAttention());
        if (mGetPersonCenterResponse.isFollowed()) {
            showToastSuc(R.string.follow_suc);
        }
        showFollowStatus();
    }

    @Override
    public void onFollowFriendFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
    }

    @Override
    public void onPullBlackFriendSuc(Object result) {
        hideDefaultLoading();
        // Setting blacklisted makes showAddDeleteFriend hide the friend and more buttons. The
        // follow state is left as it was.
        mGetPersonCenterResponse.setFriendRelation(ChatConstant.FRIEND_RELATION.BLACK_LIST);
        showAddDeleteFriend();
        // Like deletion, blacklisting removes the private conversation and its messages and posts
        // both events, but the screen stays open.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                mMsgModel.getUserId(), null);
        RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE,
                mMsgModel.getUserId(), null);
        EventBus.getDefault().post(new ExitGroupAndDeleteFriendSucEvent());
        EventBus.getDefault().post(new AddDeleteFriendRefreshEvent());
    }

    @Override
    public void onPullBlackFriendFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results from the verification screen are ignored and isRequesting
        // stays false.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TO_FRIEND_VERIFICATION) {
            // The remark typed on the verification screen arrives under the "content" key and may
            // be null.
            String remark = data.getStringExtra("content");
            isRequesting = true;
            showDefaultLoading(R.string.add_friend_ing);
            // The add request carries the QR random code and the source from the launch intent
            // along with the remark; isRequesting is cleared by either add callback.
            mPresenter.sendAddFriend(mGetPersonCenterResponse.getId(), mMsgModel.getQrRandomCode(),
                    remark, mSource);
        }
    }
}
