/*
 * Describes one traveller on an order: identity document, names, contact, type, ticket numbers,
 * per-person fees and insurance, refund details, and a selection flag. It is a plain Serializable
 * bean with direct getters and setters. Every value except the boolean flag and the int status is
 * a String, and unset Strings read null.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one follows the field layout; changing fields
 * makes instances serialized before the change unreadable.
 */
public class Passenger implements Serializable {
  /**
   * 默认为False
   */
  private boolean isSelected;
  /**
   * 乘机人ID
   */
  private String id;
  /**
   * 证件类型
   */
  private String idtype;
  /**
   * 乘机人
   */
  private String firstname;
  /**
   * firstname, lastname and passengername are independent fields, none built from the others, so
   * setting only firstname and lastname leaves getPassengername returning null.
   */
  private String lastname;
  private String passengername;
  /**
   * 证件号
   */
  private String idnumber;
  /**
   * 手机号
   */
  private String mobile;
  /**
   * 订单ID
   */
  private String orderid;
  /**
   * 生日
   */
  private String birthday;
  /**
   * 拼音名字
   */
  private String namespell;
  /**
   * 乘机人类型
   */
  private String passengertype;
  /**
   * 有效期
   */
  private String idvalidedate;
  /**
   * 国家
   */
  private String country;
  /**
   * 性别
   */
  private String sex;
  /**
   * 状态
   */
  private int status;
  /**
   * 票号
   */
  private String ticketnumber;
  /**
   * 新票号
   */
  private String newticketnumber;
  /**
   * 机建费
   */
  private String airportfee;
  /**
   * 燃油费
   */
  private String fuelfee;
  /**
   * 票面价
   */
  private String ticketprice;
  /**
   * 结算价
   */
  private String settleprice;
  /**
   * 节约价
   */
  private String saveprice;
  /**
   * 保险单价
   */
  private String insuranceprice;
  /**
   * 保险份数
   */
  private String insurancecount;
  /**
   * 保险单号
   */
  private String insurancenumber;
  /**
   * 退款费用
   */
  private String refundfee;
  /**
   * 退款时间
   */
  private String refundtime;
  /**
   * 创建时间
   */
  private String createtime;
  /**
   * 保险状态
   */
  private String insurancestatus;
  /**
   * Bean introspection names this property selected, from the isSelected/setSelected pair, while
   * the field itself is isSelected. A mapper that reads fields and one that reads accessors
   * therefore see different names. A new instance starts with the flag false.
   */
  public boolean isSelected() {
    return isSelected;
  }
  public void setSelected(boolean selected) {
    isSelected = selected;
  }
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getIdtype() {
    return idtype;
  }
  public void setIdtype(String idtype) {
    this.idtype = idtype;
  }
  public String getFirstname() {
    return firstname;
  }
  public void setFirstname(String firstname) {
    this.firstname = firstname;
  }
  public String getPassengername() {
    return passengername;
  }
  public void setPassengername(String passengername) {
    this.passengername = passengername;
  }
  public String getIdnumber() {
    return idnumber;
  }
  public void setIdnumber(String idnumber) {
    this.idnumber = idnumber;
  }
  public String getMobile() {
    return mobile;
  }
  public void setMobile(String mobile) {
    this.mobile = mobile;
  }
  public String getLastname() {
    return lastname;
  }
  public void setLastname(String lastname) {
    this.lastname = lastname;
  }
  public String getOrderid() {
    return orderid;
  }
  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }
  public String getBirthday() {
    return birthday;
  }
  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }
  public String getNamespell() {
    return namespell;
  }
  public void setNamespell(String namespell) {
    this.namespell = namespell;
  }
  public String getPassengertype() {
    return passengertype;
  }
  public void setPassengertype(String passengertype) {
    this.passengertype = passengertype;
  }
  public String getIdvalidedate() {
    return idvalidedate;
  }
  public void setIdvalidedate(String idvalidedate) {
    this.idvalidedate = idvalidedate;
  }
  public String getCountry() {
    return country;
  }
  public void setCountry(String country) {
    this.country = country;
  }
  public String getSex() {
    return sex;
  }
  public void setSex(String sex) {
    this.sex = sex;
  }
  /**
   * An int, so a never-set passenger reads 0, which can't be told from an explicit 0. The
   * order-level statuses are Strings, so comparing across them needs a conversion.
   */
  public int getStatus() {
    return status;
  }
  public void setStatus(int status) {
    this.status = status;
  }
  public String getTicketnumber() {
    return ticketnumber;
  }
  public void setTicketnumber(String ticketnumber) {
    this.ticketnumber = ticketnumber;
  }
  /**
   * Kept alongside ticketnumber rather than replacing it, so both the old and new numbers can be
   * read back.
   */
  public String getNewticketnumber() {
    return newticketnumber;
  }
  public void setNewticketnumber(String newticketnumber) {
    this.newticketnumber = newticketnumber;
  }
  public String getAirportfee() {
    return airportfee;
  }
  public void setAirportfee(String airportfee) {
    this.airportfee = airportfee;
  }
  public String getFuelfee() {
    return fuelfee;
  }
  public void setFuelfee(String fuelfee) {
    this.fuelfee = fuelfee;
  }
  /**
   * airportfee, fuelfee, ticketprice, settleprice and saveprice are separate Strings with no total
   * or difference computed here. For example, ticketprice "800" with airportfee "50" does not
   * yield 850 anywhere in this class.
   */
  public String getTicketprice() {
    return ticketprice;
  }
  public void setTicketprice(String ticketprice) {
    this.ticketprice = ticketprice;
  }
  public String getSettleprice() {
    return settleprice;
  }
  public void setSettleprice(String settleprice) {
    this.settleprice = settleprice;
  }
  public String getSaveprice() {
    return saveprice;
  }
  public void setSaveprice(String saveprice) {
    this.saveprice = saveprice;
  }
  public String getInsuranceprice() {
    return insuranceprice;
  }
  public void setInsuranceprice(String insuranceprice) {
    this.insuranceprice = insuranceprice;
  }
  /**
   * A count stored as a String: multiplying it by insuranceprice, say "2" by "30" to get 60, needs
   * both parsed first, and a null on either side must be handled by the caller.
   */
  public String getInsurancecount() {
    return insurancecount;
  }
  public void setInsurancecount(String insurancecount) {
    this.insurancecount = insurancecount;
  }
  public String getInsurancenumber() {
    return insurancenumber;
  }
  public void setInsurancenumber(String insurancenumber) {
    this.insurancenumber = insurancenumber;
  }
  public String getRefundfee() {
    return refundfee;
  }
  public void setRefundfee(String refundfee) {
    this.refundfee = refundfee;
  }
  public String getRefundtime() {
    return refundtime;
  }
  public void setRefundtime(String refundtime) {
    this.refundtime = refundtime;
  }
  public String getCreatetime() {
    return createtime;
  }
  public void setCreatetime(String createtime) {
    this.createtime = createtime;
  }
  public String getInsurancestatus() {
    return insurancestatus;
  }
  public void setInsurancestatus(String insurancestatus) {
    this.insurancestatus = insurancestatus;
  }
}
