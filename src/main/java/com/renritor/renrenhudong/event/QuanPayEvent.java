/*
 * Like PayEvent, one int status set once in the constructor.
 */
package com.renritor.renrenhudong.event;

public class QuanPayEvent {
    private int status;

    public QuanPayEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
