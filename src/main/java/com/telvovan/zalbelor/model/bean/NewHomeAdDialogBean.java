/*
 * Describes the home page pop-ups: a normal pop-up and a red-packet pop-up, each a FrontPopVO that
 * may carry a red packet and an investment coupon as AdvCouponVO. The outer class and both nested
 * classes implement Serializable, so the whole tree can be written as one object stream.
 * AdvCouponVO decides its kind by comparing giftType with a static type string that all instances
 * share.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

/**
 * 首页弹窗实体类
 */

public class NewHomeAdDialogBean implements Serializable {

    /**
     * 普通弹窗
     */
    private FrontPopVO normalPop;
    /**
     * 红包弹窗
     */
    private FrontPopVO redPop;

    public FrontPopVO getNormalPop() {
        return normalPop;
    }

    public void setNormalPop(FrontPopVO normalPop) {
        this.normalPop = normalPop;
    }

    public FrontPopVO getRedPop() {
        return redPop;
    }

    public void setRedPop(FrontPopVO redPop) {
        this.redPop = redPop;
    }

    /**
     * One pop-up. priority and frequency are int codes explained in the note below, and redPacket
     * and interestCoupon stay null unless set.
     */
    public static class FrontPopVO implements Serializable {
        /**
         * priority : 0  优先级：0普通弹框   1当前不存在红包弹框，已领取
         * frequency : 0 首页啊广告弹窗展示频率 0 永远展示 1 每次登陆展示一次
         * title : 邀请好友送红包
         * picture : xxxx
         * addressUrl : xxxx
         * redPacket : {}  红包
         * interestCoupon : {} 投资券
         */

        private int priority;
        /**
         * Stored as given: 0 means show every time and 1 means once per login, per the note above.
         */
        private int frequency;
        private String title;
        private String picture;
        private String addressUrl;
        /**
         * Both gift fields use AdvCouponVO, and isInterestCoupon tells the two kinds apart by
         * giftType.
         */
        private AdvCouponVO redPacket;
        private AdvCouponVO interestCoupon;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getAddressUrl() {
            return addressUrl;
        }

        public void setAddressUrl(String addressUrl) {
            this.addressUrl = addressUrl;
        }

        public AdvCouponVO getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(AdvCouponVO redPacket) {
            this.redPacket = redPacket;
        }

        public AdvCouponVO getInterestCoupon() {
            return interestCoupon;
        }

        public void setInterestCoupon(AdvCouponVO interestCoupon) {
            this.interestCoupon = interestCoupon;
        }
    }

    /**
     * A gift shown in a pop-up. amount applies to red packets, while rate and the interval
     * descriptions apply to coupons, and all are kept as display strings.
     */
    public static class AdvCouponVO implements Serializable {
        /**
         * 投资券
         */
        public static String COUPON_TYPE_INTEREST = "INTEREST_COUPON";
        /**
         * 红包
         */
        public static String COUPON_TYPE_DEDUCTION = "RED_PACKET";
        /**
         * giftId : 31
         * amount : 600.00
         * maxRatioDesc : 投资期限10天可用
         * expiredTime : 2017-08-14 00:00
         */

        private String giftId;
        /**
         * isInterestCoupon compares this value: INTEREST_COUPON gives true and RED_PACKET gives
         * false.
         */
        private String giftType; // 礼物类型
        private String giftName; //礼物名称
        /**
         * Kept as a string such as 600.00, so no parsing or rounding happens here.
         */
        private String amount; // 金额(红包等显示)
        private String rate; // 比率(卡券显示)
        private String amountIntervalDesc; // 金额区间(卡券显示)
        private String durationIntervalDesc; // 期限区间(卡券显示)
        private String maxRatioDesc;
        private String expiredTime; // 过期时间
        private String productTypeDesc; // 产品类型
        private String vipLimitDesc; // vip限制


        /**
         * Calling equals on the constant makes a null giftType return false instead of throwing.
         * The result follows the current static value, so a change made through
         * setCouponTypeInterest affects every instance.
         */
        public boolean isInterestCoupon() {
            return COUPON_TYPE_INTEREST.equals(giftType);
        }

        public static String getCouponTypeInterest() {
            return COUPON_TYPE_INTEREST;
        }

        /**
         * Replaces the shared type string for all instances at once. Static fields are not
         * serialized, so a deserialized object sees whatever value the receiving process holds.
         */
        public static void setCouponTypeInterest(String couponTypeInterest) {
            COUPON_TYPE_INTEREST = couponTypeInterest;
        }

        public static String getCouponTypeDeduction() {
            return COUPON_TYPE_DEDUCTION;
        }

        /**
         * Changes COUPON_TYPE_DEDUCTION for every instance; no method here compares giftType with
         * it.
         */
        public static void setCouponTypeDeduction(String couponTypeDeduction) {
            COUPON_TYPE_DEDUCTION = couponTypeDeduction;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftType() {
            return giftType;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getAmountIntervalDesc() {
            return amountIntervalDesc;
        }

        public void setAmountIntervalDesc(String amountIntervalDesc) {
            this.amountIntervalDesc = amountIntervalDesc;
        }

        public String getDurationIntervalDesc() {
            return durationIntervalDesc;
        }

        public void setDurationIntervalDesc(String durationIntervalDesc) {
            this.durationIntervalDesc = durationIntervalDesc;
        }

        public String getMaxRatioDesc() {
            return maxRatioDesc;
        }

        public void setMaxRatioDesc(String maxRatioDesc) {
            this.maxRatioDesc = maxRatioDesc;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getProductTypeDesc() {
            return productTypeDesc;
        }

        public void setProductTypeDesc(String productTypeDesc) {
            this.productTypeDesc = productTypeDesc;
        }

        /**
         * Returns expiredTimeDesc, a remaining-time text kept apart from expiredTime.
         */
        public String getExpiredTimeDesc() {
            return expiredTimeDesc;
        }

        public void setExpiredTimeDesc(String expiredTimeDesc) {
            this.expiredTimeDesc = expiredTimeDesc;
        }

        public String getVipLimitDesc() {
            return vipLimitDesc;
        }

        public void setVipLimitDesc(String vipLimitDesc) {
            this.vipLimitDesc = vipLimitDesc;
        }

        /**
         * Declared last but serialized like the other instance fields; where it sits in the class
         * has no effect.
         */
        private String expiredTimeDesc; // 残存时间
    }
}
