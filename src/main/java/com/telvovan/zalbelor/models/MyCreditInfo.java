/*
 * Wraps a total count and a list of credit transfer entries. Each getter returns 0 or an empty
 * string in place of null, and writes that default back into the field.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.List;

public class MyCreditInfo implements Serializable {
    public int total;

    public List<CreditInfo> data;

    public class CreditInfo {

        public String title;

        public String receiveTime;

        public String acceptTime;
        public Integer recoverPeriod;
        public Double recoverAmonut;
        /**
         * recoverCapital
         * "Double类型，转让的本金值";
         */
        public Double recoverCapital;
        /**
         * transferPrice
         * "Double类型，转让的单价";
         */
        public Double transferPrice;

        /**
         * The first call on a null value stores 0.0, so after any getter runs the field reads as
         * non-null even if it never arrived. Later getters below follow the same pattern.
         */
        public Double getRecoverCapital() {
            if (recoverCapital == null) recoverCapital = 0D;
            return recoverCapital;
        }

        public void setRecoverCapital(Double recoverCapital) {
            this.recoverCapital = recoverCapital;
        }

        public Double getTransferPrice() {
            if (transferPrice == null) transferPrice = 0D;
            return transferPrice;
        }

        public void setTransferPrice(Double transferPrice) {
            this.transferPrice = transferPrice;
        }

        public Integer getRecoverPeriod() {
            if (null == recoverPeriod) {
                recoverPeriod = 0;
            }
            return recoverPeriod;
        }

        public void setRecoverPeriod(Integer recoverPeriod) {
            this.recoverPeriod = recoverPeriod;
        }


        /**
         * Returns "" for a missing title, which is what receiveTime and acceptTime also fall back
         * to.
         */
        public String getTitle() {
            if (title == null) title = "";
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getReceiveTime() {
            if (receiveTime == null) receiveTime = "";
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getAcceptTime() {
            if (acceptTime == null) acceptTime = "";
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        /**
         * Unboxes to a primitive double after the null default, so callers never see null. The
         * matching setter takes a primitive and autoboxes it.
         */
        public double getRecoverAmonut() {
            if (recoverAmonut == null) recoverAmonut = 0D;
            return recoverAmonut;
        }

        public void setRecoverAmonut(double recoverAmonut) {
            this.recoverAmonut = recoverAmonut;
        }

    }
}
