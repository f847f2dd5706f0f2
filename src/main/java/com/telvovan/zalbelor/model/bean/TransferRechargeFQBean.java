/*
 * Holds one question and its answer as plain public Strings.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 转让模块-充值模块的常见问题实体类
 */

public class TransferRechargeFQBean {
    public String question;
    public String answer;
}
