/*
 * Shows a centered slider captcha over one of three background images, picked at random and
 * checked with the CaptchaStyle strategy. Success hands this dialog to the OnSucces callback
 * without dismissing it, so closing is left to the caller. Each failure, including reaching the
 * maximum, resets the puzzle for another try.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.widget.CaptchaStyle;
import com.luozm.captcha.Captcha;

import java.util.Random;

/**
 * 滑动验证的iDialog
 */
public class ImageVerDialog extends Dialog {
    private Activity context;
    private SeekBar dragBar;
    private OnSucces onSucces;
    private Captcha captcha;

    public ImageVerDialog(@NonNull Activity context, OnSucces onSucces) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.onSucces = onSucces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogTransparent);
        // Zero padding lets the inflated layout reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_image_ver, null);
        setContentView(inflate);
        captcha = findViewById(R.id.captCha);

        // nextInt(3) returns 0, 1 or 2, so one of the three cases always sets the image.
        int ran = (new Random().nextInt(3));
        switch (ran) {
            case 0:
                captcha.setBitmap(R.mipmap.bg_ver_one);
                break;
            case 1:
                captcha.setBitmap(R.mipmap.bg_ver_two);
                break;
            case 2:
                captcha.setBitmap(R.mipmap.bg_ver_three);
                break;
        }

        captcha.setCaptchaStrategy(new CaptchaStyle(context));
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // The returned string is handed back to the Captcha widget as its result text.
                if (onSucces != null) {
                    onSucces.onSuccesed(ImageVerDialog.this);
                }
                return "验证通过,您已超过全国80%用户";
            }

            @Override
            public String onFailed(int count) {
                // reset(false) clears the slider after each miss; count is the number of failures
                // so far, so 2 produces the text for two failures.
                captcha.reset(false);
                return "验证失败,已失败" + count + "次";
            }

            @Override
            public String onMaxFailed() {
                // On reaching the limit, a toast is shown and the puzzle is also reset.
                Toast.makeText(context, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT).show();
                captcha.reset(false);
                return "验证失败,帐号已封锁";
            }
        });
    }

    public interface OnSucces {
        void onSuccesed(Dialog dialog);
    }


}
