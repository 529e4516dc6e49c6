/*
 * Requests a store's qualification data by storeId and reports to a QualificationView. The
 * response's string data goes to onGetInfo, and on failure the message is logged and passed to
 * onFailed. Unlike the other presenters here, a failure reaches the view.
 */
package com.brivitia.catering.presenter;

import android.util.Log;

import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.view.QualificationView;

public class QualificationPresenter extends BasePresenter<QualificationView> {
    public QualificationPresenter(QualificationView view) {
        super(view);
    }
    public void getQualicationInfo(String storeId){
        addDisposable(apiServer.getStoreQualification(storeId), new BaseObserver<BaseModel<String>>(baseView) {
            @Override
            public void onSuccess(BaseModel<String> model) {
                Log.e("------------请求成功","请求成功");
                baseView.onGetInfo(model.getData());
            }

            @Override
            public void onError(String message) {
                Log.e("------------请求失败",message);
                baseView.onFailed(message);
            }
        });
    }
}
