/*
 * Pairs an int id with a name in public fields, without accessors.
 */
package com.renritor.renrenhudong.bean;

public class Street {
    public int id;
    public String name;
}
