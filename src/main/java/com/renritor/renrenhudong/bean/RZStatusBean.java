/*
 * Serializable holder of three public string fields, set and read directly.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RZStatusBean implements Serializable{

    public  String code;
    public  String audit_status;
    public  String memo;
}
