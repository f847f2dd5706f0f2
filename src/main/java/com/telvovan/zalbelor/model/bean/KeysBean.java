/*
 * Holds a crypt key and whether it has expired, with expired as the string 0 or 1.
 */
package com.telvovan.zalbelor.model.bean;

public class KeysBean {
    public String cryptKey;
    public String expired;      // 是否过期, 0未过期，1已过期
}
