/*
 * Stores one object per file and key as Java-serialized bytes in Base64 text, and reads it back by
 * reversing those steps. The object and everything it refers to must be Serializable, or writing
 * fails and nothing is stored. Both methods catch their exceptions: a failed save leaves the old
 * value in place, and a failed load returns null.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存进SharedPreferences(文件fileName，键key)，以Base64保存Java序列化的字节。
 */
public class SPUtils {

    public static void saveBean2Sp(Context context, Object bean, String fileName, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            // NO_WRAP keeps the text on one line; getBeanFromSp decodes with the same flag.
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so an immediate read sees the new value.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, text).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 保存的对象，没有或读不出时为null
     */
    public static Object getBeanFromSp(Context context, String fileName, String key) {
        String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // The caller must cast the result to the type it saved.
            Object bean = in.readObject();
            in.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
