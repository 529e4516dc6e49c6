package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * Collection state of a hotel after a collect request: 1 not collected, 2 collected.
 */
public class CollectModel implements Serializable {
    private int collect;

    public int getCollect() {
        return collect;
    }
}
