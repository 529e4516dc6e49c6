/*
 * Shows a prepared share text and puts it on the clipboard as soon as the dialog is created. It
 * also caches the text in ACache under "qu_keyword", prefixed with the current user id. A long
 * press on the text copies it again. The WeChat icon sends the same text as a WeChat text message
 * to a chat session through the shared QM.api instance. The close icon and touches outside dismiss
 * the dialog.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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

public class QuWordMakeDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    private Activity context;
    private TextView tvContent;
    private ImageView ivWechat;
    private ImageView ivClose;
    /**
     * Text supplied by the caller; it is shown in tvContent, and that view's text is then the
     * source for copying and sharing.
     */
    private String content;


    public QuWordMakeDialog(Activity context, String content) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qu_word_make);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tvContent = findViewById(R.id.tvContent);
        ivWechat = findViewById(R.id.ivWechat);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        tvContent.setOnLongClickListener(this);



        // The text must be set before the clipboard copy below, because that copy reads it back
        // from tvContent.
        tvContent.setText(content);

        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(tvContent.getText());
        // The cached value has the form "userId:content"; for user id 42 and content "abc" it is
        // "42:abc". A later call overwrites the previous entry.
        ACache.get(context).put("qu_keyword",UserUtil.getUserId()+":"+content);
        ToastUtil.info("已复制");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.ivWechat:
                share();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(tvContent.getText());
        ToastUtil.info("已复制");
        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view can still run after the copy.
        return false;
    }


    private void share() {
        // The installed check runs first, so no request is built when WeChat is missing.
        if (!QM.api.isWXAppInstalled()) {
            ToastUtil.info("您手机尚未安装微信，请安装后再登录");
            return;
        }

        WXTextObject wxTextObject = new WXTextObject();
        // The message body is the text shown in the dialog, the same text that was copied on
        // creation.
        wxTextObject.text = (String) tvContent.getText();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject =wxTextObject;
        msg.description = "趣码-好友代付";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text";
        req.message = msg;
        // WXSceneSession targets a single chat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送给好友

        // The flag is set before sendReq, so whatever reads it while handling WeChat's reply
        // already sees 2.
        ConstantsUtil.loginOrShare = 2;//判断是分享还是登录  分享是2
        QM.api.sendReq(req);
    }
}
