/*
 * Holds a single img String, which is null until assigned.
 */
package com.telvovan.zalbelor.model.bean;

public class VerifyCodeBean {
    public String img;

    public VerifyCodeBean() {
    }
}
