/*
 * Callbacks for a VIP verify screen: the loaded info, the verify result, and a single failure
 * callback that takes a message.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;
import com.brivitia.catering.model.VerifyResultBean;
import com.brivitia.catering.model.VipVerifyInfoBean;

public interface VipVerifyView extends BaseView {

    void onGetInfo(VipVerifyInfoBean infoBean);

    void onVerify(VerifyResultBean resultBean);

    void onFailed(String msg);
}
