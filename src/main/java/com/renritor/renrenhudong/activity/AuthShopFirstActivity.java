/*
 * Shows a QR code for the shop id passed in the launching intent and lets the user continue to
 * AuthShopActivity with that same id. onCreate sets the layout and then calls initView itself.
 * initView reads the "shopId" extra and draws it as a 268x268 QR bitmap into ivCode. Because of
 * that, the views must already be bound by findViewById before initView runs. The Next button
 * forwards the same shopId to AuthShopActivity, and Back closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * @desc 第一次申请认证店铺的时候从但前页面跳转到然后到认证店铺界面
 */
public class AuthShopFirstActivity extends BaseAty {

    private MyToolBar myToolBar;
    private ImageView ivCode;
    private Button btnNext;

    private int width, height;
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auth_shop_first);
        initView();
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        ivCode = findViewById(R.id.ivCode);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void initListener() {
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, which still becomes the non-empty string "0", so a QR code is
        // drawn even then.
        shopId = getIntent().getIntExtra("shopId",0);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 15 becomes
        // "15".
        createQRcodeImage(shopId + "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The right toolbar text also has a listener, but it has no case here, so only
            // super.onClick sees its clicks.
            case R.id.btnBack :     // 返回
                finish();
                break;
            case R.id.btnNext :     // 点击下一步跳转认证界面
                Intent intent = new Intent(this,AuthShopActivity.class);        //跳转认证店铺
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
        }
    }

    /**
     * @param content 参数
     * @Description
     * 创建二维码图片
     */
    public void createQRcodeImage(String content){
        // The width and height are stored in fields and kept equal so the code is square; the
        // pixel loop and the bitmap both reuse them.
        width = 268; // 宽高设置为一样
        height = 268;
        try {
            // Empty content returns early, and ivCode keeps whatever image it had before.
            if(StringUtils.isEmpty(content))  // 如果参数为空台直接过滤出去
                return;
            // 生成的二维码图片的格式，使用UTF-8编码
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes inside the code.
            hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
            //实例化一个矩阵转换器
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // encode can throw WriterException, which the catch below handles; the loops then read
            // width by height cells of the matrix.
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height,hints);
            //定义数组长度为矩阵界面
            int[] rawPixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // bitMatrix.get takes (x, y), so j is the column and i is the row; the
                    // row-major index for j=5, i=2 is 268*2+5=541.
                    if (bitMatrix.get(j, i)) {
                        // Set modules become opaque black and all other cells opaque white.
                        rawPixels[width * i + j] = 0xff000000;
                    } else
                        rawPixels[width * i + j] = 0xffffffff;
                }
            }

            //创建一个bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            // The stride equals width because the rows are packed back to back in rawPixels.
            bitmap.setPixels(rawPixels, 0, width, 0, 0, width, height);
            ivCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding error the trace is only printed, so ivCode is left without a new
            // image.
            e.printStackTrace();
        }
    }

}
