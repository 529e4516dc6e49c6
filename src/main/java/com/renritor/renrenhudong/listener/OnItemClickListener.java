/*
 * Callback reporting a clicked item together with an integer type code.
 */
package com.renritor.renrenhudong.listener;

public interface OnItemClickListener<T> {

    void onClick(T item, int type);

}
