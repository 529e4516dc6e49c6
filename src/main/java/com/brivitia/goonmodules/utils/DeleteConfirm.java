/*
 * Delete callback that passes an int tag chosen by the caller.
 */
package com.brivitia.goonmodules.utils;

public interface DeleteConfirm {
    void delete(int tag);
}
