/*
 * Carries a status and message as public Strings, null until assigned.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class SureRZBean implements Serializable {

    public String status;
    public String message;
}
