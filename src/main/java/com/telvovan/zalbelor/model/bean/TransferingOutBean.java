package com.telvovan.zalbelor.model.bean;

/**转让中的
 */

public class TransferingOutBean {

    /**
     * oriAnnualizedRateStr : 转让年化12.8%
     * goodsNo : cd27244c53ef48ca842a89e4c0a9f344
     * goodsId : SC060767
     * goodsName : A180649
     * annualizedRate : 12.8
     * transferAmount : 100000.00
     * transferedFee : 0.00
     * cancelTimeDesc : 09/05 14:41:10 撤销转让
     * bizOrderNo : payOrder_cd27244c53ef48ca842a89e4c0a9f344
     * cancelFlag : false
     * principal : 50000.00
     * transferingPrincipal : 46667.00
     * assetId : 06d5698b74c642e99127092db9dab020
     */

    public String oriAnnualizedRateStr;
    public String goodsNo;
    public String goodsId;
    public String goodsName;
    public String annualizedRate;
    public double transferAmount;//转让初始本金
    public double transferedFee;//已收服务费
    public String cancelTimeDesc;
    public String bizOrderNo;
    /**
     * When true the transfer can be cancelled; cancelTimeDesc holds the display text.
     */
    public boolean cancelFlag;
    public double principal;//原始份数
    /**
     * In the sample principal is 50000.00 and transferingPrincipal 46667.00.
     */
    public double transferingPrincipal;
    public double transferedPrincipal;//已转让的份额
    public String assetId;
}
