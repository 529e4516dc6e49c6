package com.renritor.renrenhudong.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseFragment;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.brivitia.chat.activity.FillChatUserInfoMainActivity;
import com.brivitia.chat.activity.MyFriendListActivity;
import com.brivitia.chat.activity.QRCodeCaptureActivity;
import com.brivitia.chat.dialog.ChatMoreActionDialog;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.event.ChatUnReadCountEvent;
import com.brivitia.chat.event.RongConnectSucEvent;
import com.brivitia.chat.iview.IChatListView;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.model.response.GetUnReadFriendRecordResponse;
import com.brivitia.chat.presenter.ChatListPresenter;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.util.DeviceUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends BaseFragment implements IUnReadMessageObserver, IChatListView {
    private static final int REQUEST_CODE_TO_FILL_USER_INFO = 1001;
    private boolean isToFillChatUserInfoActivity;
    private ChatListPresenter mChatListPresenter;
    private ConversationListFragment mConversationListFragment;
    private ImageView mIvMore;
    private ImageView mIvNewMsg;
    private ChatMoreActionDialog mMoreActionDialog;
    private TextView mTvMsgCount;
    private int mUnReadCount;

    public static ChatListFragment getInstance() {
        return new ChatListFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, types);
        EventBus.getDefault().register(this);
        if (mChatListPresenter == null) {
            mChatListPresenter = new ChatListPresenter(this);
        }
        mChatListPresenter.getUnReadFriendRecord();
    }

    @Override
    public void onCountChanged(int count) {
        if (this.mUnReadCount == count) {
            return;
        }
        this.mUnReadCount = count;
        int unReadCount = this.mUnReadCount;
        if (unReadCount == 0) {
            mTvMsgCount.setText(getString(R.string.header_chat_msg_count_0));
        } else {
            mTvMsgCount.setText(getString(R.string.header_chat_msg_count, Integer.valueOf(unReadCount)));
        }
        EventBus.getDefault().post(new ChatUnReadCountEvent(this.mUnReadCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_chat_list_layout, group, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvMsgCount = view.findViewById(R.id.tv_header_chat_msg_count);
        mIvMore = view.findViewById(R.id.iv_more);
        mIvNewMsg = view.findViewById(R.id.iv_new_msg);
        AddFriendNotificationEvent addFriendNotification = ChatSPUtils.getAddFriendNotification(mContext,
                UserInfoUtil.getInstance().getUserId());
        if (addFriendNotification != null) {
            mIvNewMsg.setVisibility(addFriendNotification.isShowPoint() ? View.VISIBLE : View.GONE);
        }
        mIvMore.setOnClickListener(this);
        view.findViewById(R.id.rl_friends_list).setOnClickListener(this);
        setMsgCount(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // A stored token error means the chat profile has to be completed first
        ChatLoginModel chatLoginInfo = ChatSPUtils.getChatLoginInfo(QM.context, UserUtil.getUserId());
        if (chatLoginInfo != null && !TextUtils.isEmpty(chatLoginInfo.getTokenErrorMsg())) {
            isToFillChatUserInfoActivity = true;
            FillChatUserInfoMainActivity.startActivityForResult(this, REQUEST_CODE_TO_FILL_USER_INFO);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRongCloudFragment(RongConnectSucEvent event) {
        mConversationListFragment = (ConversationListFragment) getChildFragmentManager()
                .findFragmentById(R.id.conversationlist);
        if (mConversationListFragment == null) {
            return;
        }
        // Only system conversations are aggregated in the list
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true").build();
        mConversationListFragment.setUri(uri);
        mConversationListFragment.onRestoreUI();
    }

    private void setMsgCount(int count) {
        if (count == 0) {
            mTvMsgCount.setText(R.string.header_chat_msg_count_0);
        } else {
            mTvMsgCount.setText(getString(R.string.header_chat_msg_count, Integer.valueOf(count)));
        }
    }

    @Override
    public void onClick(View view) {
        if (isToFillChatUserInfoActivity) {
            return;
        }
        super.onClick(view);
        int id = view.getId();
        if (id != R.id.iv_more) {
            if (id == R.id.rl_friends_list) {
                clickFriendsList();
            }
        } else {
            clickMore();
        }
    }

    private void clickFriendsList() {
        MyFriendListActivity.startActivity(getContext());
    }

    private void clickMore() {
        if (mMoreActionDialog == null) {
            mMoreActionDialog = new ChatMoreActionDialog(getContext(),
                    new ChatMoreActionDialog.OnChatMoreActionListener() {
                @Override
                public void onStartScan() {
                    ChatListFragment.this.startScanActivity();
                }
            });
        }
        if (!mMoreActionDialog.isShowing()) {
            Resources resources = mContext.getResources();
            Point screenSize = DeviceUtils.getScreenSize(mContext);
            int[] location = new int[2];
            mIvMore.getLocationInWindow(location);
            // Align the dialog to the right edge, just below the "more" icon
            int x = screenSize.x - resources.getDimensionPixelSize(R.dimen.dp_7) - mMoreActionDialog.getWidth();
            int y = location[1] + mIvMore.getHeight() - resources.getDimensionPixelSize(R.dimen.dp_10);
            mMoreActionDialog.showAtLocation(mIvMore, 0, x, y);
        }
    }

    private void startScanActivity() {
        QRCodeCaptureActivity.startActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null && requestCode == REQUEST_CODE_TO_FILL_USER_INFO) {
            isToFillChatUserInfoActivity = false;
            ConversationListFragment conversationListFragment = this.mConversationListFragment;
            if (conversationListFragment != null) {
                conversationListFragment.onRestoreUI();
            }
            connectRongCloud(data.getStringExtra("token"));
        }
    }

    private void connectRongCloud(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                ChatLoginModel chatLoginInfo = ChatSPUtils.getChatLoginInfo(QM.context, UserUtil.getUserId());
                chatLoginInfo.setTokenErrorMsg(null);
                ChatSPUtils.saveChatLoginInfo(QM.context, UserUtil.getUserId(), chatLoginInfo);
                EventBus.getDefault().post(new RongConnectSucEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                ToastUtil.warning("聊天连接失败");
            }

            @Override
            public void onTokenIncorrect() {
                ToastUtil.warning("聊天连接失败");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveAddFriendNotification(AddFriendNotificationEvent event) {
        mIvNewMsg.setVisibility(event.isShowPoint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetUnReadFriendRecordSuc(GetUnReadFriendRecordResponse response) {
        AddFriendNotificationEvent event = new AddFriendNotificationEvent(response.getCount() > 0);
        EventBus.getDefault().post(event);
        ChatSPUtils.saveAddFriendNotification(mContext, UserInfoUtil.getInstance().getUserId(), event);
    }

    @Override
    public void hideDefaultLoading() {}

    @Override
    public void showDefaultLoading() {}

    @Override
    public void showDefaultLoading(int resId) {}

    @Override
    public void showDefaultLoading(String message) {}

    @Override
    public void showToastFai(int resId) {}

    @Override
    public void showToastFai(String message) {}

    @Override
    public void showToastSuc(int resId) {}

    @Override
    public void showToastSuc(String message) {}
}
