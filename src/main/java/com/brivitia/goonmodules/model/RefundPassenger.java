/*
 * Describes one passenger's line in a refund application: flight, cabin, segment, passenger and
 * document identifiers, and the charge and refund amounts. It is a plain, non-Serializable bean.
 * Every field is a String, including the money and ID fields, so unset values read null.
 */
package com.brivitia.goonmodules.model;

public  class RefundPassenger {
  /**
   * 舱等
   */
  private String cabincode;
  /**
   * 订单Id
   */
  private String orderid;
  /**
   * 退款手续费
   */
  private String chargemoney;
  /**
   * 乘机人证件号
   */
  private String idnumber;
  /**
   * 航班号
   */
  private String flightnumber;
  /**
   * 退款金额
   */
  private String refundmoney;
  /**
   * 申请单ID
   */
  private String applyid;
  /**
   * 证件类型
   */
  private String idtype;
  /**
   * 乘机人姓名
   */
  private String passengername;
  /**
   * 航程ID
   */
  private String segmentid;
  /**
   * 乘机人ID
   */
  private String passengerid;
  /**
   * 票号
   */
  private String ticketnumber;
  /**
   * ID
   */
  private String id;

  /**
   * Its field is declared after this accessor, midway through the class, which Java permits; it is
   * still an ordinary String field.
   */
  public String getPassengertype() {
    return passengertype;
  }

  public void setPassengertype(String passengertype) {
    this.passengertype = passengertype;
  }

  /**
   * 乘机人类型
   */
  private String passengertype;
  public String getCabincode() {
    return cabincode;
  }

  public void setCabincode(String cabincode) {
    this.cabincode = cabincode;
  }

  public String getOrderid() {
    return orderid;
  }

  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }

  /**
   * A String here but an int on RefundOrderDetailModel, so copying "50" across needs
   * Integer.parseInt. That call throws NumberFormatException for null, for decimals such as "50.5"
   * and for any other non-integer text.
   */
  public String getChargemoney() {
    return chargemoney;
  }

  public void setChargemoney(String chargemoney) {
    this.chargemoney = chargemoney;
  }

  public String getIdnumber() {
    return idnumber;
  }

  public void setIdnumber(String idnumber) {
    this.idnumber = idnumber;
  }

  public String getFlightnumber() {
    return flightnumber;
  }

  public void setFlightnumber(String flightnumber) {
    this.flightnumber = flightnumber;
  }

  public String getRefundmoney() {
    return refundmoney;
  }

  public void setRefundmoney(String refundmoney) {
    this.refundmoney = refundmoney;
  }

  /**
   * A String here, while RefundModel holds the same kind of ID as an int, so moving it between the
   * two needs a conversion.
   */
  public String getApplyid() {
    return applyid;
  }

  public void setApplyid(String applyid) {
    this.applyid = applyid;
  }

  public String getIdtype() {
    return idtype;
  }

  public void setIdtype(String idtype) {
    this.idtype = idtype;
  }

  public String getPassengername() {
    return passengername;
  }

  public void setPassengername(String passengername) {
    this.passengername = passengername;
  }

  public String getSegmentid() {
    return segmentid;
  }

  public void setSegmentid(String segmentid) {
    this.segmentid = segmentid;
  }

  public String getPassengerid() {
    return passengerid;
  }

  public void setPassengerid(String passengerid) {
    this.passengerid = passengerid;
  }

  public String getTicketnumber() {
    return ticketnumber;
  }

  public void setTicketnumber(String ticketnumber) {
    this.ticketnumber = ticketnumber;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
