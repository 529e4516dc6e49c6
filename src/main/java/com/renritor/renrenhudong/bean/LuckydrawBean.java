/*
 * Only an int state, which reads 0 when unset.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class LuckydrawBean implements Serializable {

    private int state;

    public int getState() {
        return state;
    }
}
