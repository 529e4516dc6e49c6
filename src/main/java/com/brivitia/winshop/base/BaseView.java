/*
 * Callbacks that presenters use to show loading, errors and error codes.
 */
package com.brivitia.winshop.base;

/**
 * View的基类
 */
public interface BaseView {

    void showLoading();

    void showLoading(String hint);

    void hideLoading();

    void showError(String message);

    void onErrorCode(BaseModel model);
}
