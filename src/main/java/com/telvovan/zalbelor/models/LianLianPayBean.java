/*
 * Holds payment order fields as strings named in snake case. constructGesturePayOrder copies them
 * into a PayOrder for submission.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class LianLianPayBean implements Serializable{

    public String busi_partner;
    public String no_order;
    public String dt_order;
    public String name_goods;
    public String notify_url;
    public String sign_type;
    public String valid_order;
    public String user_id;
    public String id_no;
    public String acct_name;
    public String money_order;
    public String oid_partner;
    public String sign;
    public String card_no;
    public String risk_item;
    public String info_order;


    /**
     * Copies each of the sixteen fields into the matching PayOrder setter, so a field added here
     * stays out of the order until a setter call is added too. sign is passed on as given; nothing
     * here computes or checks it.
     */
    public PayOrder constructGesturePayOrder() {
        PayOrder payOrder = new PayOrder();
        payOrder.setBusi_partner(busi_partner);
        payOrder.setNo_order(no_order);
        payOrder.setDt_order(dt_order);
        payOrder.setName_goods(name_goods);
        payOrder.setNotify_url(notify_url);
        payOrder.setSign_type(sign_type);
        payOrder.setValid_order(valid_order);
        payOrder.setUser_id(user_id);
        payOrder.setId_no(id_no);
        payOrder.setAcct_name(acct_name);
        payOrder.setMoney_order(money_order);
        // flag_modify has no field in this bean, so it is always sent as "1".
        payOrder.setFlag_modify("1");
        payOrder.setOid_partner(oid_partner);
        payOrder.setSign(sign);
        payOrder.setCard_no(card_no);
        payOrder.setRisk_item(risk_item);
        payOrder.setInfo_order(info_order);
        return payOrder;
    }

}
