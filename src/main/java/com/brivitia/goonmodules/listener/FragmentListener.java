/*
 * Callback interface whose single method receives an int type.
 */
package com.brivitia.goonmodules.listener;

public interface FragmentListener {

    void clickBack(int type);
}
