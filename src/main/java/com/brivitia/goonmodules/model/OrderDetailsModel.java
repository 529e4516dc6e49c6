/*
 * Carries one flight order's full state as a flat bean. It holds identifiers and PNRs, payment and
 * status fields, fee totals, the out-prefixed counterparts of several of these, and operator audit
 * fields. It also holds can- and has- flags, nested lists of segments, insurance orders, invoices
 * and passengers, and one delivery record. No logic runs here: each field has a plain getter and
 * setter, values come back exactly as last set, and unset references stay null. Amounts, times and
 * yes/no flags are almost all Strings, with totalpayfee the only int, so any parsing or arithmetic
 * on them happens outside this class.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize. Serializing also walks the nested lists and delivery, so every non-null element
 * there must be Serializable or writeObject throws NotSerializableException.
 */
public class OrderDetailsModel implements Serializable {
  /**
   * ID
   */
  private String id;
  /**
   * 订单号
   */
  private String ordernumber;
  /**
   * Like the other is-prefixed flags this is a free String: no set of allowed values is enforced
   * here, and null means it was never set.
   */
  private String isinterorder;
  /**
   * PNR
   */
  private String pnr;
  /**
   * 新PNR
   */
  private String newpnr;
  /**
   * 是否改签PNR
   */
  private String ischangepnr;
  /**
   * 订单状态
   */
  private String orderstatus;
  /**
   * 在线支付类型
   */
  private String onlinepaytype;
  /**
   * 支付时间
   */
  private String paytime;
  /**
   * 支付编号
   */
  private String paytradeno;
  /**
   * 支付状态
   */
  private String paystatus;
  /**
   * 政策Id
   */
  private String policyid;
  /**
   * 联系人名称
   */
  private String contactname;
  /**
   * 联系人电话
   */
  private String contactmobile;
  /**
   * 订单备注
   */
  private String orderdesc;
  /**
   * 是否需要行程单
   */
  private String isneeditinerary;
  /**
   * 机建总额
   */
  private String totalairportfee;
  /**
   * 票面总额
   */
  private String totalticketfee;
  /**
   * 服务费总额
   */
  private String totalservicefee;
  /**
   * 推广费总额
   */
  private String totalsavefee;
  /**
   * 是否有保险
   */
  private String isinsurance;
  /**
   * 保险总额
   */
  private String totalinsurancefee;
  /**
   * Stored as given; nothing in this class computes it from policyid or the fee totals, or checks
   * it against them.
   */
  private String policyvalue;
  /**
   * 支付总额
   */
  private int totalpayfee;
  /**
   * 会员Id
   */
  private String memberid;
  /**
   * 跟进状态
   */
  private String genjinstatus;
  /**
   * 订单来源
   */
  private String ordersource;
  /**
   * 创建时间
   */
  private String createtime;
  /**
   * 创建人ID
   */
  private String createemployeeid;
  /**
   * 系统外的订单号
   */
  private String outordernumber;
  /**
   * 系统外的订单状态
   */
  private String outorderstatus;
  /**
   * 系统外的政策Id
   */
  private String outpolicyid;
  /**
   * 系统外的支付金额
   */
  private String outorderpayprice;
  /**
   * 支付流水号
   */
  private String outtradeno;
  /**
   * 回调消息
   */
  private String callbackmsg;
  /**
   * 开票时间
   */
  private String rrtickettime;
  /**
   * 出票速度
   */
  private String ticketspeed;
  /**
   * 改签状态
   */
  private String orderchangestatus;
  /**
   * 关联订单的OrderNumber
   */
  private String realateordernumber;
  /**
   * 订单来源应用
   */
  private String outplatformcode;
  /**
   * 自定义的详细状态
   */
  private String orderstatusmsg;
  /**
   * Pairs with outorderstatus the way orderstatusmsg pairs with orderstatus. Nothing here keeps
   * either pair in step, so each value must be set on its own.
   */
  private String outorderstatusmsg;
  /**
   * 操作人id
   */
  private String operatorid;
  /**
   * 操作人姓名
   */
  private String operatorname;
  /**
   * 操作时间
   */
  private String operatetime;
  /**
   * 航程信息
   */
  private List<segmentinfo> segmentinfos;
  /**
   * 快递信息
   */
  private Delivery delivery;
  /**
   * 保险信息
   */
  private List<Ticketinsuranceorder> ticketinsuranceorders;
  /**
   * 发票
   */
  private List<Invoice> invoices;
  /**
   * 乘机人信息
   */
  private List<Passenger> passengers;
  /**
   * 是否可以取消
   */
  private String iscancel;
  /**
   * 是否可以支付
   */
  private String iscanpay;
  /**
   * 是否能退票
   */
  private String iscanrefund;
  /**
   * 是否能改签
   */
  private String iscanchange;
  /**
   * 是否有退款
   */
  private String hasrefund;
  /**
   * 是否有改签
   */
  private String haschange;
  /**
   * 支付金额
   */
  private String payamount;
  /**
   * This and every accessor below is a direct field read or write with no validation, trimming or
   * defaulting; passing null to a setter simply clears the value.
   */
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getOrdernumber() {
    return ordernumber;
  }
  public void setOrdernumber(String ordernumber) {
    this.ordernumber = ordernumber;
  }
  public String getIsinterorder() {
    return isinterorder;
  }
  public void setIsinterorder(String isinterorder) {
    this.isinterorder = isinterorder;
  }
  public String getPnr() {
    return pnr;
  }
  public void setPnr(String pnr) {
    this.pnr = pnr;
  }
  public String getNewpnr() {
    return newpnr;
  }
  public void setNewpnr(String newpnr) {
    this.newpnr = newpnr;
  }
  public String getIschangepnr() {
    return ischangepnr;
  }
  public void setIschangepnr(String ischangepnr) {
    this.ischangepnr = ischangepnr;
  }
  public String getOrderstatus() {
    return orderstatus;
  }
  public void setOrderstatus(String orderstatus) {
    this.orderstatus = orderstatus;
  }
  public String getOnlinepaytype() {
    return onlinepaytype;
  }
  public void setOnlinepaytype(String onlinepaytype) {
    this.onlinepaytype = onlinepaytype;
  }
  public String getPaytime() {
    return paytime;
  }
  public void setPaytime(String paytime) {
    this.paytime = paytime;
  }
  public String getPaytradeno() {
    return paytradeno;
  }
  public void setPaytradeno(String paytradeno) {
    this.paytradeno = paytradeno;
  }
  public String getPaystatus() {
    return paystatus;
  }
  public void setPaystatus(String paystatus) {
    this.paystatus = paystatus;
  }
  public String getPolicyid() {
    return policyid;
  }
  public void setPolicyid(String policyid) {
    this.policyid = policyid;
  }
  public String getContactname() {
    return contactname;
  }
  public void setContactname(String contactname) {
    this.contactname = contactname;
  }
  public String getContactmobile() {
    return contactmobile;
  }
  public void setContactmobile(String contactmobile) {
    this.contactmobile = contactmobile;
  }
  public String getOrderdesc() {
    return orderdesc;
  }
  public void setOrderdesc(String orderdesc) {
    this.orderdesc = orderdesc;
  }
  public String getIsneeditinerary() {
    return isneeditinerary;
  }
  public void setIsneeditinerary(String isneeditinerary) {
    this.isneeditinerary = isneeditinerary;
  }
  public String getTotalairportfee() {
    return totalairportfee;
  }
  public void setTotalairportfee(String totalairportfee) {
    this.totalairportfee = totalairportfee;
  }
  public String getTotalticketfee() {
    return totalticketfee;
  }
  public void setTotalticketfee(String totalticketfee) {
    this.totalticketfee = totalticketfee;
  }
  public String getTotalservicefee() {
    return totalservicefee;
  }
  public void setTotalservicefee(String totalservicefee) {
    this.totalservicefee = totalservicefee;
  }
  public String getTotalsavefee() {
    return totalsavefee;
  }
  public void setTotalsavefee(String totalsavefee) {
    this.totalsavefee = totalsavefee;
  }
  public String getIsinsurance() {
    return isinsurance;
  }
  public void setIsinsurance(String isinsurance) {
    this.isinsurance = isinsurance;
  }
  /**
   * Independent of isinsurance and ticketinsuranceorders: a total can be set while the flag or the
   * list says otherwise, because nothing here checks them against each other.
   */
  public String getTotalinsurancefee() {
    return totalinsurancefee;
  }
  public void setTotalinsurancefee(String totalinsurancefee) {
    this.totalinsurancefee = totalinsurancefee;
  }
  public String getPolicyvalue() {
    return policyvalue;
  }
  public void setPolicyvalue(String policyvalue) {
    this.policyvalue = policyvalue;
  }
  /**
   * The only int field, so it reads 0 when never set and, unlike the String totals, an unset value
   * can't be told from a real zero. It is not derived from the other totals: with totalticketfee
   * "1200" and totalairportfee "50", it stays whatever was last set rather than becoming 1250.
   */
  public int getTotalpayfee() {
    return totalpayfee;
  }
  public void setTotalpayfee(int totalpayfee) {
    this.totalpayfee = totalpayfee;
  }
  public String getMemberid() {
    return memberid;
  }
  public void setMemberid(String memberid) {
    this.memberid = memberid;
  }
  public String getGenjinstatus() {
    return genjinstatus;
  }
  public void setGenjinstatus(String genjinstatus) {
    this.genjinstatus = genjinstatus;
  }
  public String getOrdersource() {
    return ordersource;
  }
  public void setOrdersource(String ordersource) {
    this.ordersource = ordersource;
  }
  public String getCreatetime() {
    return createtime;
  }
  public void setCreatetime(String createtime) {
    this.createtime = createtime;
  }
  public String getCreateemployeeid() {
    return createemployeeid;
  }
  public void setCreateemployeeid(String createemployeeid) {
    this.createemployeeid = createemployeeid;
  }
  public String getOutordernumber() {
    return outordernumber;
  }
  public void setOutordernumber(String outordernumber) {
    this.outordernumber = outordernumber;
  }
  public String getOutorderstatus() {
    return outorderstatus;
  }
  public void setOutorderstatus(String outorderstatus) {
    this.outorderstatus = outorderstatus;
  }
  public String getOutpolicyid() {
    return outpolicyid;
  }
  public void setOutpolicyid(String outpolicyid) {
    this.outpolicyid = outpolicyid;
  }
  /**
   * A String, while totalpayfee is an int, so comparing the two needs a conversion first; a null
   * or non-numeric value here has to be handled by whoever compares them.
   */
  public String getOutorderpayprice() {
    return outorderpayprice;
  }
  public void setOutorderpayprice(String outorderpayprice) {
    this.outorderpayprice = outorderpayprice;
  }
  public String getOuttradeno() {
    return outtradeno;
  }
  public void setOuttradeno(String outtradeno) {
    this.outtradeno = outtradeno;
  }
  public String getCallbackmsg() {
    return callbackmsg;
  }
  public void setCallbackmsg(String callbackmsg) {
    this.callbackmsg = callbackmsg;
  }
  public String getRrtickettime() {
    return rrtickettime;
  }
  public void setRrtickettime(String rrtickettime) {
    this.rrtickettime = rrtickettime;
  }
  public String getTicketspeed() {
    return ticketspeed;
  }
  public void setTicketspeed(String ticketspeed) {
    this.ticketspeed = ticketspeed;
  }
  public String getOrderchangestatus() {
    return orderchangestatus;
  }
  public void setOrderchangestatus(String orderchangestatus) {
    this.orderchangestatus = orderchangestatus;
  }
  /**
   * Holds another order's number as a plain String; no link to that order's object is resolved or
   * checked here.
   */
  public String getRealateordernumber() {
    return realateordernumber;
  }
  public void setRealateordernumber(String realateordernumber) {
    this.realateordernumber = realateordernumber;
  }
  public String getOutplatformcode() {
    return outplatformcode;
  }
  public void setOutplatformcode(String outplatformcode) {
    this.outplatformcode = outplatformcode;
  }
  public String getOrderstatusmsg() {
    return orderstatusmsg;
  }
  public void setOrderstatusmsg(String orderstatusmsg) {
    this.orderstatusmsg = orderstatusmsg;
  }
  public String getOutorderstatusmsg() {
    return outorderstatusmsg;
  }
  public void setOutorderstatusmsg(String outorderstatusmsg) {
    this.outorderstatusmsg = outorderstatusmsg;
  }
  public String getOperatorid() {
    return operatorid;
  }
  public void setOperatorid(String operatorid) {
    this.operatorid = operatorid;
  }
  public String getOperatorname() {
    return operatorname;
  }
  public void setOperatorname(String operatorname) {
    this.operatorname = operatorname;
  }
  public String getOperatetime() {
    return operatetime;
  }
  public void setOperatetime(String operatetime) {
    this.operatetime = operatetime;
  }
  /**
   * Returns the stored list itself, or null if never set, so adding to or clearing the returned
   * list changes this order's segments directly.
   */
  public List<segmentinfo> getSegmentinfos() {
    return segmentinfos;
  }
  /**
   * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
   * that list show through this order too.
   */
  public void setSegmentinfos(List<segmentinfo> segmentinfos) {
    this.segmentinfos = segmentinfos;
  }
  /**
   * A single record rather than a list, unlike the other nested data; null when never set.
   */
  public Delivery getDelivery() {
    return delivery;
  }
  public void setDelivery(Delivery delivery) {
    this.delivery = delivery;
  }
  public List<Ticketinsuranceorder> getTicketinsuranceorders() {
    return ticketinsuranceorders;
  }
  public void setTicketinsuranceorders(List<Ticketinsuranceorder> ticketinsuranceorders) {
    this.ticketinsuranceorders = ticketinsuranceorders;
  }
  public List<Invoice> getInvoices() {
    return invoices;
  }
  public void setInvoices(List<Invoice> invoices) {
    this.invoices = invoices;
  }
  /**
   * Passenger objects are held by reference, so toggling a passenger's selection flag through this
   * list changes the same object seen by every other holder of the list.
   */
  public List<Passenger> getPassengers() {
    return passengers;
  }
  public void setPassengers(List<Passenger> passengers) {
    this.passengers = passengers;
  }
  /**
   * The can- and has- flags from here down are plain stored Strings, not derived from orderstatus,
   * paystatus or orderchangestatus. Changing a status does not update them, so a caller that
   * changes one must set the matching flags itself.
   */
  public String getIscancel() {
    return iscancel;
  }
  public void setIscancel(String iscancel) {
    this.iscancel = iscancel;
  }
  public String getIscanpay() {
    return iscanpay;
  }
  public void setIscanpay(String iscanpay) {
    this.iscanpay = iscanpay;
  }
  public String getIscanrefund() {
    return iscanrefund;
  }
  public void setIscanrefund(String iscanrefund) {
    this.iscanrefund = iscanrefund;
  }
  public String getIscanchange() {
    return iscanchange;
  }
  public void setIscanchange(String iscanchange) {
    this.iscanchange = iscanchange;
  }
  public String getHasrefund() {
    return hasrefund;
  }
  public void setHasrefund(String hasrefund) {
    this.hasrefund = hasrefund;
  }
  public String getHaschange() {
    return haschange;
  }
  public void setHaschange(String haschange) {
    this.haschange = haschange;
  }
  /**
   * Separate from totalpayfee and outorderpayprice: nothing here links the three amounts, and this
   * one keeps whatever text format it was given.
   */
  public String getPayamount() {
    return payamount;
  }
  public void setPayamount(String payamount) {
    this.payamount = payamount;
  }
}
