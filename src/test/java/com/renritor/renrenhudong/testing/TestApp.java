package com.renritor.renrenhudong.testing;

import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.net.RetrofitUtils;

import java.lang.reflect.Field;

/**
 * The Application of the tests (robolectric.properties). Robolectric makes a new Application for
 * every test but keeps static state for the whole sandbox, so the shared Retrofit client would
 * keep the first test's Application (its cache and settings). Drop it before the app initialises.
 */
public class TestApp extends BaseApplication {

    @Override
    public void onCreate() {
        resetStatic(RetrofitUtils.class, "mOkHttpClient");
        resetStatic(RetrofitUtils.class, "mRetrofit");
        super.onCreate();
    }

    public static void resetStatic(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
