/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.renritor.renrenhudong.bean;

public class NotCompletedCommodityBean {
}
