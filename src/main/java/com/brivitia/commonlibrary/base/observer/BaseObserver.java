/*
 * Terminal RxJava observer that turns each response and failure into one of two subclass
 * callbacks. onNext accepts a value only when it is a BaseResponse reporting both isOk and
 * isSuccess, and otherwise reports it as an ApiException; onError sorts throwables by type into
 * fixed codes and reads HTTP error bodies as BaseResponse. Every path ends in
 * onError(ApiException), which overload resolution picks over the Throwable version.
 */
package com.brivitia.commonlibrary.base.observer;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 监听器链中最终被触发的监听器类
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(T t) {
        // The flag keeps onSuccess outside the try block, so an exception thrown by the subclass
        // callback is not caught and reported as an API error.
        boolean success = false;
        try {
            // A value that is not a BaseResponse throws ClassCastException here and is reported
            // through the catch block with that exception's message.
            BaseResponse response = (BaseResponse) t;
            if (response.isOk()&&response.isSuccess()) {
                success = true;
            } else {//没问题的返回码出现了数据返回不成功的情况
                onError(new ApiException(response.getCode(), response.getMsg()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(new ApiException(e.getMessage()));
        }
        if (success) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError", "" + e.getMessage());
        //http异常，解析错误体
        if (e instanceof HttpException) {
            handleHttpException(e);
        }
        else if (e instanceof ConnectException ||
                e instanceof UnknownHostException) {
            onException(CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException ||
                e instanceof JSONException ||
                e instanceof ParseException) {
            onException(PARSE_ERROR);
        } else {//其他错误，直接抛给p层处理即可
            onError(new ApiException(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }


    private static final int PARSE_ERROR = 1001;
    private static final int BAD_NETWORK = 1002;
    private static final int CONNECT_ERROR = 1003;
    private static final int CONNECT_TIMEOUT = 1004;

    /**
     * Codes not listed produce no callback at all.
     */
    private void onException(int unKnowError) {
        switch (unKnowError) {
            case PARSE_ERROR:
                onError(new ApiException(unKnowError, "解析数据失败"));
                break;
            case BAD_NETWORK:
                onError(new ApiException(unKnowError, "网络问题"));
                break;
            case CONNECT_ERROR:
                onError(new ApiException(unKnowError, "连接错误"));
                break;
            case CONNECT_TIMEOUT:
                onError(new ApiException(unKnowError, "连接超时"));
                break;
            default:
                break;
        }

    }

    /**
     * 异常处理之http异常处理
     */
    private void handleHttpException(Throwable e) {
        HttpException httpException = (HttpException) e;
        try {
            // A missing error body or any failure while reading or parsing it is reported as
            // BAD_NETWORK, code 1002.
            ResponseBody errorBody = httpException.response().errorBody();
            if (errorBody != null) {
                String body = errorBody.string();
                Gson gson = new Gson();//创建,Gson对象实例
                BaseResponse response = gson.fromJson(body, BaseResponse.class);// 解析
                onError(new ApiException(response.getCode(), response.getMsg()));
            } else {
                onException(BAD_NETWORK);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            onException(BAD_NETWORK);//IO错误
        } catch (Exception e1) {
            onException(BAD_NETWORK);
        }
    }

    /**
     * Receives only responses that passed both isOk and isSuccess.
     */
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException ex);
}
