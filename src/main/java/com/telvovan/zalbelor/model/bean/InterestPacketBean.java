package com.telvovan.zalbelor.model.bean;

/**
 * An interest coupon record that extends RedPacketBaseBean with a rate, amount and day limits,
 * timestamps and selection flags.
 */
public class InterestPacketBean extends RedPacketBaseBean {
    public int couponType;
    public double rate;
    public double minAmountLimit;
    public double maxAmountLimit;
    public String minDaysLimit;
    public String maxDaysLimit;
    public String daysLimitDesc;
    public String createTime;
    public String useTime;
    public String giftType;
    public boolean valueAdded;

    public boolean isSelected;
    public boolean isNew;
    public boolean composited;

    /**
     * New instances start with isSelected true, so an item counts as selected unless code clears
     * it. isNew and composited start false, the same as Java's default.
     */
    public InterestPacketBean() {
        isSelected = true;
        isNew = false;
        composited = false;
    }
}
