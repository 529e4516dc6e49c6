/*
 * Shows a bottom sheet of four actions for a given bitmap: send it as an image to a WeChat chat,
 * save it to local storage, close, or post it to the WeChat timeline. The two send actions build
 * the same WXMediaMessage with a JPEG thumbnail from bitmap2ByteArray and differ only in the
 * scene. Both set ConstantsUtil.loginOrShare to 2 before sending through the shared QM.api. Every
 * action that runs to its end dismisses the dialog.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.ToolsUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PicShareDialog extends Dialog {

    private Context context;
    /**
     * The image to share or save. Both the full image and the scaled thumbnail are made from it.
     */
    private Bitmap bitmap;

    public PicShareDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picshare);

        //设置参数
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        // 95 percent of the screen width, so 1026 pixels on a screen 1080 pixels wide.
        lp.width = (int) (widthScreen * 0.95);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        TextView tv3 = findViewById(R.id.tv3);
        TextView tv4 = findViewById(R.id.tv4);

        //微信好友
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When QM.api reports the app is not installed, a warning is shown and the dialog
                // stays open.
                if (!QM.api.isWXAppInstalled()) {
                    ToastUtil.warning("您手机尚未安装微信，请安装后再登录");
                    return;
                }
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is a fixed 120 by 150 scaled copy, then compressed to JPEG bytes,
                // because the message carries the thumbnail as a byte array.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                msg.thumbData = bitmap2ByteArray(thumbBmp);
                // The shared flag is set to 2 before sending, in both send actions.
                ConstantsUtil.loginOrShare = 2;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = msg;
                // WXSceneSession sends to a chat; the timeline action below differs only by using
                // WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 调用api接口发送数据到微信
                QM.api.sendReq(req);
                PicShareDialog.this.dismiss();
            }
        });

        //保存至本地
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file name is the prefix plus the current time in milliseconds, so saves
                    // made at different moments get different names.
                    ToolsUtil.saveToLocal(context, bitmap, "funcode_" + new Date().getTime());
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.warning("图片保存失败");
                }
                PicShareDialog.this.dismiss();
            }
        });

        // tv3 only closes the dialog.
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicShareDialog.this.dismiss();
            }
        });

        //微信朋友圈
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QM.api.isWXAppInstalled()) {
                    ToastUtil.warning("您手机尚未安装微信，请安装后再登录");
                    return;
                }
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                msg.thumbData = bitmap2ByteArray(thumbBmp);
                ConstantsUtil.loginOrShare = 2;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用api接口发送数据到微信
                QM.api.sendReq(req);
                PicShareDialog.this.dismiss();
            }
        });
    }

    //bitmap转字节数组
    private byte[] bitmap2ByteArray(Bitmap bitmap) {
        // Quality 100 is the highest JPEG setting, and the whole stream is returned as one array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
