/*
 * Shows a code text in a transparent centered dialog, copies it to the clipboard as the dialog is
 * created and caches it per user under qu_keypasswords. The WeChat icon sends the shown text as a
 * text message to a chat session and then closes the dialog; the close icon just closes it; a long
 * press on the text copies it again.
 */
package com.renritor.renrenhudong.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

public class QuPasswordsDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    private TextView tvContent;
    private ImageView ivWechat, ivClose;
    /**
     * Held as an Activity because the clipboard service and the cache are both looked up through
     * it.
     */
    private Activity context;

    private String content;

    public QuPasswordsDialog(Activity context, String content) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qu_word_make);

        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvContent = findViewById(R.id.tvContent);
        ivWechat = findViewById(R.id.ivWechat);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        tvContent.setOnLongClickListener(this);
        tvContent.setText(content);


        // The copy reads back from tvContent, so setText must come first; the cached value is user
        // id, colon, content, e.g. 42:abc for user 42 and content abc.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(tvContent.getText());
        ACache.get(context).put("qu_keypasswords", UserUtil.getUserId() + ":" + content);
        ToastUtil.info("已复制");
        dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.ivWechat:
                //分享给朋友
                share();
                dismiss();
                break;
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onLongClick(View view) {

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(tvContent.getText());
        ToastUtil.info("已复制");
        // Returning false leaves the long press unconsumed, so default long-press handling can
        // still run after the copy.
        return false;
    }

    /**
     * 分享
     */
    private void share() {

        // Without WeChat installed only a toast is shown and no request is built or sent.
        if (!QM.api.isWXAppInstalled()) {
            ToastUtil.info("您手机尚未安装微信，请安装后再登录");
            return;
        }
        WXTextObject textObj = new WXTextObject();
        // Sends the text currently displayed, which onCreate set from content.
        textObj.text = (String) tvContent.getText();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "趣码-商品分享";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Set before sendReq so the shared static flag already reads 2 when the request leaves the
        // app.
        ConstantsUtil.loginOrShare = 2;
        QM.api.sendReq(req);
    }


}
