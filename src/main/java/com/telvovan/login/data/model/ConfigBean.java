/*
 * Body for queryConfigByCodes, sent unwrapped; codes is one String.
 */
package com.telvovan.login.data.model;

/**
 * @描述 参数配置
 */

public class ConfigBean {


    public static class Req {
        public String codes;
    }
}
