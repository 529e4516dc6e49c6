/*
 * Handles WeChat payment results. Only pay-type responses are examined. Success posts a PayEvent
 * built with 1 on the default EventBus, shows a toast and finishes. Errors and cancellations also
 * toast and finish. Any other error code, or any other response type, leaves the activity open.
 */
package com.renritor.renrenhudong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{


    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QM.api.handleIntent(getIntent(), this);
        // The stored user bean is read back with the same "FUN_CODE"/"userInfo" keys that
        // WXEntryActivity saves it under.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(this,"FUN_CODE","userInfo");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Updates getIntent to the newest delivery before handing it on, as in WXEntryActivity.
		setIntent(intent);
        QM.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types fall through without finishing the activity.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch(resp.errCode){
                case BaseResp.ErrCode.ERR_COMM:
                    //支付错误
                    ToastUtil.error("支付失败");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //支付取消
                    ToastUtil.warning("取消支付");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    EventBus.getDefault().post(new PayEvent(1));
                    ToastUtil.success("支付成功");
                    finish();
                    break;
            }
        }
    }
}
