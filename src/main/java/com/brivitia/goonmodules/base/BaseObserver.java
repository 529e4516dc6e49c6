/*
 * Turns an Rx stream's events into two callbacks: each emitted item goes to onSuccess, and any
 * error goes to onError(String) as a readable message.
 */
package com.brivitia.goonmodules.base;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Hands a reply to onSuccess, and any failure to onError as a message.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Example: an HTTP 404 becomes 网络异常(404). Other I/O failures and all remaining throwables
        // get fixed messages.
        if (e instanceof HttpException) {
            onError("网络异常(" + ((HttpException) e).code() + ")");
        } else if (e instanceof IOException) {
            onError("网络连接失败");
        } else {
            onError("数据解析失败");
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);
}
