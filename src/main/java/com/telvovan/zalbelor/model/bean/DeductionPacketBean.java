/*
 * Deduction coupon that computes its discount for an investment amount.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.androidlib.utils.DecimalCalculator;

/**
 * Description: 抵扣券bean
 *
 */

public class DeductionPacketBean extends RedPacketBaseBean {
    public double amount;
    public double leastAmount;
    public double maxRatio;
    public double mostAmount;
    public String giftType;
    public String durationLimitDesc;
    public boolean untransferable;  //不可转账

    /**
     * Returns 0 below leastAmount, else investAmount times maxRatio over 100 kept to two places,
     * capped at amount and floored at 0; 1000 at ratio 1.5 gives 15, cut to 10 if amount is 10.
     */
    public double getDeductionAmount(double investAmount) {
        if(investAmount < leastAmount){
            return 0;
        } else {
            // 投资额 * 比例 / 100，保留两位小数
            double deductionAmount = DecimalCalculator.multiply(investAmount,maxRatio).divideInPlaceScaled(100.00,2, 1).toDouble();
            return Math.max(0, Math.min(deductionAmount, amount));
        }
    }
}
