/*
 * Minimal reply of an int status and a message; with no setters, only deserialization sets them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class StatusBean implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
