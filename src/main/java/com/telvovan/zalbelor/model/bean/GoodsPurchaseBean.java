package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.PurchaseResultCode;

import java.util.List;

/**
 * 标的购买功能
 */
public class GoodsPurchaseBean {

    public static class Request {
        /**
         * Passed through as given; the constructor does no checks, so null arguments are kept as
         * null.
         */
        public String idempotentNo;
        public String goodsId;
        public String goodsType;
        public double purchaseShare;
        public List<RechargePurchaseBean.Gift> gifts;
        public String month;

        public Request(String idempotentNo, String goodsId, String goodsType, double purchaseShare, List<RechargePurchaseBean.Gift> gifts, String month) {
            this.idempotentNo = idempotentNo;
            this.goodsId = goodsId;
            this.goodsType = goodsType;
            this.purchaseShare = purchaseShare;
            this.gifts = gifts;
            this.month = month;
        }
    }

    public static class Response {
        //xplan投资回调成功，返回订单号
        public String orderNo;
        public String msg;
        public String code;
        public double effectiveAmonut;

        /**
         * 将请求码转换成具体的code对象
         */
        public PurchaseResultCode getInvestResult() {
            // Looks up the enum from the current code on every call. What an unknown or null code
            // yields depends on getEnumByKey.
            return PurchaseResultCode.getEnumByKey(code);
        }
    }
}
