/*
 * Money detail list: a message, a total, and entries grouped by a time string, each group holding
 * per-bid recovery records. getRecoverPeriod turns a record's period numbers into display text.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.List;

public class MoneyDetailBean implements Serializable {

    public String msg;
    public int total;
    public List<DetailDate> data;

    public class DetailDate {
        public String time;
        public List<Details> receiveCashVOList;
    }

    public class Details {
        public String bidName;
        public double recoveredCapital;

        public double recoverCapital;

        /**
         * 已收本息
         */
        public double recoveredAmonut;
        public String recoveredTimeShow;
        public double recoverInterest;
        public int recoverPeriod;
        public int borroePeriod;
        public String borrowerName;
        public double recoverAmonut;
        public int bid;
        public double recoveredInterest;
        public double lateInterest;


        /**
         * recoverPeriod
         * "Integer类型，-1代表是末期本金，其他为第几期";
         */
        public String getRecoverPeriod() {
           // -1 yields the fixed final-principal label. Any other value goes to formatIdx, so
           // period 3 of 12 becomes "(3/12)".
           return   recoverPeriod == -1? "末期本金": formatIdx(recoverPeriod,borroePeriod);
        }

        private String formatIdx(int period, int totalPeriod) {
            return new StringBuffer().append("(").append(period).append("/").append(totalPeriod).append(")").toString();
        }
    }

}
