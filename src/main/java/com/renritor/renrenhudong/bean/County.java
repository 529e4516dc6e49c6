package com.renritor.renrenhudong.bean;

/**
 * Same shape as City but a distinct type. id is 0 until assigned.
 */
public class County {
    public int id;
    public String name;
}
