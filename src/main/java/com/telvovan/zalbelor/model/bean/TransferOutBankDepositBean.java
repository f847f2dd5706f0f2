/*
 * Holds the request for a transfer-out to bank custody, with uid, assetId, a unique bizOrderNo,
 * principal and transferPrice; the response type is empty. The field comments give the ranges, but
 * the class itself enforces none of them.
 */
package com.telvovan.zalbelor.model.bean;

/**转让退出至银行存管
 */

public class TransferOutBankDepositBean {
    public static class Request{
        /**
         * 用户ID
         */
        public String uid;
        /**
         * 债权ID，唯一流水号
         */
        public String assetId;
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
    }

    public static class Response{

    }
}
