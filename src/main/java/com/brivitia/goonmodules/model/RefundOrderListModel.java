/*
 * Wraps a list of Ticketrefundorder entries; getList returns null until setList is called.
 */
package com.brivitia.goonmodules.model;

import java.util.List;

public class RefundOrderListModel {
  /**
   * 结果
   */
  private List<Ticketrefundorder> list;

  public List<Ticketrefundorder> getList() {
    return list;
  }

  public void setList(List<Ticketrefundorder> list) {
    this.list = list;
  }
}
