/*
 * Base for HTTP callbacks: the constructor captures the concrete subclass's type argument so the
 * network manager can parse the body into T. For example, an anonymous new
 * BaseCallBack<UserInfoBean>(){} records UserInfoBean.
 */
package com.renritor.renrenhudong.okhttp;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {
    public Type mType;
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass extending the raw class has no type argument; a null mType makes the manager
        // pass the raw JSON string.
        if (superclass instanceof Class) {
            return null;
        }

        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallBack() {
        mType = getSuperclassTypeParameter(getClass());
    }

    public abstract void onError(int code);

    public abstract void onSuccess(T t);

    public abstract void onFailure(Call call, IOException e);
}
