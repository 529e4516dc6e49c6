/*
 * Callback that reports the position of a clicked list item.
 */
package com.renritor.renrenhudong.listener;

public interface OnItemClick {
    void onItemClick(int index);
}
