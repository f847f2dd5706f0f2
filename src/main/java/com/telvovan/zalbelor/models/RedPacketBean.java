/*
 * Wraps a total count and a list of red packets. Each packet has a cap amount, a maximum ratio per
 * investment, a minimum investment, time fields, names and a status. getDeductionAmount works out
 * how much a packet takes off a given investment. The other accessors simply read and write
 * fields.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 加息红包
 */

public class RedPacketBean implements Serializable {
    public int total;

    public List<RedPacketInfo> data;

    public class RedPacketInfo implements Serializable {

        /**
         * Primitive double, whereas setMinAmount takes a Double, so passing null unboxes and
         * throws NullPointerException.
         */
        public double minAmount;
        //投资金额满足某个条件金额,最小amount投资金额才可以使用红包

        public Double maxRatio;
        //每笔投资最多使用总红包值多少百分比

        public Double amount;

        public String redPacketName;

        public String endTime;

        public String pastDueTime;
        public String minDeadline;//六个月 、或者三个月
        //首次投资现金管家指定某个期限，才可以使用利率红包

        public String validTime;
        //有效开始时间
        public String getTime;
        public String comboName;
        //首次投资现金管家利率红包

        public String activityName;
        //新人加息红包

        public String status;

        public String recordId;


        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(Double minAmount) {
            this.minAmount = minAmount;
        }

        public Double getMaxRatio() {
            return maxRatio;
        }

        public void setMaxRatio(Double maxRatio) {
            this.maxRatio = maxRatio;
        }

        public String getMinDeadline() {
            return minDeadline;
        }

        public void setMinDeadline(String minDeadline) {
            this.minDeadline = minDeadline;
        }

        public String getRedPacketName() {
            return redPacketName;
        }

        public void setRedPacketName(String redPacketName) {
            this.redPacketName = redPacketName;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getComboName() {
            return comboName;
        }

        public void setComboName(String comboName) {
            this.comboName = comboName;
        }

        public String getPastDueTime() {
            return pastDueTime;
        }

        public void setPastDueTime(String pastDueTime) {
            this.pastDueTime = pastDueTime;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        /**
         * The deduction is the smaller of maxRatio percent of investAmount and amount. With ratio
         * 3 and cap 20, investing 500 gives 15, and investing 1000 gives 30, capped to 20.
         * maxRatio and amount must be non-null, since they are unboxed.
         */
        public double getDeductionAmount(double investAmount) {
            double v = (maxRatio / 100.0) * investAmount > amount ? amount : (maxRatio / 100.0) * investAmount;
            // A non-positive double result, such as an investment of 0, returns 0 without the
            // decimal pass.
            if (v > 0) {
                // The product is formed in decimal, as double arithmetic carries binary error,
                // such as 14.999999…, which ROUND_DOWN can drop to 14.99.
                BigDecimal bd = BigDecimal.valueOf(maxRatio).multiply(BigDecimal.valueOf(investAmount))
                        .movePointLeft(2).min(BigDecimal.valueOf(amount));
                // ROUND_DOWN truncates to cents: ratio 3 on 333.33 gives 9.9999, which becomes
                // 9.99. A positive value under 0.01, such as ratio 1 on 0.5, gives 0.005 and
                // becomes 0.0.
                return bd.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            } else {
                return 0;
            }
        }
    }
}
