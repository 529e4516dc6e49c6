/*
 * Serializable data holder for one change order. It keeps identifiers, the changed flight's date,
 * cabin and number, a fee, remarks, operator details, status and payment details, plus a list of
 * segmentinfo records and a list of ChangePassenger records. Each member is a private field whose
 * getter and setter store and return the value as given, with no checks, copies or derived values.
 * The setters keep the list references they receive, so changes made to those lists elsewhere show
 * up here. Java serialization of this object succeeds only when the list objects and their
 * elements are serializable too; ChangePassenger is.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class ChangeOrderDetailModel implements Serializable {

    private String id;
    private String serviceremark;
    private String orderid;
    private String mobile;
    /**
     * An int here, while ChangePassenger keeps its own changefee as a String and payamount below
     * is a String, so adding them together needs explicit conversion by the caller.
     */
    private int changefee;
    private String changeremark;
    /**
     * createtime, operatetime, paytime and finishtime are plain Strings; no date format is parsed
     * or checked here.
     */
    private String createtime;
    private String changeflightdate;
    private String changeflightcabin;
    private String changetypeid;
    private String segmentid;
    private String changesegmentid;
    private String operatorid;
    private String changereason;
    private String memberid;
    private String changeordernumber;
    private String operatorname;
    private String status;

    private String operatetime;
    private String changetype;
    /**
     * Holds lower-case segmentinfo elements; it is null until setChangeSegmentinfos stores a list.
     */
    private List<segmentinfo> changeSegmentinfos;
    /**
     * Per-passenger change records, held by reference like the segment list above.
     */
    private List<ChangePassenger> changePassengers;

    /**
     * ordernumber and changeordernumber are separate fields; neither is filled from the other.
     */
    private String ordernumber;
    private String onlinepaytype;


    /**
     * paystatus, like status, is free text; no set of allowed values is enforced.
     */
    private String paystatus;

    private String tradeno;
    private String paytime;
    private String changeflightnumber;

    /**
     * payamount and touristnum are Strings, so any numeric use means parsing them, and this class
     * accepts any text, including null.
     */
    private String payamount;
    private String touristnum;

    private String outordernumber;

    private String paymethod;
    /**
     * statusmsg is stored apart from status; setting one never updates the other.
     */
    private String statusmsg;

    private String finishtime;


    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    /**
     * Returns the stored list itself, so mutating it changes this object's state; null when never
     * set.
     */
    public List<ChangePassenger> getChangePassengers() {
        return changePassengers;
    }

    /**
     * Keeps the reference passed in, so a later change to the caller's list is visible here.
     */
    public void setChangePassengers(List<ChangePassenger> changePassengers) {
        this.changePassengers = changePassengers;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getTouristnum() {
        return touristnum;
    }

    public void setTouristnum(String touristnum) {
        this.touristnum = touristnum;
    }

    public String getChangetypeid() {
        return changetypeid;
    }

    public void setChangetypeid(String changetypeid) {
        this.changetypeid = changetypeid;
    }

    public String getChangeflightnumber() {
        return changeflightnumber;
    }

    public void setChangeflightnumber(String changeflightnumber) {
        this.changeflightnumber = changeflightnumber;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public String getOutordernumber() {
        return outordernumber;
    }

    public void setOutordernumber(String outordernumber) {
        this.outordernumber = outordernumber;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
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

    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }

    public String getChangeflightcabin() {
        return changeflightcabin;
    }

    public void setChangeflightcabin(String changeflightcabin) {
        this.changeflightcabin = changeflightcabin;
    }

    public String getChangeordernumber() {
        return changeordernumber;
    }

    public void setChangeordernumber(String changeordernumber) {
        this.changeordernumber = changeordernumber;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public List<segmentinfo> getChangeSegmentinfos() {
        return changeSegmentinfos;
    }

    public void setChangeSegmentinfos(List<segmentinfo> changeSegmentinfos) {
        this.changeSegmentinfos = changeSegmentinfos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceremark() {
        return serviceremark;
    }

    public void setServiceremark(String serviceremark) {
        this.serviceremark = serviceremark;
    }

    public String getChangeremark() {
        return changeremark;
    }

    public void setChangeremark(String changeremark) {
        this.changeremark = changeremark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    /**
     * Reads 0 when never set, which cannot be told apart from a stored fee of 0.
     */
    public int getChangefee() {
        return changefee;
    }

    /**
     * Accepts any int, negative values included; nothing is checked.
     */
    public void setChangefee(int changefee) {
        this.changefee = changefee;
    }

    public String getChangeflightdate() {
        return changeflightdate;
    }

    public void setChangeflightdate(String changeflightdate) {
        this.changeflightdate = changeflightdate;
    }

    public String getOnlinepaytype() {
        return onlinepaytype;
    }

    public void setOnlinepaytype(String onlinepaytype) {
        this.onlinepaytype = onlinepaytype;
    }

    public String getSegmentid() {
        return segmentid;
    }

    public void setSegmentid(String segmentid) {
        this.segmentid = segmentid;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getChangesegmentid() {
        return changesegmentid;
    }

    public void setChangesegmentid(String changesegmentid) {
        this.changesegmentid = changesegmentid;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getChangereason() {
        return changereason;
    }

    public void setChangereason(String changereason) {
        this.changereason = changereason;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
