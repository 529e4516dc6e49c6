/*
 * Carries paging values for the friend record list, a page number and a page size, both fixed at
 * construction with no accessors.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetFriendRecordRequest extends BaseRequest {

    /**
     * current : 1
     * size : 20
     */

    private int current;
    private int size;

    public GetFriendRecordRequest(int current, int size) {
        this.current = current;
        this.size = size;
    }
}
