package com.brivitia.catering.base;

/**
 * View的基类
 */
public interface BaseView {

    void showLoading();

    void showLoading(String hint);

    void hideLoading();

    /**
     * Receives an answer whose code is not 200, before the presenter's own onSuccess sees it.
     */
    void onErrorCode(BaseModel model);
}
