package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页随机广告/答谢有礼通用bean
 */
public class HomeAdOrChestBean implements Serializable {
    public boolean enable; //是否可用
    public String detailUrl;
    public String iconUrl;
    public ArrayList<AdvCouponVO> advCoupons;

    public static class AdvCouponVO implements Serializable {
        public String giftType;
        public String amount;
        public String rate;
        public String durationIntervalDesc;
        public String amountIntervalDesc;
        public String maxRatioDesc;
        public String productTypeDesc;
        public String expiredTimeDesc;
        public String memberGradeLimit;
        public String expiredTime;
        public String giftName;
        public String giftId;

        public static String COUPON_TYPE_INTEREST = "INTEREST_COUPON"; //加息券
        public static String COUPON_TYPE_DEDUCTION = "RED_PACKET"; //红包

        public boolean isInterestCoupon() {
            // Calls equals on the constant, so a null giftType returns false instead of throwing.
            // Any other value, including RED_PACKET, also gives false.
            return COUPON_TYPE_INTEREST.equals(giftType);
        }
    }
}
