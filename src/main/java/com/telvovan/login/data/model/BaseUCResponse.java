/*
 * Generic envelope of a user-center reply, read only through getters; with no setters or
 * constructor its fields are filled only reflectively, and an absent one stays 0, false or null.
 */
package com.telvovan.login.data.model;

/**
 * @描述 用户中心接口的统一返回：code, message, success and the payload data.
 */
public class BaseUCResponse<T> {
    private int code;
    private String message;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
