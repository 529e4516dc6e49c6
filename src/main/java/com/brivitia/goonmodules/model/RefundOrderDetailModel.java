/*
 * Carries one refund application's detail: money amounts, refund type and reason, contact mobile,
 * status texts, timestamps, operator fields, the refunded passengers and the order's segments. It
 * is a plain bean with direct accessors and, unlike OrderDetailsModel, it is not Serializable.
 * Most fields are declared after the accessors, which Java allows because methods may use fields
 * declared later in the class.
 */
package com.brivitia.goonmodules.model;

import java.util.List;

public class RefundOrderDetailModel {
  /**
   * 退票手续费
   */
  private int chargemoney;
  /**
   * 退费方式
   */
  private String refundtype;
  /**
   * 订单Id
   */
  private String orderid;
  /**
   * 手机号
   */
  private String mobile;
  /**
   * 退票原因
   */
  private String refundreason;
  /**
   * 订单金额
   */
  private String ordermoney;
  /**
   * 申请时间
   */
  private String applytime;

  /**
   * chargemoney and refundmoney are ints that read 0 until set, while ordermoney is a String and
   * each RefundPassenger keeps its own chargemoney and refundmoney as Strings. Summing passenger
   * amounts into these needs parsing, and nothing here does it.
   */
  public int getChargemoney() {
    return chargemoney;
  }

  public String getRefundtype() {
    return refundtype;
  }

  public void setRefundtype(String refundtype) {
    this.refundtype = refundtype;
  }

  public String getOrderid() {
    return orderid;
  }

  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getRefundreason() {
    return refundreason;
  }

  public void setRefundreason(String refundreason) {
    this.refundreason = refundreason;
  }

  public String getOrdermoney() {
    return ordermoney;
  }

  public void setOrdermoney(String ordermoney) {
    this.ordermoney = ordermoney;
  }

  public String getApplytime() {
    return applytime;
  }

  public void setApplytime(String applytime) {
    this.applytime = applytime;
  }

  public void setChargemoney(int chargemoney) {
    this.chargemoney = chargemoney;
  }

  public int getRefundmoney() {
    return refundmoney;
  }

  public void setRefundmoney(int refundmoney) {
    this.refundmoney = refundmoney;
  }

  /**
   * Returns the stored list itself, or null if never set; the setter keeps the caller's reference,
   * so edits made on either side are shared.
   */
  public List<RefundPassenger> getRefundPassengers() {
    return refundPassengers;
  }

  public void setRefundPassengers(List<RefundPassenger> refundPassengers) {
    this.refundPassengers = refundPassengers;
  }

  /**
   * Stored as a String with no link to the size of refundPassengers; a list of three passengers
   * leaves it null unless it is set separately.
   */
  public String getTouristnum() {
    return touristnum;
  }

  public void setTouristnum(String touristnum) {
    this.touristnum = touristnum;
  }

  public String getStatusmsg() {
    return statusmsg;
  }

  public void setStatusmsg(String statusmsg) {
    this.statusmsg = statusmsg;
  }

  public String getOperatetime() {
    return operatetime;
  }

  public void setOperatetime(String operatetime) {
    this.operatetime = operatetime;
  }

  /**
   * Independent of applytime and operatetime; no ordering among the three times is checked here.
   */
  public String getCompletetime() {
    return completetime;
  }

  public void setCompletetime(String completetime) {
    this.completetime = completetime;
  }

  public String getOrdernumber() {
    return ordernumber;
  }

  public void setOrdernumber(String ordernumber) {
    this.ordernumber = ordernumber;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<segmentinfo> getSegmentinfos() {
    return segmentinfos;
  }

  public void setSegmentinfos(List<segmentinfo> segmentinfos) {
    this.segmentinfos = segmentinfos;
  }

  public String getServiceremark() {
    return serviceremark;
  }

  public void setServiceremark(String serviceremark) {
    this.serviceremark = serviceremark;
  }

  public String getOperatorid() {
    return operatorid;
  }

  public void setOperatorid(String operatorid) {
    this.operatorid = operatorid;
  }

  public String getMemberid() {
    return memberid;
  }

  public void setMemberid(String memberid) {
    this.memberid = memberid;
  }

  public String getOperatorname() {
    return operatorname;
  }

  public void setOperatorname(String operatorname) {
    this.operatorname = operatorname;
  }

  /**
   * status and statusmsg are separate Strings that nothing here keeps consistent; setting one
   * leaves the other unchanged.
   */
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 退款金额
   */
  private int refundmoney;
  /**
   * 乘机人
   */
  private List<RefundPassenger> refundPassengers;
  private String touristnum;
  /**
   * 状态
   */
  private String statusmsg;
  /**
   * 操作时间
   */
  private String operatetime;
  /**
   * 完成时间
   */
  private String completetime;
  /**
   * 订单号
   */
  private String ordernumber;
  /**
   * ID
   */
  private String id;
  /**
   * 航程信息
   */
  private List<segmentinfo> segmentinfos;
  /**
   * 服务备注
   */
  private String serviceremark;
  /**
   * 操作人id
   */
  private String operatorid;
  /**
   * 会员Id
   */
  private String memberid;
  /**
   * 操作人姓名
   */
  private String operatorname;
  /**
   * 状态
   */
  private String status;

}
