/*
 * Help screen that downloads one image through Glide as a file, decodes it and shows it in iv at
 * screen width. The view height follows the image's aspect ratio at that width, capped at 300dp.
 * The loading indicator opened in initView is closed on either download outcome.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

public class HelpViewerAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private LinearLayout ll_issue;//问题
    private LinearLayout ll_version;//版本

    private ImageView iv;
    private Rect mRect = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_help_viewer);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        iv = V.f(this, R.id.iv);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("帮助");
        showLoading();

        // 创建Glide下载任务
        Glide.with(this).load("http://pic.app.example/manual/tj_technological_process.jpg").downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // Decodes the whole file at full size; its width and height drive the layout
                // height below.
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                iv.setImageBitmap(bitmap);
                int defaultHeightPx = dp2px(mContext, 300);


                //默认显示屏幕宽度，高度300dp
                int dbHeightPx = (int) ((float) ScreenUtils.getScreenWidth(HelpViewerAty.this) / bitmap.getWidth() * bitmap.getHeight());

                // The height is the smaller of the scaled height and 300dp. At density 3 the cap
                // is 900 px, so the example above ends at 900.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(HelpViewerAty.this), dbHeightPx > defaultHeightPx ? defaultHeightPx : dbHeightPx);
                iv.setLayoutParams(layoutParams);

                // The loading indicator is closed once the download has finished.
                dismissLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismissLoading();
            }
        });

    }

    /**
     * Converts dp to px by screen density, rounding half up through the +0.5f before the int cast.
     * For example, 300dp at density 1.5 is 450.5, which becomes 450.
     */
    public int dp2px(Context ctx, int dp) {
        float r = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * r + 0.5f);
    }
}
