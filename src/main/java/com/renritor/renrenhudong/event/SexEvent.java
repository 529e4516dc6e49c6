package com.renritor.renrenhudong.event;

public class SexEvent {
    public int sex;

    public SexEvent(int sex) {
        this.sex = sex;
    }
}
