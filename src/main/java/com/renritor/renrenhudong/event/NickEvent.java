package com.renritor.renrenhudong.event;

public class NickEvent {
    public String nickName;

    public NickEvent(String nickName) {
        this.nickName = nickName;
    }
}
