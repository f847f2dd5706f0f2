/*
 * Carries the payment parameters returned inside InvestPayInfoBean.Response. The field names keep
 * snake_case so each field matches its key exactly, and every field is a String, including
 * money_order and timestamp.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 连连支付
 */

public class LianlianPayBean {
    public String acct_name;
    public String back_url;
    public String busi_partner;
    public String card_no;
    public String dt_order;
    public String flag_modify;
    public String id_no;
    public String id_type;
    public String info_order;
    public String money_order;
    public String name_goods;
    public String no_agree;
    public String no_order;
    public String notify_url;
    public String oid_partner;
    public String pay_type;
    public String risk_item;
    public String sign;
    public String sign_type;
    public String timestamp;
    public String url_return;
    public String user_id;
    public String valid_order;

    /**
     * This no-argument constructor is the only one, so every field starts as null.
     */
    public LianlianPayBean() {
    }
}
