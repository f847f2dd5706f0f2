/*
 * Order details after a successful investment, where lendSusType decides how the other fields
 * read. totalDays means days since registration or days until repayment depending on it. Per the
 * field notes, firstLendFromRegisterDays has a value only for FIRST_LEND_SUS and
 * secondLendFromRecoverDays only for SECOND_LEND_SUS.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 投资成功后订单详情
 */

public class OrderDetailBean {
    public static String FIRST_LEND_SUS = "FIRST_LEND_SUS";
    public static String SECOND_LEND_SUS = "SECOND_LEND_SUS";
    /**
     * The constant for the remaining case is named NORMAL_LEND_SUS but holds OTHER_LEND_SUS, the
     * value lendSusType actually carries.
     */
    public static String NORMAL_LEND_SUS = "OTHER_LEND_SUS";

    private String lendSusType;//    枚举类型：FIRST_LEND_SUS=首次出借成功 SECOND_LEND_SUS=第二次出借 OTHER_LEND_SUS=其他
    private String goodsType;//这个字段在NormalLendSucVM中才有；N散标，NX智投，NS直投，XPLAN产品，NJ企业标
    /**
     * For example, FIRST_LEND_SUS with totalDays 12 reads as twelve days since registration.
     */
    private int totalDays;//距离注册的天数  /  距离回款的天数，根据lendSusType的值进行区分
    private String totalRate;//综合年化收益率   /  综合年化收益率     * 2lendSusType=OTHER_LEND_SUS，该值为空
    private int firstLendFromRegisterDays;//注册到本次出借天数    * 仅lendSusType=FIRST_LEND_SUS，有值
    private int secondLendFromRecoverDays;//回款到本次出借天数    * 仅lendSusType=SECOND_LEND_SUS，有值

    public String getLendSusType() {
        return lendSusType;
    }

    public void setLendSusType(String lendSusType) {
        this.lendSusType = lendSusType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public int getFirstLendFromRegisterDays() {
        return firstLendFromRegisterDays;
    }

    public void setFirstLendFromRegisterDays(int firstLendFromRegisterDays) {
        this.firstLendFromRegisterDays = firstLendFromRegisterDays;
    }

    public int getSecondLendFromRecoverDays() {
        return secondLendFromRecoverDays;
    }

    public void setSecondLendFromRecoverDays(int secondLendFromRecoverDays) {
        this.secondLendFromRecoverDays = secondLendFromRecoverDays;
    }
}
