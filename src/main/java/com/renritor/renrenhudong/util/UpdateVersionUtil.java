/*
 * Drives an in-app update: showDialog builds a non-cancelable dialog from an UpdateBean, and its
 * confirm button either installs an already downloaded APK or downloads a new one through
 * DownloadUtil while a progress ring replaces the hint area. Before any install,
 * matchesInstalledSignature checks that the APK carries this app's package name and the same
 * signatures as the installed copy; a mismatched download is deleted. showDialog must run before
 * downloadFile, because it sets the activity, the inflated view, the layout fields and the static
 * target file that the download callbacks use.
 */
package com.renritor.renrenhudong.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.UpdateBean;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionUtil {
    public static final String TAG = "UpdateVersionUtil";
    /**
     * Target APK path, set in showDialog and read by the click handler and the download callbacks;
     * being static, it is shared by every instance.
     */
    public static File file;
    public static final int YES = 6001;
    public static final int NOWIFI = 6002;
    public static final int NO = 6003;
    public static final int ERROR = 6004;
    /**
     * Request code passed with the storage permission request below.
     */
    public static final int FOR_UPDATE = 8854;
    private View view = null;
    private Activity context = null;
    private LinearLayout  llHint, llProgress;
    private Dialog dialog = null;
    /**
     * Last reported download percentage, used to skip progress updates that repeat the previous
     * value.
     */
    private int progress = 0;

    public void showDialog(Activity context, final UpdateBean bean) {
        //删除所有旧文件
        File mFile = new File(SDCardUtils.getSDCardPath() + "/quma/apk/");
        if (FileUtils.isFolderExist(mFile.getAbsolutePath())) {
            FileUtils.deleteAllFiles(mFile,false);
        }

        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialog_update).create();
        // Neither back nor a touch outside closes the dialog, so within this code only the cancel
        // button dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, pp);

        final Button update = view.findViewById(R.id.btn_update_id_ok);
        Button cancel = view.findViewById(R.id.btn_update_id_cancel);
        TextView updateContent = view.findViewById(R.id.tv_update_content);
        TextView tv_title = view.findViewById(R.id.tv_update_title);
        llHint = view.findViewById(R.id.llHint);
        llProgress = view.findViewById(R.id.llProgress);



        TextView tv_msg_size = view.findViewById(R.id.tv_update_msg_size);

        // With status 3 the cancel button is hidden, which, together with the non-cancelable
        // settings, leaves no way to dismiss the dialog from its own UI.
        if (bean.getStatus() == 3) {
            cancel.setVisibility(View.GONE);
        }
        updateContent.setText(bean.getList().getContent());
        tv_title.setText("最新版本：" + bean.getList().getTitle());

        if(!FileUtils.isFolderExist(SDCardUtils.getSDCardPath() + "/quma/apk/")){
            FileUtils.makeDirs(SDCardUtils.getSDCardPath() + "/quma/apk/");
        }
        // The file name combines edition and title, so a different edition or title gives a
        // different APK file in the folder.
        file = new File(SDCardUtils.getSDCardPath() + "/quma/apk/"+"/", "quma_"+bean.getList().getEdition()+"_"+ bean.getList().getTitle() + ".apk");

        if(FileUtils.isFileExist(file.getPath())) {
            tv_msg_size.setText("新版本已经下载，是否安装？");
        } else {
            tv_msg_size.setText("新版本大小：" + bean.getList().getSize());
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_update_id_ok:
                        // Installing straight away requires the file to exist, to pass
                        // AppUtils.getUninatllApkInfo and to carry matching signatures; failing
                        // any of these leads to a fresh download.
                        if(FileUtils.isFileExist(file.getPath()) && AppUtils.getUninatllApkInfo(context,file.getPath())
                                && matchesInstalledSignature(context, file.getPath())) {
                            AppUtils.installApk(context, file,context.getPackageName() + ".fileProvider");
                        } else {
                            //如果没有下载，需要首先设置运行时权限
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    // When the permission is missing, this tap only sends the
                                    // request; no download starts from it.
                                    context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FOR_UPDATE);
                                } else {
                                    llHint.setVisibility(View.GONE);
                                    llProgress.setVisibility(View.VISIBLE);

                                    downloadFile(bean.getList().getPict());
                                }
                            }else{
                                llHint.setVisibility(View.GONE);
                                llProgress.setVisibility(View.VISIBLE);

                                downloadFile(bean.getList().getPict());
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

    }

    private void downloadFile(String url) {

        // Removing any earlier file first means the download writes to an empty path.
        if(file.exists()){
            file.delete();
        }

        final CircleProgressBar vProgress = view.findViewById(R.id.vProgress);
        // The ring runs from 0 to 100 and starts empty for each download.
        vProgress.setMax(100);
        vProgress.setProgress(0);

        DownloadUtil.get().download(url, file.getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                if (Build.VERSION.SDK_INT >= 26) {
                    //8.0及以上需要安装未知来源应用的权限
                    if(!context.getPackageManager().canRequestPackageInstalls()){
                        String[] permission = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                        // 9001 is the request code; installation below proceeds without waiting
                        // for the user's answer.
                        ActivityCompat.requestPermissions(context, permission, 9001);
                    }
                }

                // UI changes go through runOnUiThread so they run on the main thread whichever
                // thread calls the listener.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(llHint !=null && llProgress != null) {
                            llHint.setVisibility(View.VISIBLE);
                            llProgress.setVisibility(View.GONE);
                        }
                    }
                });

                // A download that does not match the running app's package and signatures is
                // deleted and reported as a failure instead of being installed.
                if (matchesInstalledSignature(context, file.getPath())) {
                    AppUtils.installApk(context, file, context.getPackageName() + ".fileProvider");
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.error("下载失败，请重试");
                        }
                    });
                }

            }

            @Override
            public void onDownloading(final int progressdata) {
                // Posts only when the value changes, so reports of 42, 42, 43 update the ring
                // twice.
                if (progress != progressdata) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vProgress.setProgress(progressdata);
                        }
                    });
                }
                progress = progressdata;
                if(progress== 100){
                    Log.d(TAG,"完成");
                }
            }

            @Override
            public void onDownloadFailed() {
                // Shows the error and restores the hint layout in place of the progress ring.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.error("下载失败，请重试");
                        if(llHint!=null && llProgress!=null) {
                            llHint.setVisibility(View.VISIBLE);
                            llProgress.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    private static boolean matchesInstalledSignature(Activity context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Fails when the archive cannot be parsed, carries no signatures, or names a package other
        // than the running app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same signatures in the same order and count; a missing
            // installed package raises NameNotFoundException and yields false.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
