package com.renritor.renrenhudong.util;

import android.content.Context;

import java.io.File;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.ACache}: the same
 * folder, so values the app puts (token, user_id, host, ...) are the ones the modules read.
 */
public class ACache extends com.brivitia.commonlibrary.util.ACache {

    private ACache(File cacheDir) {
        super(cacheDir);
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), DEFAULT_NAME));
    }
}
