/*
 * Holds one int application ID, 0 until set; RefundPassenger keeps applyid as a String.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

public class RefundModel implements Serializable {
  /**
   * 申请单ID
   */
  private int applyid;

  public int getApplyid() {
    return applyid;
  }

  public void setApplyid(int applyid) {
    this.applyid = applyid;
  }
}
