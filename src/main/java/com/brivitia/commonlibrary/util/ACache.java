/*
 * Stores strings as UTF-8 files, one file per key, in a folder under the app's cache directory;
 * ACache objects with the same name share the same files. put writes or deletes a file,
 * getAsString reads a whole file back, and clear empties the folder.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 轻量的键值文件缓存：每个键一个文件，放在应用缓存目录下的一个文件夹里
 * ("ACache"，或get(context, name)给的名字)。Values stay until they are overwritten or cleared.
 */
public class ACache {
    protected static final String DEFAULT_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File cacheDir;

    protected ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    public static ACache get(Context context, String cacheName) {
        // Creates only the File object; the folder itself is made on the first put.
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    /**
     * 保存字符串；null删除这个键
     */
    public void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            // Deleting a missing file just returns false, so removing an absent key does nothing.
            file.delete();
            return;
        }
        // Needed before writing because get never creates the folder; without it, the first put
        // would fail with FileNotFoundException.
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            // Write errors are only logged, so the caller cannot tell the value was not saved, and
            // a partly written file may remain.
            e.printStackTrace();
        }
    }

    /**
     * @return 保存的字符串，没有时为null
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the current length, and a loop follows because one read call
        // may return fewer bytes than asked for.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the file got shorter, reading stops at end of file and only the bytes read
                // are decoded, for example 10 of 12.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除这个缓存文件夹里的全部内容
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the folder does not exist yet, which means there is nothing
        // to clear.
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, so a null key throws
        // NullPointerException.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
