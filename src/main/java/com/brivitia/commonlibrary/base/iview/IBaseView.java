/*
 * Defines the loading-dialog and toast calls a presenter can make on its view, implemented by both
 * the base activity and the base fragment; each overload takes either a string resource id or
 * literal text.
 */
package com.brivitia.commonlibrary.base.iview;

import android.support.annotation.StringRes;

public interface IBaseView {

    void showDefaultLoading();

    void showDefaultLoading(@StringRes int strRes);

    void showDefaultLoading(String promptMsg);

    void hideDefaultLoading();

    /**
     * 以下提示方法由各个activity或fragment自行实现
     **/

    void showToastSuc(@StringRes int strRes);

    void showToastSuc(String promptMsg);

    void showToastFai(@StringRes int strRes);

    void showToastFai(String promptMsg);
}
