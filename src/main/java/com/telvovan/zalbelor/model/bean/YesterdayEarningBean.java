/*
 * Holds yesterday's earning figures as a summary plus a list of per-date rows. The summary keeps
 * its amounts as Strings split by category, while each nested row keeps the same kinds of amounts
 * as doubles, along with a date, an owner id and a public display flag. Both levels have their own
 * accounting flag, and nothing here computes totals or keeps the two levels in step.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

public class YesterdayEarningBean {

    /**
     * This flag and the one in each row are independent fields, and setting one leaves the others
     * unchanged.
     */
    private boolean accounting;
    private String yesterdayAssetEarning;
    private String yesterdayBiddingEarning;
    private String yesterdayEarning;
    private String yesterdayTsfEarning;
    private String yesterdayXplanEarning;
    /**
     * The setter stores the caller's list reference without copying or checking for null. Later
     * changes the caller makes to that list show through the getter, and the getter returns null
     * if nothing was set.
     */
    private List<YesterdayEarningListBean> yesterdayEarningList;

    public boolean isAccounting() {
        return accounting;
    }

    public void setAccounting(boolean accounting) {
        this.accounting = accounting;
    }

    public String getYesterdayAssetEarning() {
        return yesterdayAssetEarning;
    }

    public void setYesterdayAssetEarning(String yesterdayAssetEarning) {
        this.yesterdayAssetEarning = yesterdayAssetEarning;
    }

    public String getYesterdayBiddingEarning() {
        return yesterdayBiddingEarning;
    }

    public void setYesterdayBiddingEarning(String yesterdayBiddingEarning) {
        this.yesterdayBiddingEarning = yesterdayBiddingEarning;
    }

    public String getYesterdayEarning() {
        return yesterdayEarning;
    }

    public void setYesterdayEarning(String yesterdayEarning) {
        this.yesterdayEarning = yesterdayEarning;
    }

    public String getYesterdayTsfEarning() {
        return yesterdayTsfEarning;
    }

    public void setYesterdayTsfEarning(String yesterdayTsfEarning) {
        this.yesterdayTsfEarning = yesterdayTsfEarning;
    }

    public String getYesterdayXplanEarning() {
        return yesterdayXplanEarning;
    }

    public void setYesterdayXplanEarning(String yesterdayXplanEarning) {
        this.yesterdayXplanEarning = yesterdayXplanEarning;
    }

    public List<YesterdayEarningListBean> getYesterdayEarningList() {
        return yesterdayEarningList;
    }

    public void setYesterdayEarningList(List<YesterdayEarningListBean> yesterdayEarningList) {
        this.yesterdayEarningList = yesterdayEarningList;
    }

    /**
     * Static, so rows can be created and filled without an outer instance.
     */
    public static class YesterdayEarningListBean {

        private boolean accounting;
        private double asset;
        private double bidding;
        private String date;
        /**
         * Stored as set and not computed from asset, bidding, transfer and xplan, so it can differ
         * from their sum.
         */
        private double total;
        private double transfer;
        private String uid;
        private double xplan;
        /**
         * Public with no accessor and false by default, so a row stays unflagged until a caller
         * assigns the field.
         */
        public boolean isShowData;

        public boolean isAccounting() {
            return accounting;
        }

        public void setAccounting(boolean accounting) {
            this.accounting = accounting;
        }

        public double getAsset() {
            return asset;
        }

        public void setAsset(double asset) {
            this.asset = asset;
        }

        public double getBidding() {
            return bidding;
        }

        public void setBidding(double bidding) {
            this.bidding = bidding;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getTransfer() {
            return transfer;
        }

        public void setTransfer(double transfer) {
            this.transfer = transfer;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public double getXplan() {
            return xplan;
        }

        public void setXplan(double xplan) {
            this.xplan = xplan;
        }
    }
}
