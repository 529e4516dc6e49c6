/*
 * Holds an int key and a url; key can be changed through setKey, while url has no setter here.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

    private int key;
    private String url;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }
}
