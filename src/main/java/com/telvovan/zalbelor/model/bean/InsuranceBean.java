package com.telvovan.zalbelor.model.bean;

/**
 * An insurance policy record: order and policy identifiers, a policy link, the holder's name,
 * premium and period text, dates as Strings and an expired flag.
 */
public class InsuranceBean {

    public String orderId;
    public String policyNo;
    public String policyUrl;
    public String userName;
    public String totalPremium;//保险费

    public String mainAmountDesc;//主险保额描述
    public String insurePeriodDesc;//保险期限描述

    public String insureDate;//保险期限
    public String insureBeginDate;//起保时间
    public String insureEndDate;//止保时间
    public boolean expired;
}
