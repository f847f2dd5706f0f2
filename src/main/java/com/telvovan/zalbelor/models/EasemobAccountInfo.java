/*
 * Plain holder for a login name and a password, with no behavior.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

/**
 * 环信账号信息.
 */

public class EasemobAccountInfo implements Serializable {
    public String loginName;
    public String password;
}
