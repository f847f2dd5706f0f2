/*
 * Mutable carrier for one payment order. Its snake_case field names double as JSON keys, so a
 * mapper such as Gson reads and writes it field for field. Every field is a String that starts
 * null, and each setter stores exactly what it receives with no trimming or checks. Being
 * Serializable, a whole order can travel in a Bundle or Intent extra.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

/**
 * A payment order as the pay page takes it (fields named as its JSON keys).
 */
public class PayOrder implements Serializable {
    /**
     * Renaming any field changes the JSON key it maps to, since no annotation gives another name.
     */
    private String busi_partner;
    /**
     * Gson leaves null fields out of its output by default, so an unset field is absent from the
     * JSON rather than sent as null.
     */
    private String no_order;
    private String dt_order;
    private String name_goods;
    private String notify_url;
    private String sign_type;
    private String valid_order;
    private String user_id;
    private String id_no;
    private String acct_name;
    /**
     * Held as text, not a number, so the caller fixes the exact formatting of the amount. Nothing
     * in this class parses or checks it.
     */
    private String money_order;
    private String flag_modify;
    private String oid_partner;
    /**
     * Stored as given; this class never derives it from the other fields.
     */
    private String sign;
    private String card_no;
    /**
     * A plain String like the rest, so any nested JSON it carries is written as escaped text, not
     * as an object.
     */
    private String risk_item;
    private String info_order;

    public String getBusi_partner() {
        return busi_partner;
    }

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getName_goods() {
        return name_goods;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getValid_order() {
        return valid_order;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getMoney_order() {
        return money_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public String getFlag_modify() {
        return flag_modify;
    }

    public void setFlag_modify(String flag_modify) {
        this.flag_modify = flag_modify;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getRisk_item() {
        return risk_item;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public String getInfo_order() {
        return info_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }
}
