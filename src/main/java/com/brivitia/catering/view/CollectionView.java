/*
 * Callbacks a presenter uses to give a collection screen its list, a single CollectBean and an
 * advert model, plus the two no-argument notices onDelectStore and onRemoveInvalid.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;
import com.brivitia.catering.model.CollectBean;
import com.brivitia.catering.model.CollectModel;
import com.brivitia.catering.model.PlatAdvertModel;

import java.util.List;

public interface CollectionView extends BaseView {
    public void onCollectListData(List<CollectModel> list);
    public void onCollectData(CollectBean bean);
    public void onDelectStore();

    /**
     * 广告
     */
    void onAd(PlatAdvertModel advertModel);

    void onRemoveInvalid();
}
