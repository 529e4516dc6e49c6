/*
 * Shows the chat home page's "more actions" popup menu. The constructor inflates the layout, makes
 * this object the click listener of seven rows and then sizes and configures the window. onClick
 * picks an action by view id. Most rows open an activity through its static startActivity helper
 * with the stored context. The scan row is handed to the caller's listener instead. Every click,
 * matched or not, dismisses the popup afterwards.
 */
package com.brivitia.chat.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivitia.chat.R;
import com.brivitia.chat.activity.AddFriendActivity;
import com.brivitia.chat.activity.ChatSetActivity;
import com.brivitia.chat.activity.FriendQRCodeShowActivity;
import com.brivitia.chat.activity.NearByFriendsActivity;
import com.brivitia.chat.activity.ShakeItOffActivity;
import com.brivitia.chat.activity.StartGroupChatMainActivity;

/**
 * 描述：聊天主页的 更多操作的弹框
 */

public class ChatMoreActionDialog extends PopupWindow implements View.OnClickListener {

    public static final int REQUEST_CODE_TO_SCAN=1000;

    private Context mContext;
    private OnChatMoreActionListener mOnChatMoreActionListener;

    /**
     * The layout is inflated with a null parent, so its root layout params are dropped; the window
     * size is set explicitly in initPopWindow instead.
     */
    public ChatMoreActionDialog(Context context, OnChatMoreActionListener onChatMoreActionListener) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = mInflater.inflate(R.layout.dialog_more_action, null);
        setContentView(mRootView);
        mContext = context;
        mOnChatMoreActionListener = onChatMoreActionListener;
        // mContext must be assigned before initPopWindow runs, because sizing reads its resources.
        initView(mRootView);
        initPopWindow();
    }

    private void initView(View mRootView) {
        mRootView.findViewById(R.id.ll_group_chat).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_add_friend).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_nearby_friend).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_scan).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_shake).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_qr_code).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_chat_set).setOnClickListener(this);
    }

    private void initPopWindow() {
        // A fixed width from the dp_150 dimension, converted to pixels for the current density,
        // while the height wraps its content.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_150));//设置弹框大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));//点击空白区域收回popupwindow
        // Being focusable also lets the popup take the back key, which dismisses it.
        setFocusable(true); // 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        setOutsideTouchable(true); // 设置允许在外点击消失
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_group_chat) { //发起群聊
            StartGroupChatMainActivity.startActivity(mContext);
        } else if (id == R.id.ll_add_friend) { // 加朋友
            AddFriendActivity.startActivity(mContext);
        } else if (id == R.id.ll_nearby_friend) { //附近聊友
            clickGetNearByFriends();
        } else if (id == R.id.ll_scan) { //扫一扫
            clickStartScan();
        } else if (id == R.id.ll_shake) { //摇一摇
            clickShakeItOff();
        } else if (id == R.id.ll_qr_code) { //我的二维码
            clickStartQRCode();
        } else if (id == R.id.ll_chat_set) { //聊天设置
            clickChartSet();
        }
        // Dismissal comes after the action, so the popup closes even when an activity was just
        // started or the id matched no row.
        dismiss();
    }

    private void clickShakeItOff() {//摇一摇
        ShakeItOffActivity.startActivity(mContext);
    }

    private void clickGetNearByFriends() {//附近聊友
        NearByFriendsActivity.startActivity(mContext);
    }

    private void clickStartScan() {//扫一扫，交给监听者处理
        // With no listener, tapping scan does nothing except close the popup.
        if (mOnChatMoreActionListener != null) {
            mOnChatMoreActionListener.onStartScan();
        }
    }

    private void clickStartQRCode() {//我的二维码
        FriendQRCodeShowActivity.startActivity(mContext);
    }

    private void clickChartSet() {//聊天设置
        ChatSetActivity.startActivity(mContext);
    }

    /**
     * Lets the host handle scanning, for example so it can start a scan and receive its result
     * itself.
     */
    public interface OnChatMoreActionListener {
        void onStartScan();
    }
}
