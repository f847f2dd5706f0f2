package com.telvovan.zalbelor.model.bean;

/**
 * Description: 现金红包bean
 *
 */

public class CashPacketBean extends RedPacketBaseBean {

    /**
     * createTime : 2017-05-06 08:35:32
     * amount : 2.00
     * useFlag : N
     * investFlag : NOT_REQUIRED
     * effectiveTime : 0.04
     * valueAddedCouponId : f8b5dd4f6f2411e685e900163e0061bd
     * valueAddedCouponRuleId : 1112
     * giftType : WELFARE_PACKET
     * useTime : 2017-05-04 20:12:35
     * tips : fuwww
     * tipLeastAmount : 200
     * effectiveStartTime : 2017-05-06 08:35:32
     * maxRatio: 0.15
     */

    public String amount;
    /**
     * amount is a string in the raw form, and amountString is a separate display value.
     */
    public String createTime;
    public String tips;
    /**
     * giftType carries a value such as WELFARE_PACKET.
     */
    public String giftType;
    public String useTime;
    public String amountString;
}
