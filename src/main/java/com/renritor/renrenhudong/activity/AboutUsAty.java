/*
 * Shows the app's about screen. When the view is set up, it fills in the installed version name,
 * quietly asks the server whether a newer build exists and measures the cached files; it also
 * handles taps on the back, version, clear-cache and customer-service rows. checkVersion serves
 * both the quiet startup check and the check the user starts by tapping, and its flag decides
 * whether a newer build only shows the badge or opens the update dialog. getCacheSize and
 * clearCache work on the same three folders, and clearCache ends by calling getCacheSize so the
 * size label matches what is left.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UpdateBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.GlideUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SDCardUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UpdateVersionUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class AboutUsAty extends BaseAty {
    private LinearLayout head_left;
    private LinearLayout ll_version;
    private LinearLayout ll_issue;
    private LinearLayout llKF;
    /**
     * Badge that the startup check shows when a newer build exists; it is hidden again by a tapped
     * check or by a non-200 server code.
     */
    private ImageView    iv_new    ;
    /**
     * Label for the combined size of the three cache folders; it keeps its previous text if
     * formatting gives an empty string.
     */
    private TextView     tvCache;

    private TextView tv_version;
    private TextView head_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the shared context is already set while the base
        // class's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_about_us);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tv_version = V.f(this, R.id.tv_version);
        ll_version = V.f(this, R.id.ll_version);
        ll_issue = V.f(this, R.id.ll_issue);
        llKF = V.f(this, R.id.llKF);
        iv_new = V.f(this, R.id.iv_new);
        tvCache = V.f(this, R.id.tvCache);
    }

    @Override
    protected void initListener() {
        // Each row is handled in onClick below; these fields are set only once findViewById has
        // run, so this has to run after it.
        head_left.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_issue.setOnClickListener(this);
        llKF.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("关于我们");
        // Version name of the installed package with "V." in front, e.g. 1.2.3 is shown as
        // V.1.2.3.
        tv_version.setText("V." + AppUtils.getVerName(this));
        // true means a newer build only reveals the badge, with no dialog and no "no new version"
        // toast.
        checkVersion(true);
        getCacheSize();
    }

    /**
     * Sends the installed version code with type 1. A status of 1 means no newer build, and any
     * other status means one exists.
     */
    private void checkVersion(final boolean forShow) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("edition", AppUtils.getVerCode(this))
                .addParam("type", 1)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appcart/toUpdate")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        UpdateBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), UpdateBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A response that cannot be parsed gets the same warning toast as a
                        // network failure.
                        if (bean == null) {
                            ToastUtil.warning("更新失败");
                            return;
                        }
                        if (bean.getCode() == 200) {
                            dismissLoading();
                            // When a newer build exists, the startup check only shows the badge,
                            // while a tapped check hides the badge and opens the update dialog;
                            // when none exists, only a tapped check shows the "no new version"
                            // toast.
                            if (bean.getStatus() != 1) {
                                if (forShow) {
                                    iv_new.setVisibility(View.VISIBLE);
                                } else {
                                    iv_new.setVisibility(View.GONE);
                                    new UpdateVersionUtil().showDialog(AboutUsAty.this, bean);
                                }
                            } else {
                                if (!forShow) {
                                    ToastUtil.success("暂无新版本");
                                }
                            }
                        } else {
                            // A non-200 code hides the badge and shows no toast.
                            iv_new.setVisibility(View.GONE);
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        ToastUtil.warning("更新失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("更新失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.ll_version:
                // false because the user asked, so a newer build opens the update dialog and the
                // lack of one gives a toast.
                checkVersion(false);
                break;
            case R.id.ll_issue:
                // The ll_issue row clears the caches.
                clearCache();
                break;
            case R.id.llKF:
                startActivity(new Intent(this, CustomeServiceAty.class));
                break;
        }
    }

    /**
     * 获取缓存大小
     */
    public void getCacheSize() {
        // Starts at 0, so a folder that is missing or fails to measure adds nothing; e.g. an image
        // cache of 300 plus an apk folder of 200, with no DCIM folder, gives 500 before
        // formatting.
        double    cacheSize = 0;
        // Image disk cache inside the app's private cache directory.
        if (FileUtils.isFolderExist(getCacheDir() + "/image_manager_disk_cache")) {
            File     file      = new File(getCacheDir() + "/image_manager_disk_cache");
            try {
                cacheSize = FileUtils.getFolderSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Images under DCIM on external storage; clearCache clears the same path.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/" + File.separator);
        if (FileUtils.isFolderExist(cacheDir.getAbsolutePath())) {
            double            qumaSize = 0;
            try {
                qumaSize = FileUtils.getFolderSize(cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheSize = cacheSize + qumaSize;
        }
        File apkDir = new File(SDCardUtils.getSDCardPath() + "quma/apk/");
        if (FileUtils.isFolderExist(apkDir.getAbsolutePath())) {
            double            apkSize = 0;
            try {
                apkSize = FileUtils.getFolderSize(apkDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheSize = cacheSize + apkSize;
        }
        // GlideUtils turns the raw sum into display text.
        String s = GlideUtils.getFormatSize(cacheSize);
        if (!StringUtils.isEmpty(s)) {
            tvCache.setText(s);
        }
    }

    /**
     * 手动清除缓存
     */
    public void clearCache() {
        // The three deletions match the folders summed by getCacheSize; a folder that does not
        // exist is skipped.
        String imageCacheDir = getCacheDir() + "/image_manager_disk_cache";
        if (FileUtils.isFolderExist(imageCacheDir)) {
            File     file     = new File(imageCacheDir);
            FileUtils.deleteAllFiles(file, false);
        }
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/" + File.separator);
        if (FileUtils.isFolderExist(cacheDir.getAbsolutePath())) {
            FileUtils.deleteAllFiles(cacheDir, false);
        }
        File apkCacheDir = new File(SDCardUtils.getSDCardPath() + "/quma/apk/");
        if (FileUtils.isFolderExist(apkCacheDir.getAbsolutePath())) {
            FileUtils.deleteAllFiles(apkCacheDir, false);
        }
        // Shown whether or not any folder existed.
        ToastUtil.success("清除成功");
        // Empties six ACache entries by storing an empty string under each key.
        ACache.get(AboutUsAty.this).put("ADD_SHOP_CACHE", "");
        ACache.get(AboutUsAty.this).put("ADD_SHOP_IMG_CACHE", "");
        ACache.get(AboutUsAty.this).put("ADD_COMMODITY_CACHE", "");
        ACache.get(AboutUsAty.this).put("ADD_QUAN_CACHE", "");
        ACache.get(AboutUsAty.this).put("AUTH_SHOP_CACHE", "");
        ACache.get(AboutUsAty.this).put("ADD_PAY_CACHE", "");
        // Measures again so tvCache shows what is left after deletion.
        getCacheSize();
    }

}
