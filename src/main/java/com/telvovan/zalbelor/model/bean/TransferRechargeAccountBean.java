/*
 * Wraps three private Strings, the collection account, its name and the bank, behind plain getters
 * and setters that store and return the reference unchanged.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 转让模块-充值模块的充值账户信息实体类
 */

public class TransferRechargeAccountBean {

    /**
     * 充值模块中我的充值账户返回收款账号信息（我的充值账户信息）
     */
    private String collectionAccount;
    private String collectionAccountName;
    private String bank;

    /**
     * Returns null until a value has been set.
     */
    public String getCollectionAccount() {
        return collectionAccount;
    }

    public void setCollectionAccount(String collectionAccount) {
        this.collectionAccount = collectionAccount;
    }

    public String getCollectionAccountName() {
        return collectionAccountName;
    }

    public void setCollectionAccountName(String collectionAccountName) {
        this.collectionAccountName = collectionAccountName;
    }

    public String getBank() {
        return bank;
    }

    /**
     * Does no trimming or validation; whatever is passed is kept as it is.
     */
    public void setBank(String bank) {
        this.bank = bank;
    }
}
