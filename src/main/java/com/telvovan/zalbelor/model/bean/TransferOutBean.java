/*
 * Request and empty response for a transfer-out; unlike the bank-custody variant, the request has
 * no uid or assetId and adds payPassword. The range limits on principal and transferPrice are not
 * enforced here.
 */
package com.telvovan.zalbelor.model.bean;

public class TransferOutBean {

    public static class Request{
        /**
         * 业务订单号 需唯一
         */
        public String bizOrderNo;
        /**
         * 转让本金，参考前端转让预览计算，小于等于最大本金，大于等于最小本金，不可大于持有剩余总本金
         * 若为资产证券化资产（流水带证字），本金固定为前端预览本金，接口入参无论传多少都是预览本金，失败
         */
        public double principal;
        /**
         * 转让价格，参考前端转让预览计算，小于等于最大转让价格，大于等于最小价格
         */
        public double transferPrice;
        /**
         * 支付密码
         */
        public String payPassword;
    }


    public static class Response{

    }


}
