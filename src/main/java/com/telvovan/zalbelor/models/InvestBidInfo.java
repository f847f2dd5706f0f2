/*
 * Wraps a listing count and a list of Bean entries, each describing one investment listing's
 * yield, amounts, limits, period and flags. Flag fields arrive as strings, and the is… methods
 * turn them into booleans. getPeriodTimeUnit and getBidStatus map coded strings to a unit word or
 * to a BID_TYPE constant. Display type and head type are local state set by callers, not part of
 * the received fields.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestBidInfo implements Serializable {
    public int total;
    public ArrayList<Bean> data;

    /**
     * 用于理财投资标详情显示.
     */
    public static class Bean {

        /**
         * These are the values getBidStatus returns. Their numeric order differs from the order in
         * which getBidStatus tests for them, so the numbers imply no ranking.
         */
        public static final int BID_TYPE_UNKNOWN = 0;//未知
        public static final int BID_TYPE_SELLING = 1;//拜标中
        public static final int BID_TYPE_FINISHED = 2;//已完结
        public static final int BID_TYPE_ENOUGH = 3;//标的已拜完（待复审）
        public static final int BID_TYPE_REPAYING = 4;//标的已拜完（还款中）
        public String productTypeId;// 1:现金管家 ,    2:定投宝  ,         3:定期宝    4:微贷定期计划 ,
        /**
         * // 5:微贷乐享计划     6:微贷用心计划   7:微贷安心计划  8:微贷46月期  9:微贷94月期
         */
        public double borrowAnnualYield;
        public double borrowAmount;
        public String title;
        public int isAp;
        public String id;
        public String cname;
        public double borrowedAmount;
        public String isRenewLoanNum;//续贷
        public String isDirectionalNum;//定
        public String ismobileTenderNum;//移动标
        public String isTime;//满
        public String isRookieNum;//新
        public String borrowedAmountWait;
        public double tenderMaxAmount;
        public double tenderMinAmount;
        public int borroePeriod;
        public String periodTimeUnit;
        public String uid;
        public String statusShow; // 后台自定义投标状态说明, 显示在 "未开标" 状态下
        public String password;//是否有密码
        /**
         * Defaults to 0 until setDisplayType is called. Like mHeadType, it is private, so it is
         * read and written only through its accessor pair.
         */
        private int mDisplayType; // 显示的标的类型
        public double borrowedCompletionRate;
        public String repaymentStyle;
        private int mHeadType; // 标的头的类型
        public String apId;
        public String isRecom;//是否为热门推荐标
        public double awardAmonut;//奖励金额


        /**
         * Only the exact string "1" counts as true; null, "0", " 1" and any other value give
         * false. The three methods below apply the same rule to their own fields.
         */
        public boolean isRookieNum() {
            return isRookieNum == null ? false:isRookieNum.equals("1") ? true:false;
        }

        public boolean isMobileTenderNum() {
            return ismobileTenderNum == null ? false:ismobileTenderNum.equals("1") ? true:false;
        }

        public boolean isDirectional() {
            return isDirectionalNum == null ? false:isDirectionalNum.equals("1") ? true:false;
        }

        public boolean isTime() {
            return isTime == null ? false:isTime.equals("1") ? true:false;
        }

        /**
         * Maps "0", "1" and "2" to the unit words for day, month and year; any other code yields
         * an empty string. periodTimeUnit must be non-null, because equals is called on it.
         */
        public String getPeriodTimeUnit() {
            String str = "";
            if (periodTimeUnit.equals("0")) {
                str = "天";
            } else if (periodTimeUnit.equals("1")) {
                str = "个月";
            } else if (periodTimeUnit.equals("2")) {
                str = "年";
            }
            return str;
        }

        public int getDisplayType() {
            return mDisplayType;
        }

        public void setDisplayType(int displayType) {
            mDisplayType = displayType;
        }

        public int getHeadType() {
            return mHeadType;
        }

        public void setHeadType(int type) {
            mHeadType = type;
        }

        /**
         * Matches statusShow by substring in the order selling, awaiting review, closed, repaying;
         * the first match wins. No match gives BID_TYPE_UNKNOWN. A null statusShow also gives
         * BID_TYPE_UNKNOWN.
         */
        public int getBidStatus() {
            int bidStatus = BID_TYPE_UNKNOWN;
            if (statusShow == null) return bidStatus;
            // contains is used rather than equals, so text around a keyword still matches. A
            // status holding two keywords resolves to whichever is tested first.
            if (statusShow.contains("投标中"))
                bidStatus = BID_TYPE_SELLING;
            else if (statusShow.contains("待复审"))
                bidStatus = BID_TYPE_ENOUGH;
            else if (statusShow.contains("已结案"))
                bidStatus = BID_TYPE_FINISHED;
            else if (statusShow.contains("还款中"))
                bidStatus = BID_TYPE_REPAYING;
            return bidStatus;
        }
    }
}
