/*
 * Plain record with public fields and no accessors; an unset id reads as 0.
 */
package com.renritor.renrenhudong.bean;

/**
 * <p>功能：省bean
 */

public class Province {
    public int id;
    public String name;
}
