/*
 * Builds request parameters by reflecting over the runtime subclass's own fields, turning each
 * non-empty value into a string keyed by the field name or its Key annotation.
 */
package com.brivitia.commonlibrary.base.moder;

import android.text.TextUtils;
import android.util.Log;

import com.brivitia.commonlibrary.net.Key;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络访问请求的基类
 * 子类中只用private修饰且值不为空的字段都会被作为请求参数传递, 所以 不想传递的值不要放在这里
 */
public class BaseRequest {
    private static final String TAG = "BaseRequest";
    private Map<String, String> mParams;

    public Map<String, String> getParams() {
        // The map is kept between calls and cleared each time, so a field emptied after an earlier
        // call drops its old entry.
        if (mParams == null) {
            mParams = new HashMap<>();
        } else {
            mParams.clear();
        }

        // Only fields declared by the runtime class are read; fields inherited from any superclass
        // are not.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            //只取仅由private修饰的字段，内部类隐式引用外部类的字段等都会被过滤掉
            int modifiers = field.getModifiers();
            // Exact equality with PRIVATE means private static or private final fields are skipped
            // too, because their modifier bits also include STATIC or FINAL.
            if (modifiers != Modifier.PRIVATE) continue;
            try {
                String property = field.getName();
                //检测key注解
                if (field.isAnnotationPresent(Key.class)) {
                    Key annotation = field.getAnnotation(Key.class);
                    String keyName = annotation.value();
                    // An empty Key value keeps the field name as the parameter key.
                    if (!TextUtils.isEmpty(keyName)) {
                        property = keyName;
                    }
                }

                field.setAccessible(true);
                Object obj = field.get(this);
                String value = "";
                if (obj != null) {
                    value = String.valueOf(obj);
                }

                // Null and empty strings are dropped, but zero or false are kept as "0" and
                // "false".
                if (!TextUtils.isEmpty(value)) {
                    mParams.put(property, value);
                }

            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return mParams;
    }
}
