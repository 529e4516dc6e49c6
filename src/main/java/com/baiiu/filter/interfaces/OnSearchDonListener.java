package com.baiiu.filter.interfaces;

import java.util.Map;

/**
 * description: 各个FilterUrl完成回调
 */
public interface OnSearchDonListener {
    /**
     * 各个FilterUrl完成回调
     * @param params 需要的参数
     */
    void onDateCallBack(Map<Integer, Object> params);
}
