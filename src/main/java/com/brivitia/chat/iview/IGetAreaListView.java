/*
 * Callbacks for loading an area list; the success method is named oGetAreaListSuc, and
 * implementations must override that exact name.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetAreaResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

public interface IGetAreaListView extends IBaseView {
    void oGetAreaListSuc(List<GetAreaResponse> data);

    void onGetAreaListFai(ApiException exception);
}
