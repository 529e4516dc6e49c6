package com.brivitia.goonmodules.base;

/**
 * What every screen of the travel module offers its presenter.
 */
public interface BaseView {

    void showLoading();

    void showLoading(String hint);

    void hideLoading();

    void showError(String message);

    /**
     * Receives a model holding the message of a failed request.
     */
    void onErrorCode(BaseModel model);
}
