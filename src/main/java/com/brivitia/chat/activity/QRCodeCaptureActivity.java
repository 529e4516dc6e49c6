/*
 * Scans a QR code and sends the user to the matching screen. initData at once starts the ZXing
 * CaptureActivity for a result. onActivityResult strips the app's download-URL prefix from the
 * scanned text and parses the remaining JSON: text containing "groupId" is read as a group code,
 * and anything else as a personal code. A personal code opens the profile screen. A group code is
 * kept in mGroupQRCodeMsgModel while the presenter checks membership, and
 * onGetUserIsInsideGroupSuc then opens either the group chat or the join screen. Every path ends
 * by finishing this activity, so it never stays on screen.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivitia.chat.R;
import com.brivitia.chat.iview.IQRCodeCaptureView;
import com.brivitia.chat.model.GroupQRCodeMsgModel;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.presenter.QRCodeCapturePresenter;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 扫描二维码
 */
public class QRCodeCaptureActivity extends BaseMvpActivity<QRCodeCapturePresenter>
        implements IQRCodeCaptureView {

    private static final int REQUEST_CODE_TO_SCAN = 3000;
    /**
     * Set from the scan result and read in the membership callbacks, so it must be assigned before
     * handleGroupQRCode calls the presenter.
     */
    private GroupQRCodeMsgModel mGroupQRCodeMsgModel;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QRCodeCaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected QRCodeCapturePresenter createPresenter() {
        return new QRCodeCapturePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_qr_code_capture_layout;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = new Intent(this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);                       //是否播放扫描声音
        config.setShake(false);                         //是否震动
        config.setDecodeBarCode(false);                 //是否扫描条形码
        config.setReactColor(R.color.white);           //设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.transparent_black);   //设置扫描框边框颜色
        config.setScanLineColor(R.color.white);        //设置扫描线的颜色
        config.setFullScreenScan(false);                //是否全屏扫描
        // CaptureActivity reads its settings from the extra named "zxingConfig", and the scanned
        // text comes back under "codedContent".
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_TO_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled scan or a missing result closes this screen as well, because it has no
        // content of its own.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_TO_SCAN) {
                String content = data.getStringExtra("codedContent");
                String downloadUrlTag = getString(R.string.qu_ma_download_url_tag);
                // Codes can carry the app's download link in front of the JSON, so the link is
                // removed before parsing.
                if (content.contains(downloadUrlTag)) {
                    content = content.replace(downloadUrlTag, "");
                }

                try {
                    // The type is chosen by whether the text contains "groupId" anywhere. Text
                    // that is not valid JSON ends in the catch below, which closes the screen.
                    if (content.contains("groupId")) {
                        mGroupQRCodeMsgModel = new Gson().fromJson(content, GroupQRCodeMsgModel.class);
                        handleGroupQRCode();

                    } else {
                        QRCodeMsgModel qrCodeMsgModel = new Gson().fromJson(content, QRCodeMsgModel.class);
                        // Gson returns null for empty input, so the null check closes the screen
                        // when no personal data was parsed.
                        if (qrCodeMsgModel == null) {
                            finish();
                            return;
                        }
                        handleSingleQRCode(qrCodeMsgModel);
                    }
                } catch (JsonSyntaxException e) {
                    finish();
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        }

    }


    private void handleGroupQRCode() {
        showDefaultLoading();
        mPresenter.getUserIsInsideGroup(mGroupQRCodeMsgModel.getGroupId());
    }

    private void handleSingleQRCode(QRCodeMsgModel qrCodeMsgModel) {
        PersonalCenterActivity.startActivity(
                this,
                qrCodeMsgModel,
                3);
        finish();
    }

    @Override
    public void onGetUserIsInsideGroupSuc(boolean isInsideGroup) {
        hideDefaultLoading();

        // A member is sent straight into the group chat. First a local notice is inserted into
        // that conversation as an incoming message from the current user. Anyone else goes to the
        // join screen together with the scanned group data.
        if (isInsideGroup) {
            RongIM.getInstance().insertIncomingMessage(
                    Conversation.ConversationType.GROUP,
                    mGroupQRCodeMsgModel.getGroupId(),
                    UserInfoUtil.getInstance().getUserId(),
                    new Message.ReceivedStatus(1),
                    InformationNotificationMessage.obtain(getString(R.string.back_group_tip)),
                    null);
            SingleChatActivity.startGroupActivity(
                    this,
                    mGroupQRCodeMsgModel.getGroupName(),
                    mGroupQRCodeMsgModel.getGroupId());
            finish();
        } else {
            JoinGroupChatActivity.startActivity(this, mGroupQRCodeMsgModel);
            finish();
        }

    }

    @Override
    public void onGetUserIsInsideGroupFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        finish();
    }

    @Override
    public void initEvent() {

    }
}
