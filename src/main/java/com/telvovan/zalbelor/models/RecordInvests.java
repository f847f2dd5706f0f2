/*
 * Wraps a total count and a list of investment records, each with bid name and id, status,
 * borrower, amounts, period, repayment style, success time, yield and repayment totals. There is
 * no logic.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.List;

public class RecordInvests implements Serializable {
    public int total;

    public List<RecordInvestsItem> data;

    public class RecordInvestsItem {
        public String bidName;
        public long bid;
        public String status;
        public String borrowerName;
        public double borrowAmount;
        public String borrowerPeriod;
        public String repaymentStyle;
        public String successTime;

        public double borrowAnnualYield;
        public double account;
        public double repayAmonutAll;

        public double repayInterestAll;
    }
}
