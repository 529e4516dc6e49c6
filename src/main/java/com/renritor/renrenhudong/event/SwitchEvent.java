/*
 * Event carrying one int index, fixed at construction.
 */
package com.renritor.renrenhudong.event;

public class SwitchEvent {
    private int index;

    public SwitchEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
