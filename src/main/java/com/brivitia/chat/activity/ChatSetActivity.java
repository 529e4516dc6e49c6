/*
 * Settings screen with three click targets: back, editing the chat profile through
 * FillChatUserInfoMainActivity in modify mode, and opening BlackListActivity. It makes no requests
 * and loads no data, so initData and initEvent are empty.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivitia.chat.R;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * 设置界面
 */
public class ChatSetActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener {


    public static void startActivity(Context context) {

        Intent intent = new Intent(context, ChatSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because the screen makes no requests and so has no presenter.
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_chat_set_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.rl_modify_info).setOnClickListener(this);
        $(R.id.rl_black_list).setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();

        if (vId == R.id.iv_back) {
            onBackPressed();
        } else if (vId == R.id.rl_modify_info) {
            FillChatUserInfoMainActivity.startActivityWithModify(this);
        } else if (vId == R.id.rl_black_list) {
            BlackListActivity.startActivity(this);
        }
    }
}
