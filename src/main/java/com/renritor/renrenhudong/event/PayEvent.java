/*
 * Event carrying one int status, fixed by the constructor.
 */
package com.renritor.renrenhudong.event;

public class PayEvent {
    private int status;

    public PayEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
