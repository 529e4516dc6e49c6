package com.brivitia.winshop.base;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Hands a reply to onSuccess whatever its code (the presenters read it), and a failed request
 * to onError as a message, after taking the view's loading dialog down.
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
        if (view != null) {
            view.hideLoading();
        }
        String msg;
        if (e instanceof HttpException) {
            msg = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "连接错误";
        } else if (e instanceof InterruptedIOException) {
            msg = "连接超时";
        } else if (e instanceof JsonParseException) {
            msg = "解析数据失败";
        } else {
            msg = String.valueOf(e.getMessage());
        }
        onError(msg);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
