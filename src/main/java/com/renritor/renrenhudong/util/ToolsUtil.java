/*
 * Android helpers for checking connectivity, launching or detecting another installed app, saving
 * a bitmap as a JPEG on external storage, and converting bitmaps to and from Base64 text. The
 * methods are static and independent of one another; the save routine reports its outcome through
 * ToastUtil instead of returning it.
 */
package com.renritor.renrenhudong.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ToolsUtil {
    /**
     * 判断是否有网络连接
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default connection; a network that is still
        // connecting counts as online.
        if (cm.getActiveNetworkInfo() != null)
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        else
            return false;
    }


    /**
     * 打开另一个应用程序
     */
    public static void openApp(Context context,String packageName){
        PackageManager pm =context.getPackageManager();
        PackageInfo pi = null;
        try {
            // An uninstalled package throws NameNotFoundException, which leaves pi null so the
            // method returns quietly below.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(pi==null || pi.packageName==null){ // 如果到手机里面寻找该包名文件也没找到就是真的没有安装该文件
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        // Only activities in that package that declare the launcher category match; if none do,
        // nothing is started.
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String packageName1 = ri.activityInfo.packageName;
            String activityName = ri.activityInfo.name;
            Intent i = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK is needed when the context is not an Activity, since starting an activity
            // from other contexts requires it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = new ComponentName(packageName1,activityName);
            i.setComponent(componentName);
            context.startActivity(i);
        }
    }

    /**
     * 判断应用是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // At most 100 tasks are inspected, and a match on any task's base activity package counts
        // as running.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 保存图片
     * */
    public static void saveToLocal(Context mContext,Bitmap bmp, String filename) throws IOException {
        File sdRootPath = new File(SDCardUtils.getSDCardPath()+"/"+filename + ".jpg");
        // Any older file with the same name is removed so the new image replaces it.
        if(sdRootPath.exists()){
            sdRootPath.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(sdRootPath);
            // Quality 100 is the highest JPEG setting; if compress returns false, no toast is
            // shown and the stream is only closed in finally.
            if(bmp.compress(Bitmap.CompressFormat.JPEG,100,fos)){
                fos.flush();
                fos.close();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //添加相册数据刷新
                intent.setData(Uri.fromFile(sdRootPath));
                mContext.sendBroadcast(intent);
                ToastUtil.success("保存成功");
            }
        } catch (FileNotFoundException e) {
            ToastUtil.error("保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtil.error("保存失败");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String base64 = null;
        ByteArrayOutputStream out = null;
        try {
            // A null bitmap skips encoding and the method returns null.
            if (bitmap != null) {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                byte[] imgbytes = out.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, which base64ToBitmap accepts
                // because it decodes with the same flag.
                base64 = Base64.encodeToString(imgbytes,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }


    /**
     * base64转为bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Invalid Base64 makes decode throw IllegalArgumentException; bytes that are not an image
        // make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }
}
