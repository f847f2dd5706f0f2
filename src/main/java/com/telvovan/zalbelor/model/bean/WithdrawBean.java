/*
 * Groups the withdrawal Request, with source, amount and payPassword, and the Response, whose code
 * and orderId are Strings, so code compares against "0" as text.
 */
package com.telvovan.zalbelor.model.bean;

public class WithdrawBean {
    public static class Response{

        /**
         * msg : 提现申请受理成功
         * orderId : 232322
         * code : 0
         */

        public String msg;
        public String orderId;
        public String code;

    }
    public static class Request{

        public String source;//提现来源 1VIP来源提现
        public double amount;
        public String payPassword;
    }
}
