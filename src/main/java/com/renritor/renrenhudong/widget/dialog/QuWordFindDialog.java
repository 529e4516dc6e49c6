/*
 * Turns pasted share text back into a web page inside the app. The constructor stores the raw
 * text. Tapping next strips two fixed marker phrases, Base64-decodes what is left into a URL, and
 * opens that URL in BaseWebUrlAty only if BaseWebActivity.isOwnHost accepts it. Every outcome of
 * the next button ends by dismissing the dialog, as do the close icon and touches outside.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.BaseWebUrlAty;

public class QuWordFindDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private TextView tvContent;
    private Button btnNext;
    private ImageView ivClose;
    private UserInfoBean userInfoBean;
    /**
     * Raw text passed in by the caller; it is rewritten in place when next is tapped, before
     * decoding.
     */
    private String content;

    public QuWordFindDialog(Activity context, String content) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qu_word_find);

        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tvContent = findViewById(R.id.tvContent);
        btnNext = findViewById(R.id.btnNext);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnNext:
                //解析出来的串
                content = content.replace("复制该信息在趣码app打开！", "");
                content = content.replace("#趣口令#长按复制此条消息，在趣码app首页搜索就可以帮我付款", "");
                String creatUrl;
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input; the catch
                    // closes the dialog without opening anything. The decoded bytes become a
                    // String in the platform default charset.
                    creatUrl = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    dismiss();
                    break;
                }
                // A decoded URL that fails the host check is dropped silently and the dialog just
                // closes.
                if (!BaseWebActivity.isOwnHost(creatUrl)) {//只打开本站的页面
                    dismiss();
                    break;
                }
                // The parameters are joined with "&", not "?", so the decoded URL is expected to
                // already carry a query part.
                creatUrl += "&is_app=1&dev=android/ios&user_id=" + UserUtil.getUserId();
                Intent intent = new Intent(context, BaseWebUrlAty.class);
                intent.putExtra("url",creatUrl);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }

}
