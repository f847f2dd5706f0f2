/*
 * Coupon record with amount, duration and expiry limits, sortable by minimum investment amount.
 */
package com.telvovan.zalbelor.model.bean;

import android.support.annotation.NonNull;

/**
 * Implements raw Comparable, so sorting compiles without generics, but compareTo casts its
 * argument.
 */
public class SmartServiceCouponsBean implements Comparable{
    /**最低投资金额 */
    public double minAmount;
    /** 最大投资金额 */
    public double maxAmount;
    /**范围内均可使用*/
    public double conformityAmount;
    /**优惠券类型*/
    public String couponType;
    /**红包标识 */
    public String giftId;
    /**红包名称 */
    public String giftName;
    /**过期时间距离现在已经过去的天数 */
    public int pastDayNumber;
    /**优惠券过期时间 */
    public String pastDueTime;
    /**是否可用于债转标 */
    public String canDebtSwap;
    /**收益满足 */
    public double leastEarn;
    /**最小存期 */
    public int minDeadline;
    /**最大存期 */
    public int maxDeadline;
    /**债转标费率*/
    public double maxRatio;

    // 按最低投资金额升序排列
    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing with any other type throws ClassCastException, so only lists of this bean
        // should be sorted.
        SmartServiceCouponsBean bean = (SmartServiceCouponsBean) o;

        // For example, minAmount 100 against 50 returns 1, 50 against 100 returns -1, and equal
        // amounts return 0.
        return minAmount==bean.minAmount?0:minAmount>bean.minAmount?1:-1;

    }
}
