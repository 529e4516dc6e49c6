/*
 * Shows a preview of a group passed in as a GroupQRCodeMsgModel and lets the user join it.
 * initData reads the model from the intent, and initView shows its avatar, name and member count.
 * Tapping join shows a loading indicator and asks JoinGroupChatPresenter to join by group id. The
 * presenter answers through onJoinGroupChatSuc or onJoinGroupChatFai, and both hide the indicator.
 * On success the group is written into RongIM's group info cache, the group chat opens and this
 * screen finishes.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.iview.IJoinGroupChatView;
import com.brivitia.chat.model.GroupQRCodeMsgModel;
import com.brivitia.chat.presenter.JoinGroupChatPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class JoinGroupChatActivity extends BaseMvpActivity<JoinGroupChatPresenter> implements View.OnClickListener, IJoinGroupChatView {

    private static final String             EXTRA_CONTENT = "content";
    /**
     * Set in initData and read without a null check by initView, clickJoin and the success
     * callback, so the screen must be started with a model.
     */
    private              GroupQRCodeMsgModel mQrCodeContent;

    public static void startActivity(Context context, GroupQRCodeMsgModel qrCodeMsgModel) {
        Intent intent = new Intent(context, JoinGroupChatActivity.class);
        intent.putExtra(EXTRA_CONTENT, qrCodeMsgModel);
        context.startActivity(intent);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected JoinGroupChatPresenter createPresenter() {
        return new JoinGroupChatPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_join_group_chat_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mQrCodeContent = intent.getParcelableExtra(EXTRA_CONTENT);
    }

    /**
     * 界面初始化
     */
    @Override
    public void initView() {
        RoundedImageView rivHeadPhoto = (RoundedImageView) $(R.id.riv_head_photo);
        TextView tvName = (TextView) $(R.id.tv_name);
        TextView tvCount = (TextView) $(R.id.tv_count);

        String groupAvatar = mQrCodeContent.getGroupAvatar();
        // With no avatar URL, the default drawable is loaded instead of a URL.
        if (TextUtils.isEmpty(groupAvatar)) {
            Glide.with(this)
                 .load(R.drawable.icon_default_user_photo)
                 .into(rivHeadPhoto);
        } else {
            Glide.with(this)
                 .load(groupAvatar)
                 .into(rivHeadPhoto);
        }

        tvName.setText(mQrCodeContent.getGroupName());
        // The member count from the model is formatted into the string resource.
        tvCount.setText(getString(R.string.join_group_user_count, mQrCodeContent.getGroupUserCount()));

        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_more).setOnClickListener(this);
        $(R.id.tv_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_more) {

        } else if (id == R.id.tv_join) {
            clickJoin();
        }
    }

    /**
     * 加入群聊
     */
    private void clickJoin() {
        // The indicator stays up until one of the two presenter callbacks hides it.
        showDefaultLoading();

        mPresenter.joinGroupChat(mQrCodeContent.getGroupId());
    }

    @Override
    public void onJoinGroupChatSuc(Object object) {
        hideDefaultLoading();

        String groupName = mQrCodeContent.getGroupName();
        String groupId = mQrCodeContent.getGroupId();
        String groupAvatar = mQrCodeContent.getGroupAvatar();
        // With no avatar, the Group gets a null portrait Uri rather than one parsed from an empty
        // string.
        Uri groupPhoto = TextUtils.isEmpty(groupAvatar) ? null : Uri.parse(groupAvatar);
        // Updating RongIM's cached group info lets its chat UI show this group's name and
        // portrait.
        RongIM.getInstance()
              .refreshGroupInfoCache(new Group(groupId, groupName, groupPhoto));
        showToastSuc(R.string.join_group_chat_suc);

        //跳到聊天界面
        SingleChatActivity.startGroupActivity(this, groupName, groupId);

        // Finishing after the chat opens means pressing back from the chat skips this join screen.
        finish();
    }

    @Override
    public void onJoinGroupChatFai(ApiException apiException) {
        hideDefaultLoading();
        // On failure the screen stays open, so the user can tap join again.
        showToastFai(apiException.getMsg());
    }
}
