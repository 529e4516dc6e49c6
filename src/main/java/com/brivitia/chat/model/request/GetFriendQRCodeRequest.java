/*
 * Wraps a single int flag that says whether the user's code should be reset; the constructor sets
 * it, and a getter and setter expose it.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetFriendQRCodeRequest extends BaseRequest {
    /**
     * reset : 0 : 不重置荧光码，1 重置荧光码，默认为0
     */

    private int reset;

    public GetFriendQRCodeRequest(int reset) {
        this.reset = reset;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }
}
