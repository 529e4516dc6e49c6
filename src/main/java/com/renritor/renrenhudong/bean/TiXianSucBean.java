/*
 * Reply with a status, a message and an id, all Strings; with no setters, only deserialization
 * sets them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class TiXianSucBean implements Serializable {

    private String status;
    private String message;
    private String id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
