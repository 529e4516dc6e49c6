package com.brivitia.catering.presenter;

import android.util.Log;

import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.model.CategoryParamVosModel;
import com.brivitia.catering.model.NearbyParamVosModel;
import com.brivitia.catering.model.TypeBean;
import com.brivitia.catering.view.TypeView;

import java.util.List;

/**
 * Loads the category and nearby lists for a city and keeps the last result in fields.
 */
public class TypePresenter extends BasePresenter<TypeView> {



    public TypePresenter(TypeView baseView) {
        super(baseView);
    }

    private List<CategoryParamVosModel> categoryParamVosModelList;
    private List<NearbyParamVosModel> nearbyParamVosModelList;
    /**
     * The response code is not checked: any response reaching onSuccess with data is read as data;
     * one without data is ignored. On error
     * only a log line is written, and the view gets no callback.
     */
    public void typeData(String city) {

        addDisposable(apiServer.getTypeData(city), new BaseObserver<BaseModel<TypeBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TypeBean> typeBeanBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (typeBeanBaseModel == null || typeBeanBaseModel.getData() == null) {
                    return;
                }
                    categoryParamVosModelList = typeBeanBaseModel.getData().getCategoryParamVos();
                    nearbyParamVosModelList = typeBeanBaseModel.getData().getNearbyParamVos();
                    // The category list is delivered before the nearby list.
                    baseView.onAllTypeData(categoryParamVosModelList);
                    baseView.onNearbyData(nearbyParamVosModelList);
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败", msg);
            }
        });
    }
}
