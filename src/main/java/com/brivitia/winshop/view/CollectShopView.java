/*
 * Callbacks for collect results: listing, deleting, clearing, and adding, where adding alone has a
 * failure message.
 */
package com.brivitia.winshop.view;

import com.brivitia.winshop.base.BaseView;
import com.brivitia.winshop.model.CollectModel;
import com.brivitia.winshop.model.MyCollectModel;

public interface CollectShopView extends BaseView {
    void listCollectOk(MyCollectModel myCollectModel);
    void delCollectOk();
    void collectOk(CollectModel collectModel);
    void collectFail(String msg);
    void clearCollectOk();
}
