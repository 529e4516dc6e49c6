/*
 * Resolves a named subfolder of the app's cache directory and makes sure it exists before
 * returning it.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtil {

    /**
     * 缓存目录下名为name的文件夹(优先外部存储的缓存目录)，不存在时创建
     */
    public static File getRootFileCacheDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used then.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
