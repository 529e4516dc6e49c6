/*
 * Shows a group's name, its avatar and a QR code built from the group's details, and can save the
 * screen as an image. initData reads the group's QR info parcel and member count from the intent,
 * and initView then fills in the name, the avatar (in both the large and the small image view) and
 * the QR bitmap. The QR content is a string-resource prefix followed by Gson JSON of the group id,
 * name, avatar and member count. The more menu has one item, which captures the activity as a
 * bitmap and saves it as a timestamped JPEG.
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
import com.brivitia.chat.model.GroupQRCodeMsgModel;
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.chat.util.QRCodePictureUtil;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.dialog.BottomListDialog;
import com.brivitia.commonlibrary.util.BitmapUtil;
import com.brivitia.commonlibrary.util.FileUtil;

import java.io.File;

public class GroupQRCodeShowActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener {

    /**
     * Intent keys shared by startActivity and initData.
     */
    private static final String EXTRA_GROUP_INFO = "group_info";
    private static final String EXTRA_USER_COUNT = "user_count";

    /**
     * Set in initData and read without a null check in initView and createQRCode, so the screen
     * must be started with a non-null bean.
     */
    private GetMyGroupDetailInfoResponse.QrCodeInfoBean mQrCodeInfo;
    /**
     * Falls back to 0 when the extra is missing, and that 0 is then written into the QR payload.
     */
    private int                                         mGroupCount;
    private ImageView                                   mIvQrCode;
    private RelativeLayout                              mRlHeader;
    /**
     * Looked up in initData, not initView. setHeaderPhoto in initView writes into it, and initView
     * also reads mQrCodeInfo, so initData has to run before initView.
     */
    private RoundedImageView mRivSmallHeadPhoto;
    private RoundedImageView                            mRivHeaderPhoto;

    public static void startActivity(Context context, GetMyGroupDetailInfoResponse.QrCodeInfoBean qrCodeMsgModel, int groupUserCount) {
        Intent intent = new Intent(context, GroupQRCodeShowActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, qrCodeMsgModel);
        intent.putExtra(EXTRA_USER_COUNT, groupUserCount);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_group_qr_code_show_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The bean travels as a Parcelable extra.
        mQrCodeInfo = intent.getParcelableExtra(EXTRA_GROUP_INFO);
        mGroupCount = intent.getIntExtra(EXTRA_USER_COUNT, 0);
        mRivSmallHeadPhoto = (RoundedImageView) $(R.id.iv_small_header_photo);
    }

    @Override
    public void initView() {
        mRlHeader = (RelativeLayout) $(R.id.rl_header);
        mRivHeaderPhoto = (RoundedImageView) $(R.id.iv_header_photo);
        mIvQrCode = (ImageView) $(R.id.iv_qr_code_show);

        TextView tvName = (TextView) $(R.id.tv_name);
        tvName.setText(mQrCodeInfo.getGroupName());

        //设置头像
        setHeaderPhoto(mQrCodeInfo.getGroupAvatar());

        //生成二维码
        createQRCode();

        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_more).setOnClickListener(this);
    }

    private void setHeaderPhoto(String photoUrl) {
        // A null or empty URL loads the default drawable into both avatar views, so the two always
        // show the same image.
        if (TextUtils.isEmpty(photoUrl)) {
            Glide.with(this)
                 .load(R.drawable.icon_default_user_photo)
                 .into(mRivHeaderPhoto);
            Glide.with(this)
                 .load(R.drawable.icon_default_user_photo)
                 .into(mRivSmallHeadPhoto);
        } else {
            Glide.with(this)
                 .load(photoUrl)
                 .into(mRivHeaderPhoto);
            Glide.with(this)
                 .load(photoUrl)
                 .into(mRivSmallHeadPhoto);
        }
    }

    private void createQRCode() {
        // The group fields and member count are bundled into a model so Gson can turn them into a
        // single JSON string for the code.
        GroupQRCodeMsgModel model = new GroupQRCodeMsgModel(mQrCodeInfo.getGroupId(), mQrCodeInfo.getGroupName(), mQrCodeInfo.getGroupAvatar(),
                                                            mGroupCount);
        String content = new Gson().toJson(model);

        // The bitmap edge is the dp_270 dimension converted to pixels, and the encoded text is the
        // prefix string directly followed by the JSON.
        Bitmap qrCodeBitmap = QRCodePictureUtil.createQRCodeBitmap(getString(R.string.qu_ma_download_url_tag) + content,
                                                                   getResources().getDimensionPixelSize(R.dimen.dp_270));
        mIvQrCode.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; no extra cleanup happens here.
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_more) {
            clickMore();
        }
    }

    private void clickMore() {
        new BottomListDialog.Builder()
                .addItem(getString(R.string.save_phone))
                .addItemClickListener(new BottomListDialog.BottomListDialogItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Each save gets a new name under the "chat_cache" root, e.g.
                        // ".../1700000000000.jpg", built from the current time in milliseconds.
                        File rootDirPath = FileUtil.getRootFileCacheDir(GroupQRCodeShowActivity.this, "chat_cache");
                        // Position is ignored because the dialog has a single item. The header
                        // layout's height is passed to the capture helper along with the activity.
                        Bitmap bitmapFromActivity = BitmapUtil.getBitmapFromActivity(GroupQRCodeShowActivity.this, mRlHeader.getHeight());
                        BitmapUtil.saveBitmap2Gallery(GroupQRCodeShowActivity.this, bitmapFromActivity,
                                                      rootDirPath.getPath() + "/" + System.currentTimeMillis() + ".jpg");

                        // The success toast follows the save call; no return value from it is
                        // checked here.
                        showToastSuc(getString(R.string.save_phone_suc));
                    }
                })
                .builder(this)
                .show();
    }
}
