/*
 * Shows the current user's friend QR code page. On start it asks the presenter for profile and QR
 * data, then fills in the avatars, name, group label and friend code, and draws a QR bitmap from a
 * JSON payload. The "more" menu either asks the presenter to reset the code or saves a capture of
 * the page to the gallery. A failed fetch shows the error and leaves the page.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.iview.IFriendQRCodeShowView;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetFriendQRCodeResponse;
import com.brivitia.chat.presenter.FriendQRCodeShowPresenter;
import com.brivitia.chat.util.QRCodePictureUtil;
import com.brivitia.commonlibrary.base.AppConstant;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.dialog.BottomListDialog;
import com.brivitia.commonlibrary.util.BitmapUtil;
import com.brivitia.commonlibrary.util.FileUtil;

import java.io.File;

/**
 * 好友二维码展示页面;
 */
public class FriendQRCodeShowActivity extends BaseMvpActivity<FriendQRCodeShowPresenter> implements IFriendQRCodeShowView, View.OnClickListener {

    /**
     * Its measured height is passed to the capture helper when the page is saved to the gallery.
     */
    private RelativeLayout mRlHeader;
    /**
     * 头像;
     */
    private RoundedImageView mIvHeadPhoto;
    /**
     * 姓名;
     */
    private TextView mTvName;
    /**
     * VIP;
     */
    private TextView mTvVip;
    /**
     * 好友Id;
     */
    private TextView mTvFriendId;
    /**
     * 二维码;
     */
    private ImageView mIvQRCode;
    /**
     * 小头像;
     */
    private RoundedImageView mRivSmallHeadPhoto;

    /**
     * 显示好友二维码页面;
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FriendQRCodeShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected FriendQRCodeShowPresenter createPresenter() {
        return new FriendQRCodeShowPresenter(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_friend_qr_code_show_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mRlHeader = $(R.id.rl_header);
        mIvHeadPhoto = $(R.id.iv_header_photo);
        mTvName = $(R.id.tv_name);
        mTvVip = $(R.id.tv_vip);
        mTvFriendId = $(R.id.tv_friend_id);
        mIvQRCode = $(R.id.iv_qr_code_show);
        mRivSmallHeadPhoto = $(R.id.iv_small_header_photo);
        //返回;
        $(R.id.ll_back).setOnClickListener(this);
        //更多;
        $(R.id.iv_more).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        //获取用户头像二维码信息;
        showDefaultLoading();
        mPresenter.getFriendQRCodeAction();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            //返回;
            onBackPressed();
        } else if (id == R.id.iv_more) {
            //更多;
            clickMore();
        }
    }

    /**
     * 点击更多;
     */
    private void clickMore() {
        // Item order matters: position 0 is the reset entry, and every other position is treated
        // as save.
        new BottomListDialog.Builder().addItem(getString(R.string.reset_qr_code)).addItem(getString(R.string.save_phone)).addItemClickListener(new BottomListDialog.BottomListDialogItemListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    //重置二维码;
                    showDefaultLoading();
                    mPresenter.resetFriendQRCodeAction();
                } else {
                    //保存到手机;
                    File root = FileUtil.getRootFileCacheDir(FriendQRCodeShowActivity.this, "chat_cache");
                    Bitmap bitmap = BitmapUtil.getBitmapFromActivity(FriendQRCodeShowActivity.this, mRlHeader.getHeight());
                    // The file name uses the current time in milliseconds, so each save writes a
                    // new .jpg under the chat_cache directory.
                    BitmapUtil.saveBitmap2Gallery(FriendQRCodeShowActivity.this, bitmap, root.getPath().concat("/") + System.currentTimeMillis() + ".jpg");
                    showToastSuc(getString(R.string.save_phone_suc));
                }
            }
        }).builder(this).show();
    }

    @Override
    public void onGetFriendQRCodeSuc(GetFriendQRCodeResponse response) {
        // The group label is made visible only once data has arrived.
        mTvVip.setVisibility(View.VISIBLE);
        //头像;
        String portrait = response.getPortrait();
        // The large and the small avatar both use the same source. Both fall back to the bundled
        // default image when no portrait URL is given.
        if (TextUtils.isEmpty(portrait)) {
            Glide.with(this).load(R.drawable.icon_default_user_photo).into(mIvHeadPhoto);
            Glide.with(this).load(R.drawable.icon_default_user_photo).into(mRivSmallHeadPhoto);
        } else {
            Glide.with(this).load(portrait).into(mIvHeadPhoto);
            Glide.with(this).load(portrait).into(mRivSmallHeadPhoto);
        }
        //昵称;
        String nickName = response.getNickName();
        // An empty nickname falls back to the locally stored user name.
        if (TextUtils.isEmpty(nickName)) {
            nickName = UserInfoUtil.getInstance().getUserName();
        }
        mTvName.setText(nickName);
        //群组名;
        mTvVip.setText(AppConstant.VIP_TYPE.nameOf(response.getGroupId()));
        //好友Id;
        mTvFriendId.setText(getString(R.string.label_mine_friend_id, response.getQuCode()));
        //生成二维码图片;
        String id = String.valueOf(response.getId());
        // An empty or "0" id falls back to the locally stored user id for the QR payload.
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) {
            id = UserInfoUtil.getInstance().getUserId();
        }
        // The random code and the friend code go into the payload together with the id.
        createQRCode(id, response.getQrRandomCode(), response.getQuCode());
        // The loading indicator is hidden only after the QR bitmap has been set.
        hideDefaultLoading();
    }

    /**
     * 生成二维码信息;
     */
    private void createQRCode(String userId, String code, String rCode) {
        //生成二维码信息;
        QRCodeMsgModel qrCodeMsgModel = new QRCodeMsgModel(userId, code, rCode);
        // The three values are serialized to JSON with Gson and appended to a prefix taken from
        // the string resources, so a scanner reads the prefix followed by the JSON.
        String qrMsg = new Gson().toJson(qrCodeMsgModel);
        // The bitmap is generated at the pixel size of dp_270 for the current screen density.
        Bitmap bitmap = QRCodePictureUtil.createQRCodeBitmap(getString(R.string.qu_ma_download_url_tag).concat(qrMsg), getResources().getDimensionPixelSize(R.dimen.dp_270));
        mIvQRCode.setImageBitmap(bitmap);
    }

    @Override
    public void onGetFriendQRCodeFai(ApiException exception) {
        hideDefaultLoading();
        // The page is left after the error toast because there is no code to show.
        showToastFai(exception.getMsg());
        //获取二维码失败,自动退出页面;
        onBackPressed();
    }
}
