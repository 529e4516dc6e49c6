package com.brivitia.catering.base;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Hands every parsed answer to onSuccess, where the presenters check its code; an answer that is
 * not 200 also goes to the view's onErrorCode. Transport and parse failures arrive in
 * onError(String) as a message.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onNext(T t) {
        BaseModel model = (BaseModel) t;
        if (model.getCode() != 200 && view != null) {
            view.onErrorCode(model);
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onError("网络问题");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onError("连接错误");
        } else if (e instanceof InterruptedIOException) {
            onError("连接超时");
        } else if (e instanceof JsonParseException) {
            onError("解析数据失败");
        } else {
            onError("" + e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String message);
}
