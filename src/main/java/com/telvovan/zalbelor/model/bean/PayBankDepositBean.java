/*
 * Request and response for paying the bank deposit fee. The request nests the purchase to make,
 * and the response returns a code, a message and an amount, with getInvestResult mapping the code
 * through InvestResultCode.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.InvestResultCode;

/**
 * 缴纳银行存管手续费
 */

public class PayBankDepositBean {

    public static class Request {
        /**
         * Created eagerly, so callers can fill giftId, goodsId and purchaseAmount without first
         * creating the nested object.
         */
        public PurchaseRequest purchaseRequest = new PurchaseRequest();
        public double rechargeAmount;

        public static class PurchaseRequest {
            public String giftId;
            public String goodsId;
            public double purchaseAmount;

        }
    }

    public static class Response {
        public String code;     // 状态码
        public String msg;      // 状态码描述
        public double effectiveAmonut;

        /**
         * 返回成功的情况下
         * `SUC000`-支付成功
         *
         * 下列状态为返回失败的情况下
         * `ERROR00001`-投资产品不存在
         * `ERROR00002`-新手专享产品当前用户已投资过,且新手专享状态为已开启(2002)
         * `ERROR00003`-投资金额不能小于投资限额下限
         * `ERROR00004`-投资商品状态不正确
         * `ERROR00005`-投资金额不能大于投资限额上限
         * `ERROR00006`-即将达到投资上限
         * `ERROR00007`-窗体重复提交
         * `ERROR00008`-查询投资单信息为空
         * `ERROR00009`-请到出借记录-系统已到期合同查询出借情况
         * `ERROR00010`-加息券已使用,请确认
         * `ERROR00011`-定期宝合同已回收
         * `ERROR00012`-定期宝已投资
         * `ERROR00014`-定期宝金额已满足
         * `ERROR00015`-还未转立即转让基金,请先转让基金
         * `ERROR00099`-不能投资该标的
         * `ERROR09967`-实名认证未通过
         * `ERROR09968`-非正式用户
         * `ERROR09969`-未实名认证
         * `ERROR09970`-未绑卡
         * `ERROR09971`-支付密码错误,被冻结,锁定,未设置
         */
        public InvestResultCode getInvestResult() {
            // Looks up the InvestResultCode entry for the raw code, such as SUC000 for success;
            // the result for an unlisted code depends on getEnumByKey.
            return InvestResultCode.getEnumByKey(code);
        }
    }
}
