/*
 * Shows a store's qualification image. initData takes the storeId extra, keeping "0" when the
 * extra is empty, shows the loading indicator and asks the presenter for the info. The presenter
 * replies through onGetInfo with an image URL or through onFailed with a message, and each reply
 * hides the indicator. The URL is drawn with rounded corners and kept in imgs, which a tap on the
 * image passes to ImageActivity under the image_urls extra.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.kf5.sdk.system.ui.ImageActivity;
import com.brivitia.catering.R;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.presenter.QualificationPresenter;
import com.brivitia.catering.view.QualificationView;
import com.brivitia.commonlibrary.util.StringUtils;

import java.util.ArrayList;

/**
 * 商家资质信息
 */
public class StoreQualificationActivity extends BaseMVPActivity<QualificationPresenter> implements View.OnClickListener,QualificationView{

    private ImageView backImage,qualificationImage;
    /**
     * Sent to the presenter when the launching intent has no non-empty storeId extra.
     */
    private String storeId = "0";
    /**
     * Filled only by onGetInfo, so after a failure the viewer opened from onClick gets an empty
     * list.
     */
    private ArrayList<String> imgs;


    @Override
    protected QualificationPresenter createPresenter() {
        return new QualificationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_qualification;
    }

    @Override
    public void initView() {
         ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).init();

        backImage = findViewById(R.id.iv_back);
        qualificationImage = findViewById(R.id.iv_image);

        backImage.setOnClickListener(this);
        qualificationImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created before the request is sent, so onGetInfo always has a list to append to.
        imgs = new ArrayList<>();
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("storeId")))
            this.storeId = getIntent().getStringExtra("storeId");
        showLoading();
        presenter.getQualicationInfo(storeId);
    }

    @Override
    public void onGetInfo(String url) {
        hideLoading();
        imgs.add(url);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(this).load(url).apply(requestOptions).into(qualificationImage);
    }

    @Override
    public void onFailed(String msg) {
        hideLoading();
        showtoast(msg);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // On failure the default picture takes the image's place; it is not added to imgs.
        Glide.with(this).load(R.mipmap.icon_default_150x150).apply(requestOptions).into(qualificationImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            finish();
        }else if (v.getId() == R.id.iv_image){
            Intent intent = new Intent(context, ImageActivity.class);
            intent.putStringArrayListExtra("image_urls", imgs);
            intent.putExtra("hideIndicater", "0");
            startActivity(intent);
        }
    }
}
