/*
 * Holds a company's name, unified code and settlement bank account details, all as strings.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Description: 企业开户-信息Bean
 *
 */
public class CompanyBaseInfoBean {
    public String name;
    public String unifiedCode;
    public String bankCode;
    public String bankCardNo;
    public String subBankName;
}
