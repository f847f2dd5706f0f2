/*
 * Gathers what the user screen shows: latest message timestamps as longs, reminders, counts,
 * freeze state, balances and earnings, with yesterday's earnings held both as a double and as
 * text.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 用户信息bean
 */

public class UserFragBean {

    /**
     * An unset timestamp reads 0, which compares as earlier than any positive time value.
     */
    public long latestNewsMsgTime;
    public long latestUserMsgTime;
    public long latestActivityMsgTime;

    public String receivableReminder;
    public String receivableAutoTenderReminder;//景利升级代发收益提醒 无为 ""
    public boolean autoTenderOpened;//是否开启自动出借 无为 false



    public String referrerMobile;
    public int holdingBiddingCount;
    public String freezeDesc;

    public boolean hasFreeze;//是否风险冻结 布尔 冻结时 true
    public boolean receivedInsurance;//是否领过保险？ 布尔  有为 false
    public int transferringBiddingCount;



    public double yesterdayEarnings;
    /**
     * Set separately from yesterdayEarnings, so the text can differ from the number.
     */
    public String yesterdayEarningsStr;
    public double totalEarnings;
    public double totalAssetsAmount;
    public double balance;



    public int distanceNextRepayment;
    public int availableRedPacketCount;





    public long latestSysMsgTime;
    /**
     * A String, so matching against the listed values is textual: "3.0" and "3" are not equal as
     * Strings.
     */
    public String showGoodsType;//需景利率1.0信托贷下线，只需要「需景利率2.0T+7、需景利率2.0T+14、需景利率2.0T+30」 取值：1、2、3.0
}
