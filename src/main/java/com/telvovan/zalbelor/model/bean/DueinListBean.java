/*
 * Holds a list of amounts due to be received: a top-level date, rate and goods-number strings, a
 * total string and a list of per-item records. ItemBean is a record with public fields whose
 * amounts are doubles. DlBean is a separate record with private fields behind getters and setters,
 * and its amounts are Strings. Nothing here computes anything. Every value is whatever the caller
 * stores, and unset fields stay null, false or 0.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

public class DueinListBean {

    /**
     * Kept as a String, so any date parsing or formatting is left to whoever reads this bean.
     */
    public String date;
    public String extendRateStr;
    public String extendGoodsNo;
    /**
     * A total held as text, apart from the double recoverAmount on each item; nothing here keeps
     * the two in agreement.
     */
    public String recoverAmounts;
    /**
     * Null until set. Check for null before iterating; an empty list simply means there are no
     * items.
     */
    public List<ItemBean> repaymentItemVO;

    /**
     * One due item. Its amount fields are doubles, while DlBean below holds comparable values as
     * Strings.
     */
    public static class ItemBean {
        public String goodsId;
        public String bizOrderNo;
        public String bidName;
        /**
         * Amounts here are binary doubles, so sums can carry rounding error: 0.1 + 0.2 gives
         * 0.30000000000000004, not 0.3.
         */
        public double remainAmount;
        /**
         * periods and the period field below are two separate strings; no link between them is
         * checked here.
         */
        public String periods;
        public double recoverPrincipal;
        public double recoverEearnings;
        public String recoverTime;
        public boolean belongToPackage;
        public String statusCode;
        public String statusName;
        public String tagDesc;
        public String tagColor;
        /**
         * A plain flag with no logic behind it. It stays false unless whoever builds the list sets
         * it.
         */
        public boolean isFirstInMonth;
        public double recoverAmount;
        public String recoverTypeStr;
        /**
         * A nested record that stays null when nothing is stored; its type is declared outside
         * this class.
         */
        public XplanHoldingBean holdingRecord;
        public boolean needShowXplanTips;
        public String repaymentStyle;
        public String period;
        /**
         * These share names with the outer class's fields but are stored per item; the two copies
         * are independent.
         */
        public String extendGoodsNo;
        public String extendRateStr;
    }

    /**
     * A record with private fields and a getter and setter for each. Setters store the value as
     * given, with no checks.
     */
    public static class DlBean {
        private String assetId;
        private String assetName;
        private boolean belongToPackage;
        private String bid;
        private String borrowUid;
        private String hashAssetId;
        /**
         * Held as int, unlike the String amounts beside it, so a fractional value cannot be stored
         * here.
         */
        private int lateInterest;
        private String period;
        private String periods;
        private String recoverAmount;
        private String recoverInterest;
        private String recoverPrincipal;
        /**
         * A boolean status kept apart from recoveredTime; nothing here ties the two together.
         */
        private boolean recoverStatus;
        private String recoverTime;
        private String recoveredAmount;
        private String recoveredInterest;
        private String recoveredPrincipal;
        /**
         * Typed as Object, so it can hold any value and readers must check its runtime type before
         * casting.
         */
        private Object recoveredTime;
        private String repaymentStyle;
        private String residualReceivable;
        private String uid;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getAssetName() {
            return assetName;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public boolean isBelongToPackage() {
            return belongToPackage;
        }

        public void setBelongToPackage(boolean belongToPackage) {
            this.belongToPackage = belongToPackage;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getBorrowUid() {
            return borrowUid;
        }

        public void setBorrowUid(String borrowUid) {
            this.borrowUid = borrowUid;
        }

        public String getHashAssetId() {
            return hashAssetId;
        }

        public void setHashAssetId(String hashAssetId) {
            this.hashAssetId = hashAssetId;
        }

        public int getLateInterest() {
            return lateInterest;
        }

        public void setLateInterest(int lateInterest) {
            this.lateInterest = lateInterest;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getRecoverAmount() {
            return recoverAmount;
        }

        public void setRecoverAmount(String recoverAmount) {
            this.recoverAmount = recoverAmount;
        }

        public String getRecoverInterest() {
            return recoverInterest;
        }

        public void setRecoverInterest(String recoverInterest) {
            this.recoverInterest = recoverInterest;
        }

        public String getRecoverPrincipal() {
            return recoverPrincipal;
        }

        public void setRecoverPrincipal(String recoverPrincipal) {
            this.recoverPrincipal = recoverPrincipal;
        }

        public boolean isRecoverStatus() {
            return recoverStatus;
        }

        public void setRecoverStatus(boolean recoverStatus) {
            this.recoverStatus = recoverStatus;
        }

        public String getRecoverTime() {
            return recoverTime;
        }

        public void setRecoverTime(String recoverTime) {
            this.recoverTime = recoverTime;
        }

        public String getRecoveredAmount() {
            return recoveredAmount;
        }

        public void setRecoveredAmount(String recoveredAmount) {
            this.recoveredAmount = recoveredAmount;
        }

        public String getRecoveredInterest() {
            return recoveredInterest;
        }

        public void setRecoveredInterest(String recoveredInterest) {
            this.recoveredInterest = recoveredInterest;
        }

        public String getRecoveredPrincipal() {
            return recoveredPrincipal;
        }

        public void setRecoveredPrincipal(String recoveredPrincipal) {
            this.recoveredPrincipal = recoveredPrincipal;
        }

        public Object getRecoveredTime() {
            return recoveredTime;
        }

        public void setRecoveredTime(Object recoveredTime) {
            this.recoveredTime = recoveredTime;
        }

        public String getRepaymentStyle() {
            return repaymentStyle;
        }

        public void setRepaymentStyle(String repaymentStyle) {
            this.repaymentStyle = repaymentStyle;
        }

        public String getResidualReceivable() {
            return residualReceivable;
        }

        public void setResidualReceivable(String residualReceivable) {
            this.residualReceivable = residualReceivable;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

}
