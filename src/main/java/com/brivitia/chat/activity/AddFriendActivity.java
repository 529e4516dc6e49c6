/*
 * Shows a hub screen for adding friends. It displays the user's own friend code and sends each
 * tapped entry to the search, phone contacts, nearby, scan, shake or QR code screen. It has no
 * presenter, so all of its work is done in initView and onClick. The code is read from locally
 * stored chat user info, keyed by the current user's id.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class AddFriendActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener {

    public static void startActivity(Context context){
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, and nothing in this class uses mPresenter.
        return null;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_add_friend_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TextView tvFriendId=$(R.id.tv_friend_id);
        // Reads the stored chat profile for the logged-in user. If none is stored or its code is
        // empty, the label keeps the text from the layout.
        ChatUserModel chatUserModel=ChatSPUtils.getChatUserInfo(AddFriendActivity.this, UserInfoUtil.getInstance().getUserId());
        if(null!=chatUserModel&&!TextUtils.isEmpty(chatUserModel.getQuCode())){
            // label_mine_friend_id is a format string filled with the user's code.
            tvFriendId.setText(getString(R.string.label_mine_friend_id,chatUserModel.getQuCode()));
        }
        $(R.id.ll_back).setOnClickListener(this);
        $(R.id.ll_search).setOnClickListener(this);
        $(R.id.rl_phone_contact).setOnClickListener(this);
        $(R.id.rl_nearby_friend).setOnClickListener(this);
        $(R.id.rl_scan).setOnClickListener(this);
        $(R.id.rl_shake).setOnClickListener(this);
        $(R.id.ll_friend_id_qr_code).setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Each branch either closes this screen or starts one other screen, and it passes this
        // activity as the context.
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.ll_search) {
            AddFriendSearchActivity.startActivity(AddFriendActivity.this);
        } else if (id == R.id.rl_phone_contact) {
            PhoneContactsActivity.startActivity(AddFriendActivity.this);
        } else if (id == R.id.rl_nearby_friend) {
            NearByFriendsActivity.startActivity(AddFriendActivity.this);
        } else if (id == R.id.rl_scan) {
            clickStartScan();
        } else if (id == R.id.rl_shake) {
            ShakeItOffActivity.startActivity(AddFriendActivity.this);
        } else if (id == R.id.ll_friend_id_qr_code) {
            FriendQRCodeShowActivity.startActivity(AddFriendActivity.this);
        }
    }

    private void clickStartScan(){
        QRCodeCaptureActivity.startActivity(AddFriendActivity.this);
    }


}
