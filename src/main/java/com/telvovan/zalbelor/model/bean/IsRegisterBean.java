/*
 * Response saying whether a mobile number is already registered.
 */
package com.telvovan.zalbelor.model.bean;

public class IsRegisterBean {
    public boolean registered;
    public String mobile;
}
