package com.telvovan.zalbelor.model.bean;

/**
 * 获取连连快捷支付充值信息实体类
 */

public class RechargePayInfoBean {

    /**
     * 请求参数
     */
    public static class Request {
        /**
         * Card and identity details sent to start a quick-pay recharge.
         */
        public String bankCardNo;   //银行卡号
        public String bankCode;  //银行代码
        public String bankName; //银行名称
        public String cardType; //卡类型
        public String idCardNo; //身份证号
        public String mobile;   //手机号
        public String payPassword;  //支付密码
        public double rechargeAmount;   //充值金额
        public String userName; //姓名
    }

    /**
     * 请求返回
     */
    public static class Response {
        /**
         * postUrl and postParams describe the payment form that is submitted next.
         */
        public String code; //码
        public String msg;  //提示信息
        public String orderId;  //订单id
        public LianlianPayBean postParams;  //连连支付参数
        public String postUrl;  //上传url
    }

}
