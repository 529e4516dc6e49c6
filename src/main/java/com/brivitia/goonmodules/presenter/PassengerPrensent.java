/*
 * Adds, lists, edits and removes passengers for PassengerView; each operation passes the caller's
 * map to one apiServer call inside an anonymous BaseObserver bound to baseView and registered with
 * addDisposable. A reply with isSuccess() true sends its data to an Ok callback, and one with
 * isSuccess() false sends getErrMsg() to a Fail callback. Transport errors are handled differently
 * from method to method: some call onErrorCode, some pass the raw msg to a Fail callback, some use
 * a fixed message, and some combine these, so check each handler before changing what the view
 * expects.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.PassengeDate;
import com.brivitia.goonmodules.model.PassengerModel;
import com.brivitia.goonmodules.model.RemoveModel;
import com.brivitia.goonmodules.view.PassengerView;

import java.util.Map;

public class PassengerPrensent extends BasePresenter<PassengerView> {

    public PassengerPrensent(PassengerView baseView) {
        super(baseView);
    }

    public void addPerson(Map<String, Object> map) {
        addDisposable(apiServer.addPerson(map), new BaseObserver<BaseModel<PassengerModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PassengerModel> model) {
                Log.e("------------请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.addPersonOk(model.getData());
                } else {
                    baseView.addPersonFail(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // addPerson reports a transport failure twice: first onErrorCode with msg wrapped
                // in a BaseModel, then addPersonFail with a fixed message rather than msg.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.addPersonFail("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void getPersonList(Map<String, Object> map) {
        addDisposable(apiServer.getPersonList(map), new BaseObserver<BaseModel<PassengeDate>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PassengeDate> model) {
                Log.e("------------请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.getMemberCollectionOk(model.getData());
                } else {
                    baseView.getMemberCollectionFail(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // Only onErrorCode is called here; getMemberCollectionFail is reached solely by a
                // reply whose isSuccess() is false.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败", msg);
            }
        });
    }
    /**
     * Sends the same getPersonList request as getPersonList but reports through the More
     * callbacks.
     */
    public void getPersonMoreList(Map<String, Object> map) {
        addDisposable(apiServer.getPersonList(map), new BaseObserver<BaseModel<PassengeDate>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PassengeDate> model) {
                Log.e("------------请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.getMemberCollectionMoreOk(model.getData());
                } else {
                    baseView.getMemberCollectionMoreFail(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // onErrorCode is not called on this path; the view gets only the raw msg through
                // getMemberCollectionMoreFail.
                baseView.getMemberCollectionMoreFail(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void modifyPerson(Map<String, Object> map) {
        addDisposable(apiServer.modifyPerson(map), new BaseObserver<BaseModel<PassengerModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PassengerModel> model) {
                Log.e("------------修改请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.modifyPersonOk(model.getData());
                } else {
                    baseView.modifyPersonFail(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // Both onErrorCode and modifyPersonFail are called here, the latter with the raw
                // msg rather than a fixed message.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.modifyPersonFail(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Calls apiServer.removePerson; on success the RemoveModel data goes to removePersonOk.
     */
    public void deleltePerson(Map<String, Object> map) {
        addDisposable(apiServer.removePerson(map), new BaseObserver<BaseModel<RemoveModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RemoveModel> model) {
                Log.e("------------删除请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.removePersonOk(model.getData());
                } else {
                    baseView.removePersonFail(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // As in getPersonMoreList, a transport failure skips onErrorCode and passes the
                // raw msg to removePersonFail.
                baseView.removePersonFail(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }
}
