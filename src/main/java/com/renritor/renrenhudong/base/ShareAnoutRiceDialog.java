/*
 * Shows a full-width share sheet docked to the bottom of the screen with two actions: sending the
 * link to a WeChat chat, or copying it to the clipboard. The constructor stores the page title,
 * link, icon and description and fills a list of option keys chosen by the isWx flag. onCreate
 * inflates the layout and attaches the click handlers. Each handler closes the dialog after it
 * acts. Sharing goes through the app-wide WeChat API held in QM, and it sets a shared flag in
 * ConstantsUtil before the request is sent.
 */
package com.renritor.renrenhudong.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.BitmapUtil;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.ToastAboutRiceUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareAnoutRiceDialog extends Dialog {

    private Activity context;
    private ArrayList<String> list = null;
    private String title = null, link = null, icon = null, desc = null;
    private Bitmap bitmap = null;

    /**
     * Nothing in the constructor reads the text fields, so assigning them after the option list is
     * built has no effect on the result. isWx true gives five keys, with "friends" between
     * "wechat" and "copy". isWx false gives four keys.
     */
    public ShareAnoutRiceDialog(@NonNull Activity context, String title, String link, String icon, String desc,boolean isWx) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        if (isWx){
            initAppData();
        }else {
            initAppData1();
        }
        this.title = title;
        this.link = link;
        this.icon = icon;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shareaboutrice);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, since the factor is 1.
        lp.width = displayMetrics.widthPixels * 1;
        window.setAttributes(lp);
        // Bottom gravity, together with the full width, makes the dialog sit as a sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);

        TextView tvTitle = findViewById(R.id.tvTitle);
        Button btnCancel = findViewById(R.id.btnCancel);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The grid places four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        LinearLayout ll_close = findViewById(R.id.ll_close);
        LinearLayout rl_wechat = findViewById(R.id.rl_wechat);
        LinearLayout rl_cope = findViewById(R.id.rl_cope);
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message goes to a single chat (the session scene). If WeChat is missing,
                // share only shows a warning and returns, but the dialog is still dismissed here.
                share(SendMessageToWX.Req.WXSceneSession);
                dismiss();
            }
        });
        rl_cope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the raw link string is copied. Title and description are not included.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(link);
                dismiss();
                // The confirmation toast uses the centered toast layout and is shown after the
                // dialog has been dismissed.
                ToastAboutRiceUtil toastAboutRiceUtil = new ToastAboutRiceUtil(context, R.layout.toast_center, "已复制");
                toastAboutRiceUtil.show();
            }
        });
        tvTitle.setText("分享到");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Builds four keys: an empty string, "wechat", "copy" and another empty string. The empty
     * entries pad both ends of the list.
     */
    private void initAppData1(){
        list = new ArrayList<>();
        list.add("");
        list.add("wechat");
        list.add("copy");
        list.add("");
    }

    /**
     * Builds five keys, with the same empty padding at each end around "wechat", "friends" and
     * "copy".
     */
    private void initAppData() {
        list = new ArrayList<>();
        list.add("");
        list.add("wechat");
        list.add("friends");
        list.add("copy");
        list.add("");
    }


    // type is the WeChat scene to send the web page to
    private void share(int type) {
        // This check runs before any message objects are built, so nothing is sent when the WeChat
        // app is not installed.
        if (!QM.api.isWXAppInstalled()) {
            ToastUtil.warning("您手机尚未安装微信，请安装后再登录");
            return;
        }
        // The shared item is a web page whose URL is the stored link. A null link is passed
        // through as is.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        // The description is the one passed to the constructor.
        msg.description = desc;

        // The thumbnail always comes from the bundled share image resource. The drawable is
        // converted to a Bitmap because setThumbImage takes a bitmap.
        Drawable shareBitmapDrawable = context.getResources().getDrawable(R.mipmap.share_headimg);
        Bitmap shareBitmap = BitmapUtil.drawableToBitamp(shareBitmapDrawable);
        msg.setThumbImage(shareBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = type;
        // The app-wide loginOrShare flag is set to 2 before sendReq, so it already holds the share
        // value when the request leaves the app. Keep this line ahead of the send.
        ConstantsUtil.loginOrShare = 2;
        QM.api.sendReq(req);

    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into an in-memory stream and returns the bytes.
     * The bitmap must not be null.
     */
    private byte[] bitmap2ByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

}
