/*
 * Gives a qualification screen either an image URL or a failure message.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;

public interface QualificationView extends BaseView {

    void onGetInfo(String picUrl);
    void onFailed(String msg);
}
