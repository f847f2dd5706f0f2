/*
 * Wraps a total count and a list of transfer entries, each with id, title, period, price, yield,
 * remaining amount and a status string. A caller-set type is kept separately from the status
 * mapping in getTransferBidType.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.List;

public class InvestTransBidBean implements Serializable {
    public int total;

    public List<TransferBidData> data;

    public class TransferBidData implements Serializable {
        public int id;
        public String title;
        public int debtUid;
        public int bcrRecoverPeriod;
        public double bcrTransferPrice;
        public double borrowAnnualYield;
        public double restAmount;
        public String bcrStatus;

        private int type;

        public static final int BID_TYPE_UNTRANS = 1;//待转让
        public static final int BID_TYPE_TRANSED = 2;//已转让

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Compares bcrStatus exactly: "待转让" gives BID_TYPE_UNTRANS, and every other non-null
         * value, including "已转让", gives BID_TYPE_TRANSED. bcrStatus must be non-null.
         */
        public int getTransferBidType() {
            if (bcrStatus.equals("待转让"))
                return BID_TYPE_UNTRANS;
            else if(bcrStatus.equals("已转让"))
                return BID_TYPE_TRANSED;
            return BID_TYPE_TRANSED;
        }
    }
}
