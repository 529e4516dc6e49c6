package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.event.ExitGroupAndDeleteFriendSucEvent;
import com.brivitia.chat.event.SetGroupNameSucEvent;
import com.brivitia.chat.iview.ISingleChatView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetNameByIdResponse;
import com.brivitia.chat.presenter.SingleChatPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatActivity extends BaseMvpActivity<SingleChatPresenter> implements View.OnClickListener, ISingleChatView{

    @Override
    protected SingleChatPresenter createPresenter() {
        return new SingleChatPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_single_chat_layout;
    }


    /**
     * Intent extra keys shared by the launchers and initData.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TYPE = "type";
    /**
     * Request code passed to the group settings screen.
     */
    private static final int TO_GROUP_SET_REQUEST = 1002;
    private String mChatName;
    private String mChatId;
    private String mConversationTypeName;
    private TextView mTvName;

    /**
     * The type extra holds the RongIM conversation type name, which initView compares and puts
     * into the fragment URI.
     */
    public static void startGroupActivity(Context context, String name, String id) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, Conversation.ConversationType.GROUP.getName());
        context.startActivity(intent);
    }

    public static void startSingleActivity(Context context, String name, String id) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, Conversation.ConversationType.PRIVATE.getName());
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        mChatName = intent.getStringExtra(EXTRA_NAME);
        mChatId = intent.getStringExtra(EXTRA_ID);
        // When no name extra is given, the title falls back to the title query parameter of the
        // data URI.
        if (TextUtils.isEmpty(mChatName) && intent.getData() != null) {
            mChatName = intent.getData().getQueryParameter("title");
        }
        mConversationTypeName = intent.getStringExtra(EXTRA_TYPE);
        if (TextUtils.isEmpty(mConversationTypeName)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getLastPathSegment() != null) {
                // The last path segment is upper-cased with Locale.US to match an enum constant,
                // so a URI ending in group selects GROUP; a segment that matches no constant makes
                // valueOf throw IllegalArgumentException.
                Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
                mConversationTypeName = conversationType.getName();
            }
        }
        // With neither an extra nor a usable URI, the chat is treated as private.
        if (TextUtils.isEmpty(mConversationTypeName)) {
            mConversationTypeName = Conversation.ConversationType.PRIVATE.getName();
        }
    }

    @Override
    public void initView() {
        mTvName = $(R.id.tv_name);
        if (!TextUtils.isEmpty(mChatName))
            mTvName.setText(mChatName);

        ImageView imgPeople = $(R.id.iv_people);
        Resources res = getResources();
        // The icon depends on the type, and clickPeople uses the same test to choose its target.
        if (TextUtils.equals(mConversationTypeName, Conversation.ConversationType.GROUP.getName())) {
            imgPeople.setImageDrawable(res.getDrawable(R.drawable.icon_group_man));
        } else {
            imgPeople.setImageDrawable(res.getDrawable(R.drawable.icon_people_deep_gray));
        }

        imgPeople.setOnClickListener(this);
        $(R.id.ll_back).setOnClickListener(this);

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationTypeName.toLowerCase())
                .appendQueryParameter("targetId", mChatId).build();
        fragment.setUri(uri);

    }

    @Override
    public void initEvent() {
        // Registered here and unregistered in onDestroy; the two subscribers below run on the main
        // thread.
        registerEventBus();
        // The reply arrives in onGetNameByIdSuc and can replace a missing or outdated title.
        mPresenter.getNameById(mChatId, mConversationTypeName);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.iv_people) {
            clickPeople();
        }
    }

    private void clickPeople() {
        if (TextUtils.equals(mConversationTypeName, Conversation.ConversationType.GROUP.getName())) {
            // Group chats open the group settings screen for a result under TO_GROUP_SET_REQUEST,
            // and private chats open the profile of the other user.
            MyGroupSetActivity.startActivityForResult(this, mChatId, TO_GROUP_SET_REQUEST);
        } else {
            PersonalCenterActivity.startActivity(this, new QRCodeMsgModel(mChatId), 1);
        }
    }


    /**
     * Leaving the group or deleting the friend ends this conversation, so the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitGroupSuccess(ExitGroupAndDeleteFriendSucEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGroupNameSuccess(SetGroupNameSucEvent event) {
        // Shows the new group name right away without waiting for another name lookup.
        mTvName.setText(event.getGroupName());
    }

    @Override
    public void onGetNameByIdSuc(GetNameByIdResponse response) {
        String newName = response.getName();
        // An unchanged name returns early, so the RongIM cache is refreshed only when the name
        // differs.
        if(TextUtils.equals(mChatName, newName)){
            return;
        }

        mChatName = response.getName();
        mTvName.setText(mChatName);
        if (TextUtils.equals(mConversationTypeName, Conversation.ConversationType.GROUP.getName())) {
            // Refreshing RongIM's cached group or user info lets the conversation show the new
            // name and the portrait parsed from the response.
            Group groupInfo = new Group(mChatId, mChatName, Uri.parse(response.getPortrait()));
            RongIM.getInstance().refreshGroupInfoCache(groupInfo);
        } else {
            UserInfo userInfo = new UserInfo(mChatId, mChatName, Uri.parse(response.getPortrait()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }


}
