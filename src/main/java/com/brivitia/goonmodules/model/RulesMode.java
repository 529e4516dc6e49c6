/*
 * Holds refund rules as a Serializable wrapper around a list of RefundRuleBean. It also nests a
 * RefundRuleDetail bean with nineteen String fields and direct accessors. The list's element type
 * is RefundRuleBean, not RefundRuleDetail, so this class itself never places a RefundRuleDetail
 * into refundRule. No logic runs here; values come back exactly as set, and unset ones are null.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one follows the class shape. Serializing also
 * requires every non-null element of refundRule to be Serializable.
 */
public class RulesMode implements Serializable {

  /**
   * Null until setRefundRule is called; the getter hands back the same list object, so edits
   * through it change this instance.
   */
  private List<RefundRuleBean> refundRule;

  public List<RefundRuleBean> getRefundRule() {
    return refundRule;
  }

  public void setRefundRule(List<RefundRuleBean> refundRule) {
    this.refundRule = refundRule;
  }

  /**
   * Static so it can be created without an enclosing RulesMode, which reflection-based mappers
   * need. The list above holds the top-level RefundRuleBean that RulesActivity reads.
   */
  public static class RefundRuleDetail implements Serializable{
    private String createtime;
    /**
     * departurtimefrom and departurtimeto form a pair, as do luggagetime and luggagetimeto. All
     * four are Strings, and nothing here checks that a from value comes before its to value.
     */
    private String departurtimefrom;
    private String departurtimeto;
    /**
     * A String, so a count such as "3" must be parsed before any arithmetic.
     */
    private String days;
    private String luggagetime;
    private String refundtypeid;
    /**
     * The three ESC fields and tuigaiqian1 and tuigaiqian2 are separate free-text values; nothing
     * here picks among them or checks them against each other.
     */
    private String yingleiESC;
    private String shangleiESC;
    private String tejiaESC;
    private String tuigaiqian1;
    private String tuigaiqian2;
    /**
     * earlytime, banditime and latertime are stored independently; no ordering or range among the
     * three is enforced.
     */
    private String earlytime;
    private String banditime;
    private String latertime;
    /**
     * The underscore name yields the accessors getRef_applicable_ticket and
     * setRef_applicable_ticket, so bean introspection sees a property named ref_applicable_ticket.
     */
    private String ref_applicable_ticket;
    private String rule;
    private String outnumber;
    private String luggagetimeto;
    private String operatorid;

    public String getCreatetime() {
      return createtime;
    }

    public void setCreatetime(String createtime) {
      this.createtime = createtime;
    }

    public String getDeparturtimefrom() {
      return departurtimefrom;
    }

    public void setDeparturtimefrom(String departurtimefrom) {
      this.departurtimefrom = departurtimefrom;
    }

    public String getDeparturtimeto() {
      return departurtimeto;
    }

    public void setDeparturtimeto(String departurtimeto) {
      this.departurtimeto = departurtimeto;
    }

    public String getDays() {
      return days;
    }

    public void setDays(String days) {
      this.days = days;
    }

    public String getLuggagetime() {
      return luggagetime;
    }

    public void setLuggagetime(String luggagetime) {
      this.luggagetime = luggagetime;
    }

    public String getRefundtypeid() {
      return refundtypeid;
    }

    public void setRefundtypeid(String refundtypeid) {
      this.refundtypeid = refundtypeid;
    }

    public String getYingleiESC() {
      return yingleiESC;
    }

    public void setYingleiESC(String yingleiESC) {
      this.yingleiESC = yingleiESC;
    }

    public String getShangleiESC() {
      return shangleiESC;
    }

    public void setShangleiESC(String shangleiESC) {
      this.shangleiESC = shangleiESC;
    }

    public String getTejiaESC() {
      return tejiaESC;
    }

    public void setTejiaESC(String tejiaESC) {
      this.tejiaESC = tejiaESC;
    }

    public String getTuigaiqian1() {
      return tuigaiqian1;
    }

    public void setTuigaiqian1(String tuigaiqian1) {
      this.tuigaiqian1 = tuigaiqian1;
    }

    public String getTuigaiqian2() {
      return tuigaiqian2;
    }

    public void setTuigaiqian2(String tuigaiqian2) {
      this.tuigaiqian2 = tuigaiqian2;
    }

    public String getEarlytime() {
      return earlytime;
    }

    public void setEarlytime(String earlytime) {
      this.earlytime = earlytime;
    }

    public String getBanditime() {
      return banditime;
    }

    public void setBanditime(String banditime) {
      this.banditime = banditime;
    }

    public String getLatertime() {
      return latertime;
    }

    public void setLatertime(String latertime) {
      this.latertime = latertime;
    }

    public String getRef_applicable_ticket() {
      return ref_applicable_ticket;
    }

    public void setRef_applicable_ticket(String ref_applicable_ticket) {
      this.ref_applicable_ticket = ref_applicable_ticket;
    }

    public String getRule() {
      return rule;
    }

    public void setRule(String rule) {
      this.rule = rule;
    }

    public String getOutnumber() {
      return outnumber;
    }

    public void setOutnumber(String outnumber) {
      this.outnumber = outnumber;
    }

    public String getLuggagetimeto() {
      return luggagetimeto;
    }

    public void setLuggagetimeto(String luggagetimeto) {
      this.luggagetimeto = luggagetimeto;
    }

    public String getOperatorid() {
      return operatorid;
    }

    public void setOperatorid(String operatorid) {
      this.operatorid = operatorid;
    }
  }
}
