/*
 * Builds a shop share card showing an avatar, a QR code, a shop picture, name, address,
 * recommendation and a member-discount line. The setters write straight into views that onCreate
 * looks up, so they must be called after the dialog has been created; before that the view fields
 * are null. The save and share buttons hand picLayout to a SavePicListener, while copy just
 * notifies it. Each button does nothing while no listener is set.
 */
package com.brivitia.catering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivitia.catering.R;
import com.brivitia.commonlibrary.util.NumberUtil;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 分享提示框
 */
public class ShareHintDialog extends Dialog {
    private ImageView photoImg, qCodeImg,shopImg;
    private TextView remcommendText, shopNameText, addressText, member_favourable_text;
    private Context context;
    private Button saveBtn,copyBtn,wxBtn;
    /**
     * Each click handler reads this field when clicked, so the listener may be set or replaced at
     * any time.
     */
    private SavePicListener savePicListener;

    public SavePicListener getSavePicListener() {
        return savePicListener;
    }

    public void setSavePicListener(SavePicListener savePicListener) {
        this.savePicListener = savePicListener;
    }

    public ShareHintDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.share_layout);
        photoImg = findViewById(R.id.photoImg);
        qCodeImg = findViewById(R.id.qCodeImg);
        shopImg = findViewById(R.id.shopImg);
        remcommendText = findViewById(R.id.remcommendText);
        shopNameText = findViewById(R.id.shopNameText);
        addressText = findViewById(R.id.addressText);
        member_favourable_text = findViewById(R.id.member_favourable_text);
        saveBtn = findViewById(R.id.saveBtn);
        copyBtn = findViewById(R.id.copyBtn);
        wxBtn = findViewById(R.id.wxBtn);
        // Declared final so the click handlers can capture it. This is the view given to the save
        // and share callbacks.
        final RelativeLayout picLayout= findViewById(R.id.picLayout);

        findViewById(R.id.closeDialogIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePicListener==null) return;
                savePicListener.copyCallBack();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePicListener==null) return;
                savePicListener.saveCallBack(picLayout);
            }
        });
        wxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePicListener==null) return;
                savePicListener.shareCallBack(picLayout);
            }
        });
    }

    /**
     * Loads the avatar cropped to a circle, with a default image shown while it loads.
     */
    public void setPhotoImg( String picUri) {
        ((RequestBuilder) Glide.with(context).load(picUri)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.icon_default_150x150))
                .into(photoImg);
    }

    public void setqCodeImg( String content) {
        // Encodes content as a 400 by 400 QR bitmap, passing the decoded mipmap as its logo. The
        // icon is decoded again on each call.
        Bitmap qrcodeBitMap = CodeCreator.createQRCode(content,400,400,BitmapFactory.decodeResource(context.getResources(), R.mipmap.quma_icon));
        qCodeImg.setImageBitmap(qrcodeBitMap);
    }
    public void setRemcommendText(String remcommendTextStr) {
        remcommendTextStr=remcommendTextStr==null?"":remcommendTextStr;
        remcommendText.setText(remcommendTextStr);
    }
    public void setShopNameText(String shopNameTextStr) {
        shopNameTextStr=shopNameTextStr==null?"":shopNameTextStr;
        // Two-character backslash-n sequences become real line breaks before trimming, so "A\\nB "
        // shows as two lines, A and B.
        shopNameText.setText(shopNameTextStr.replace("\\n","\n").trim());
    }
    /**
     * If discount lies outside the open range 0 to 10, vipDiscount is printed raw: discount 0 and
     * vip 8.5 give the 8.5 text. If discount is in range but vipDiscount is not, a generic line
     * without a number is shown. Only when both lie in range is discount itself shown, formatted
     * by NumberUtil.
     */
    public void setDiscountText(float discount,double vipDiscount) {
        if (discount <= 0 || discount >= 10) {
            member_favourable_text.setText("黑金会员专享"+vipDiscount+"折优惠");
        } else {
            if (vipDiscount <= 0 || vipDiscount >= 10) {
                member_favourable_text.setText("黑金会员专享优惠");
            } else {
                member_favourable_text.setText("黑金会员限时" + NumberUtil.formatPriceInt(discount) + "折优惠");
            }
        }
    }

    public void setAddressText(String addressTextStr) {
        addressTextStr=addressTextStr==null?"":addressTextStr;
        addressText.setText(addressTextStr);
    }

    public void setShopImg( String picUri) {
        // Rounds the shop picture's corners by 20 px. Unlike setPhotoImg, it shows no placeholder.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(context).load(picUri).apply(requestOptions).into(shopImg);
    }

    /**
     * Lets the host act on the card: save and share receive picLayout, while copy gets no view.
     */
    public interface SavePicListener{
        void saveCallBack(View view);
        void shareCallBack(View view);
        void copyCallBack();
    }
}
