/*
 * Sends a bitmap as an image message to a WeChat chat through the shared QM.api client. shareInfo
 * checks that WeChat is installed, wraps the bitmap with a JPEG thumbnail, sets the shared
 * loginOrShare flag and sends the request. init must run first, because the not-installed toast
 * uses the stored context.
 */
package com.renritor.renrenhudong.arouterImpl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.brivitia.catering.arouterInter.IShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;

@Route(path = "/quma/ShareImpl")
public class ShareImpl implements IShare {

    private Context mContext;

    @Override
    public void shareInfo(Bitmap bitmap) {
        if(!QM.api.isWXAppInstalled()) {
            Toasty.warning(mContext,"您的手机尚未安装微信,请安装后再登录").show();
            return;
        }
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = wxImageObject;
        //缩略图数据是一个byte数组
        message.thumbData = bitmap2ByteArray(Bitmap.createScaledBitmap(bitmap,120,150,true));
        // The shared static flag is set before sendReq, so it already holds 2 when the request
        // goes out.
        ConstantsUtil.loginOrShare = 2;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = message;
        //分享的类型可以是朋友圈,朋友,微信收藏
        req.scene = SendMessageToWX.Req.WXSceneSession;
        QM.api.sendReq(req);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Encodes the whole bitmap at JPEG quality 100 into memory, so the byte count grows with the
     * scaled size.
     */
    private byte[] bitmap2ByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
        return stream.toByteArray();
    }
}
