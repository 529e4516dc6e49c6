/*
 * Describes a membership check result: a count of effective coupons, a coupon limit, a useType
 * code, a black-gold flag and a list of CouponBean entries. The numbers default to 0, the flag to
 * false and the list to null.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class VipVerifyInfoBean implements Serializable {
    /**
     * 有效的
     */
    private int effectiveCoupons;
    /**
     * 使用优惠券上限
     */
    private int membershipCouponsLimit;

    /**
     * useType is an int code whose values are not defined in this class, and it reads 0 when
     * absent.
     */
    private int useType;

    private boolean isBlackGold;

    private List<CouponBean> couponList;

    public int getEffectiveCoupons() {
        return effectiveCoupons;
    }

    public void setEffectiveCoupons(int effectiveCoupons) {
        this.effectiveCoupons = effectiveCoupons;
    }

    public int getMembershipCouponsLimit() {
        return membershipCouponsLimit;
    }

    public void setMembershipCouponsLimit(int membershipCouponsLimit) {
        this.membershipCouponsLimit = membershipCouponsLimit;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    /**
     * The accessors are named isIsBlackGold and setIsBlackGold because the field itself starts
     * with "is". Gson reads the field directly, so the JSON key stays isBlackGold.
     */
    public boolean isIsBlackGold() {
        return isBlackGold;
    }

    public void setIsBlackGold(boolean isBlackGold) {
        this.isBlackGold = isBlackGold;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
    }
}
