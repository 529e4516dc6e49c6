/*
 * Holds a public int id, 0 by default, and a name.
 */
package com.renritor.renrenhudong.bean;

public class City {
    public int id;
    public String name;
}
