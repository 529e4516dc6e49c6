/*
 * Collects a chat profile (photo, nickname, ID, sex, place and signature) and submits it through
 * FillChatUserInfoPresenter. It runs either as a first fill or, when started with the modify flag,
 * as an edit of a profile loaded from the server. Each field row opens a dialog or another screen,
 * and onActivityResult writes the returned value into the matching TextView. Those TextViews and
 * mPhotoPath are the shared state that setCommitStatus checks and packingData reads. Submitting
 * uploads a local photo first and then sends the fields; on success the token and user model are
 * saved, given to RongIM and returned to the caller.
 */
package com.brivitia.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitia.chat.R;
import com.brivitia.chat.iview.IFillChatUserInfoView;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.LocationModel;
import com.brivitia.chat.model.response.UploadHeadPhotoResponse;
import com.brivitia.chat.presenter.FillChatUserInfoPresenter;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.AppConstant;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.dialog.BottomListDialog;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class FillChatUserInfoMainActivity extends BaseMvpActivity<FillChatUserInfoPresenter> implements View.OnClickListener,IFillChatUserInfoView {

    /**
     * Request codes 1000 to 1005 tag each screen this activity starts, and onActivityResult routes
     * each result by them, so they must stay distinct.
     */
    private static final int REQUEST_TO_CAMERA = 1000;
    private static final int REQUEST_TAKE_PHOTO_ALBUM = 1001;
    private static final int REQUEST_NAME_ID = 1002;
    private static final int REQUEST_QU_ID = 1003;
    private static final int REQUEST_ADDRESS = 1004;
    private static final int REQUEST_PERSONAL_SIGN = 1005;

    private static final String EXTRA_IS_MODIFY = "isModify";
    public static final String EXTRA_TOKEN = "token";

    private RoundedImageView mRIvPhoto;
    private TextView mTvName;
    private TextView mTvQuId;
    private TextView mTvSex;
    private TextView mTvPersonalSign;
    private TextView mTvCommit;
    private RelativeLayout mRlTip;

    /**
     * Holds a local file path after a pick, or a network URL once loaded from the server or
     * uploaded; setCommitStatus requires it to be non-empty.
     */
    private String mPhotoPath;
    private TextView mTvAddress;

    /**
     * 是否是修改
     */
    private boolean isModify;

    //自动定位得到的地址
    private LocationModel mAutomaticLocationModel;
    //手动修改的地址
    private LocationModel mManualLocationModel;

    /**
     * Starts the screen in modify mode, which locks the ID row and loads the current profile; it
     * uses startActivity, so the result set on success reaches no requester.
     */
    public static void startActivityWithModify(Context context) {
        Intent intent = new Intent(context, FillChatUserInfoMainActivity.class);
        intent.putExtra(EXTRA_IS_MODIFY, true);
        context.startActivity(intent);
    }

    /**
     * Fragment跳转
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        // Starts first-fill mode; the fragment receives RESULT_OK with EXTRA_TOKEN after a
        // successful submit.
        Intent intent = new Intent(fragment.getContext(), FillChatUserInfoMainActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected FillChatUserInfoPresenter createPresenter() {
        return new FillChatUserInfoPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fill_chat_user_main_layout;
    }

    @Override
    public void initData() {
        isModify = getIntent().getBooleanExtra(EXTRA_IS_MODIFY, false);
        //获取自动定位到的地址信息
        mAutomaticLocationModel = ChatSPUtils.getLocationInfo(this,
                UserInfoUtil.getInstance().getUserId());
        if (null != mAutomaticLocationModel) {
            // The manual location starts as a separate copy of the auto-located one, so submitting
            // without picking a place still sends the auto-located city code and name.
            mManualLocationModel = new LocationModel(mAutomaticLocationModel.getProvinceName(),
                    mAutomaticLocationModel.getCityName(), mAutomaticLocationModel.getCityCode());
        }
    }

    @Override
    public void initView() {
        mTvCommit = $(R.id.tv_commit);
        mRlTip = $(R.id.rl_tip);
        mRIvPhoto = $(R.id.riv_photo);
        mTvName = $(R.id.tv_name);
        mTvQuId = $(R.id.tv_qu_id);
        mTvSex = $(R.id.tv_sex);
        mTvAddress = $(R.id.tv_address);
        mTvPersonalSign = $(R.id.tv_personal_sign);

        LinearLayout llQuId = $(R.id.ll_qu_id);
        final Resources resources = getResources();
        // In modify mode the ID row is greyed and disabled, so it ignores taps and the ID cannot
        // be changed there.
        llQuId.setBackgroundColor(resources.getColor(isModify ? R.color.gray : R.color.white));
        llQuId.setEnabled(!isModify);
        TextView tvQuTitle = $(R.id.tv_qu_id_title);
        tvQuTitle.setTextColor(resources.getColor(isModify ? R.color.fill_chat_user_info_text_tip_color :
                R.color.fill_chat_user_info_text_color));
        // The ID text starts as the bare tag, which setCommitStatus strips to an empty string,
        // keeping commit off until an ID is chosen.
        mTvQuId.setText(R.string.qu_id_tag);

        // Commit stays disabled until setCommitStatus sees a name, an ID and a photo.
        mTvCommit.setEnabled(false);
        mTvCommit.setOnClickListener(this);

        setAddress(mAutomaticLocationModel);

        $(R.id.iv_tip_delete).setOnClickListener(this);
        $(R.id.rl_photo).setOnClickListener(this);
        $(R.id.ll_name).setOnClickListener(this);
        llQuId.setOnClickListener(this);
        $(R.id.ll_sex).setOnClickListener(this);
        $(R.id.ll_address).setOnClickListener(this);
        $(R.id.ll_personal_sign).setOnClickListener(this);

        Boolean hiddenTip = ChatSPUtils
                .getHiddenFillInfoTip(this, UserInfoUtil.getInstance().getUserId());
        // Only a stored true hides the tip; null, when the user never dismissed it, or false shows
        // it.
        mRlTip.setVisibility(null != hiddenTip && hiddenTip ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置地址显示内容
     */
    private void setAddress(LocationModel locationModel) {
        if (null == locationModel) {
            return;
        }
        String provinceName = locationModel.getProvinceName();
        String cityName = locationModel.getCityName();
        //当是直辖市的时候只需要显示一个数据就行了
        if (TextUtils.equals(provinceName, cityName)) {
            mTvAddress.setText(provinceName);
        } else {
            // Different names are joined with no separator, e.g. province "A" and city "B" show as
            // "AB".
            mTvAddress.setText(provinceName.concat(cityName));
        }
    }

    @Override
    public void initEvent() {
        // Only modify mode loads the existing profile; the presenter answers through
        // onGetChatUserInfoSuc or onGetChatUserInfoFai.
        if (isModify) {
            //获取用户聊天信息
            mPresenter.getChatUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_tip_delete) {
            clickShowTip();
        } else if (id == R.id.rl_photo) {
            clickPhoto();
        } else if (id == R.id.ll_name) {
            clickName();
        } else if (id == R.id.ll_qu_id) {
            clickQuId();
        } else if (id == R.id.ll_sex) {
            clickSex();
        } else if (id == R.id.ll_address) {
            clickAddress();
        } else if (id == R.id.ll_personal_sign) {
            clickPersonalSign();
        } else if (id == R.id.tv_commit) {
            clickCommit();
        }
    }

    /**
     * 点击showTip
     */
    private void clickShowTip() {
        mRlTip.setVisibility(View.GONE);
        //保存记录，记录下该用户已经不需要显示tip了
        ChatSPUtils.saveHiddenFillInfoTip(this,
                UserInfoUtil.getInstance().getUserId(), true);
    }

    /**
     * 点击头像
     */
    private void clickPhoto() {
        new BottomListDialog.Builder()
                .addItem(getString(R.string.take_photo))
                .addItem(getString(R.string.take_album))
                .addItemClickListener(pos -> {
                    // Position 0 is the first item added, the camera; any other position opens the
                    // album picker.
                    if (0 == pos) {
                        //拍照
                        ISCameraConfig config = new ISCameraConfig.Builder()
                                .needCrop(true)
                                .cropSize(1, 1, 200, 200)
                                .build();
                        ISNav.getInstance().toCameraActivity(this, config, REQUEST_TO_CAMERA);
                    } else {
                        // The album picker allows a single image and uses the same crop settings
                        // as the camera path, so onActivityResult can take the first entry of its
                        // result list.
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(false)
                                .rememberSelected(false)
                                .btnBgColor(getResources().getColor(R.color.base_red))
                                .btnTextColor(Color.WHITE)
                                .statusBarColor(getResources().getColor(R.color.base_red))
                                .title(getString(R.string.picture))
                                .titleColor(Color.WHITE)
                                .titleBgColor(getResources().getColor(R.color.base_red))
                                .cropSize(1, 1, 200, 200)
                                .needCrop(true)
                                .needCamera(true)
                                .maxNum(1)
                                .build();
                        // 跳转到图片选择器
                        ISNav.getInstance().toListActivity(this, config, REQUEST_TAKE_PHOTO_ALBUM);
                    }
                })
                .builder(this)
                .show();
    }

    /**
     * 点击名称
     */
    private void clickName() {
        String name = mTvName.getText().toString();
        String title = getString(R.string.set_user_name);
        // Caps the nickname at 10 characters in the editor screen.
        final int maxTextSize = 10;
        SetContentActivity.startActivityForResult(this, name, title, maxTextSize, REQUEST_NAME_ID);
    }

    /**
     * 点击ID
     */
    private void clickQuId() {
        String quId = mTvQuId.getText().toString();
        String quIdTag = getString(R.string.qu_id_tag);
        // Strips the tag prefix so the editor gets just the ID, e.g. the tag followed by 12345
        // gives 12345; a server-loaded value without the prefix passes through unchanged.
        if (quId.contains(quIdTag)) {
            quId = quId.substring(quIdTag.length());
        }
        String title = getString(R.string.set_qu_id);
        SetInterestNumActivity.startActivityForResult(this, quId, title, REQUEST_QU_ID);
    }

    /**
     * 点击性别
     */
    private void clickSex() {
        new BottomListDialog.Builder()
                .addItem(getString(R.string.sex_man))
                .addItem(getString(R.string.sex_women))
                .addItemClickListener(pos -> {
                    // Sex is written straight into the view for packingData to read; it is not
                    // part of the commit rule, so setCommitStatus is not called.
                    mTvSex.setText(pos == 0 ? R.string.sex_man : R.string.sex_women);
                })
                .builder(this)
                .show();
    }

    /**
     * 点击所在地
     */
    private void clickAddress() {
        // Passes both the auto-located and the current manual location; only a non-null
        // "manualLocation" extra in the result replaces the manual one.
        FillProvinceActivity
                .startActivityForResult(this, mAutomaticLocationModel, mManualLocationModel, REQUEST_ADDRESS);
    }

    /**
     * 修改个性签名
     */
    private void clickPersonalSign() {
        String content = mTvPersonalSign.getText().toString();
        FillPersonalSignActivity.startActivityForResult(this, content, REQUEST_PERSONAL_SIGN);
    }

    /**
     * 点击提交
     */
    private void clickCommit() {
        if (TextUtils.isEmpty(mPhotoPath)) {
            //没有头像时
            packingData("");
        } else {
            // A network URL, either loaded in modify mode or set by an earlier upload, is sent as
            // is; a local path is uploaded first and onUploadHeadPhotoSuc continues with
            // packingData.
            if (URLUtil.isNetworkUrl(mPhotoPath)) {
                //是网络的照片那么直接提交
                packingData(mPhotoPath);
            } else {
                mPresenter.uploadHeadPhoto(mPhotoPath);
            }
        }
    }

    /**
     * 打包数据
     */
    private void packingData(String photoUrl) {
        String name = mTvName.getText().toString().trim();
        // Removes the tag prefix that the ID editor result adds; a server-loaded ID has none and
        // is left as is.
        String quId = mTvQuId.getText().toString().trim().replace(getString(R.string.qu_id_tag), "");
        CharSequence sex = mTvSex.getText();
        // An unset sex or signature is sent as an empty string; SEX_TYPE.value maps the displayed
        // sex text to the value sent.
        String sexStr = !TextUtils.isEmpty(sex) ? sex.toString() : "";
        CharSequence sign = mTvPersonalSign.getText();
        String personSignStr = !TextUtils.isEmpty(sign) ? sign.toString() : "";

        String cityName;
        // Area stays -1 with an empty city name when there is no manual location or it has no city
        // code; otherwise the code string is parsed, e.g. "123" gives areaId 123.
        long areaId = -1;
        if (null != mManualLocationModel
                && !TextUtils.isEmpty(mManualLocationModel.getCityCode())) {
            areaId = Long.parseLong(mManualLocationModel.getCityCode());
            cityName = mManualLocationModel.getCityName();
        } else {
            cityName = "";
        }
        mPresenter.fillChatUserInfo(name, quId, photoUrl,
                AppConstant.SEX_TYPE.value(sexStr),
                areaId, cityName, personSignStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, leaving every field unchanged.
        if (RESULT_OK != resultCode || data == null) return;
        if (REQUEST_TO_CAMERA == requestCode) {
            // The image libraries return under the "result" key: the camera gives one path string,
            // the album a list.
            mPhotoPath = data.getStringExtra("result");
            Glide.with(this).load(mPhotoPath).into(mRIvPhoto);
            setCommitStatus();
        } else if (REQUEST_TAKE_PHOTO_ALBUM == requestCode) {
            ArrayList<String> images = data.getStringArrayListExtra("result");
            mPhotoPath = images.get(0);
            Glide.with(this).load(mPhotoPath).into(mRIvPhoto);
            setCommitStatus();
        } else if (REQUEST_NAME_ID == requestCode || REQUEST_QU_ID == requestCode) {
            String content = data.getStringExtra("content");
            if (REQUEST_NAME_ID == requestCode) {
                mTvName.setText(content);
            } else {
                // The ID is stored with the tag prefix. clickQuId, setCommitStatus and packingData
                // strip it off again.
                mTvQuId.setText(getString(R.string.qu_id_tag_content, content));
            }
            // Name and ID feed the commit rule, so it is rechecked here; the signature branch
            // below skips the check because the signature is optional.
            setCommitStatus();
        } else if (REQUEST_PERSONAL_SIGN == requestCode) {
            String content = data.getStringExtra(FillPersonalSignActivity.EXTRA_CONTENT);
            mTvPersonalSign.setText(content);
        } else if (REQUEST_ADDRESS == requestCode) {
            LocationModel locationModel = data.getParcelableExtra("manualLocation");

            if (null != locationModel) {
                //地址不为空的时候那么应该以手动编辑的为准
                mManualLocationModel = locationModel;
                setAddress(mManualLocationModel);
            }
        }
    }

    /**
     * Enables commit only when the name, the ID without its tag prefix and the photo path are all
     * non-empty; an ID text equal to the bare tag counts as empty.
     */
    private void setCommitStatus() {
        String quId = mTvQuId.getText().toString();
        String quIdTag = getString(R.string.qu_id_tag);
        if (quId.contains(quIdTag)) {
            quId = quId.substring(quIdTag.length());
        }
        //头像不能为空
        mTvCommit.setEnabled(!TextUtils.isEmpty(mTvName.getText())
                && !TextUtils.isEmpty(quId) && !TextUtils.isEmpty(mPhotoPath));
    }

    @Override
    public void onFillChatUserInfoStart() {
        // The loading shown here is hidden again by each success and failure callback.
        showDefaultLoading();
    }

    @Override
    public void onUploadHeadPhotoSuc(UploadHeadPhotoResponse response) {
        // Replacing the local path with the uploaded link means a retry after a failed submit
        // sends the link directly instead of uploading again.
        mPhotoPath = response.getLink();
        //头像上传成功后上传其他的资料
        packingData(mPhotoPath);
    }

    @Override
    public void onFillChatUserInfoSuc(String token, ChatUserModel model) {
        hideDefaultLoading();

        String userId = UserInfoUtil.getInstance().getUserId();
        ChatLoginModel chatLoginModel = ChatSPUtils
                .getChatLoginInfo(this, userId);
        // Creates login info when none is stored, then overwrites only its token and user model,
        // keeping any other stored fields.
        if (null == chatLoginModel) {
            chatLoginModel = new ChatLoginModel();
        }
        chatLoginModel.setToken(token);
        chatLoginModel.setChatUserModel(model);

        // RongIM gets the new nickname and portrait both as the current user and as a cache
        // refresh, so chat views show the updated profile.
        UserInfo userInfo = new UserInfo(userId, model.getNickName(), Uri.parse(model.getPortrait()));
        //设置当前用户的用户信息
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        //融云刷新用户信息
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        ChatSPUtils.saveChatLoginInfo(this, userId, chatLoginModel);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOKEN, token);
        // Returns the token to a caller that used startActivityForResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetChatUserInfoSuc(ChatUserModel model) {
        hideDefaultLoading();
        mPhotoPath = model.getPortrait();
        Glide.with(this).load(mPhotoPath).into(mRIvPhoto);
        mTvName.setText(model.getNickName());
        // The server ID is shown without the tag prefix; setCommitStatus, clickQuId and
        // packingData accept both forms.
        mTvQuId.setText(model.getQuCode());
        mTvSex.setText(AppConstant.SEX_TYPE.nameOf(model.getSex()));
        // The loaded area becomes the manual location with an empty province and the area id as
        // city code, so resubmitting without changes sends the same area.
        mManualLocationModel = new LocationModel("", model.getAreaName(), String.valueOf(model.getAreaId()));
        mTvAddress.setText(model.getAreaName());
        mTvPersonalSign.setText(model.getPersonSignature());
        setCommitStatus();
    }

    @Override
    public void onGetChatUserInfoFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
        // A failed load closes the modify screen, whereas a failed submit below keeps it open for
        // another try.
        finish();
    }

    @Override
    public void onFillChatUserInfoFai(ApiException e) {
        hideDefaultLoading();
        showToastFai(e.getMsg());
    }
}
