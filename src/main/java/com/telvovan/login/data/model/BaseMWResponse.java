/*
 * A read-only holder with no setters or constructor arguments, so its fields stay at their
 * defaults (0, null, false) unless filled through reflection, as JSON libraries do.
 */
package com.telvovan.login.data.model;

/**
 * @描述 短信与验证码服务的统一返回：code, errorMsg, success and the payload data.
 */
public class BaseMWResponse<T> {
    private int code;
    private String errorMsg;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
