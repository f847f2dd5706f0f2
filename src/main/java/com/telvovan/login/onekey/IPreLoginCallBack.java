package com.telvovan.login.onekey;

/**
 * Reports only whether number pre-fetch succeeded.
 */
public interface IPreLoginCallBack {

    /**
     * 预取号结果回调
     *
     * @param isSuccess 是否成功
     */
    void onResult(boolean isSuccess);
}
