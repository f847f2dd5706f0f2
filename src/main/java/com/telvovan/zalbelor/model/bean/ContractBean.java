/*
 * A contract list row: the order number and contract name, read-only strings that stay null until
 * filled.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 合同列表项
 */
public class ContractBean {

    private String orderNo;
    private String contractName;

    public String getOrderNo() {
        return orderNo;
    }

    public String getContractName() {
        return contractName;
    }
}
