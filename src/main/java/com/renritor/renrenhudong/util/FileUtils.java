package com.renritor.renrenhudong.util;

import java.io.File;

/**
 * Files and folders of the caches and downloads.
 */
public class FileUtils {

    public static boolean isFileExist(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public static boolean isFolderExist(String directoryPath) {
        if (StringUtils.isEmpty(directoryPath)) {
            return false;
        }
        File dire = new File(directoryPath);
        return dire.exists() && dire.isDirectory();
    }

    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath);
        return folder.exists() && folder.isDirectory() || folder.mkdirs();
    }

    /** The size in bytes of all files under the folder */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteThisPath is true.
     */
    public static void deleteAllFiles(File file, boolean deleteThisPath) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteAllFiles(f, true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
