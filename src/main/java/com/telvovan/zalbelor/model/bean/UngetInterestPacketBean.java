/*
 * Holds three ints, the receivable amount, the coupon amount and the member level, each reading 0
 * if never set.
 */
package com.telvovan.zalbelor.model.bean;

public class UngetInterestPacketBean {

    /**
     * receivableAmount : 600
     */

    public int receivableAmount;
    /**
     * valueAddedCouponAmount : 1
     */

    public int valueAddedCouponAmount;
    /**
     * memberLevel : 1
     */

    public int memberLevel;
}
