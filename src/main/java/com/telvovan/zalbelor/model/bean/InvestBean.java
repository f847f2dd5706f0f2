package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.InvestResultCode;

/**
 * 投资功能
 */
public class InvestBean {
    public static class Request extends InvestPayInfoBean.Request{
        public double amount;
        public String giftId;
    }

    public static class Response {
        //标的投资标志，成功/失败
        public String code;
        //失败原因
        public String msg;
        //投资回调
        public InvestPayInfoBean.Response paymentResultDto;

        /**
         * 将请求码转换成具体的code对象
         */
        public InvestResultCode getInvestResult() {
            // Converts the current code on every call. What an unknown or null code yields depends
            // on getEnumByKey.
            return InvestResultCode.getEnumByKey(code);
        }
    }
}
