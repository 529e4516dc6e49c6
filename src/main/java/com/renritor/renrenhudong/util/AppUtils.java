package com.renritor.renrenhudong.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.renritor.renrenhudong.BuildConfig;

import java.io.File;

/**
 * The app's version and channel, other installed apps, and installing a downloaded update.
 */
public class AppUtils {
    /** The manifest meta-data that names the channel */
    public static final String CHANNEL = "CHANNEL";

    /**
     * The channel of this build, from the manifest's meta-data CHANNEL: "PE" is the release
     * channel (production hosts); any other channel is a test channel.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(CHANNEL) != null) {
                return info.metaData.getString(CHANNEL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.FLAVOR;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : BuildConfig.VERSION_CODE;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the app of this package is installed */
    public static boolean isAppExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the file is an APK that can be read (a complete download) */
    public static boolean getUninatllApkInfo(Context context, String filePath) {
        return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES) != null;
    }

    /** Opens the system installer for the APK, shared through the app's FileProvider (authority) */
    public static void installApk(Context context, File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
