/*
 * Only an int code, which reads 0 when never set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class GoodsSuccessfullyBean implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
