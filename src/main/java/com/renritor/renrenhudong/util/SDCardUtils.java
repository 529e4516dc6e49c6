package com.renritor.renrenhudong.util;

import android.os.Environment;

import java.io.File;

/**
 * The shared storage.
 */
public class SDCardUtils {

    /** The root of the shared storage, ending with a separator */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
