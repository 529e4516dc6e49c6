/*
 * Shows a bottom share dialog, 95% of the screen width, with its targets laid out in a four-column
 * grid. The constructor fixes the targets as "wechat", then "friends" when isOwner is true, then
 * "copy". A tap maps the target string either to share() with a scene flag or to copying the link
 * to the clipboard. share() builds a webpage message from the link, title and description, uses a
 * bundled drawable as the thumbnail, and sends it through QM.api.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.adapter.ShareAdapter;
import com.renritor.renrenhudong.listener.OnItemClick;
import com.renritor.renrenhudong.util.BitmapUtil;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 彈窗分享
 */
public class ShareDialog extends Dialog {

    private Activity context;
    private ArrayList<String> list = null;
    private String title = null;
    private String link = null;
    private String icon = null;
    private String desc = null;
    private Bitmap bitmap = null;

    /**
     * The grid's order follows this list, so with isOwner false the list is [wechat, copy] and
     * position 1 copies the link.
     */
    public ShareDialog(@NonNull Activity context, String title, String link, String icon, String desc, boolean isOwner) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        list = new ArrayList<>();
        list.add("wechat");
        if (isOwner) {
            list.add("friends");
        }
        list.add("copy");
        this.title = title;
        this.link = link;
        this.icon = icon;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Casts to int, which truncates: a 1080-pixel screen gives 1026 pixels.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95); // 宽度为屏幕的 95%
        window.setAttributes(p); // 设置生效
        window.setGravity(Gravity.BOTTOM); // 设置对话框的位置，可以是底边或顶边
        TextView tvTitle = findViewById(R.id.tvTitle);
        Button btnCancel = findViewById(R.id.btnCancel);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        tvTitle.setText("分享至");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setAdapter(new ShareAdapter(context, list, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                // Dispatches on the target string rather than the position, because the positions
                // shift depending on whether "friends" was added.
                if ("wechat".equals(list.get(position))) {
                    share(0);
                    dismiss();
                } else if ("friends".equals(list.get(position))) {
                    share(1);
                    dismiss();
                } else if ("copy".equals(list.get(position))) {
                    // Puts the link on the system clipboard as plain text, then confirms with a
                    // toast.
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(link);
                    dismiss();
                    ToastUtil.info("已复制");
                }
            }
        }));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * The flag is passed straight into req.scene, so the "wechat" tap sends 0 and the "friends"
     * tap sends 1.
     */
    private void share(int flag) {
        // If the app is not installed, a warning toast appears and no request is built.
        if (!QM.api.isWXAppInstalled()) {
            ToastUtil.warning("您手机尚未安装微信，请安装后再登录");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The thumbnail always comes from the share_img_bg drawable, whatever icon was passed in.
        msg.setThumbImage(BitmapUtil.drawableToBitamp(context.getResources().getDrawable(R.drawable.share_img_bg)));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = flag;
        // The static flag is set to 2 before sendReq, so it is already in place when the request
        // goes out.
        ConstantsUtil.loginOrShare = 2;
        QM.api.sendReq(req);
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into an in-memory byte array.
     */
    private byte[] bitmap2ByteArray(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        return baos.toByteArray();
    }

}
