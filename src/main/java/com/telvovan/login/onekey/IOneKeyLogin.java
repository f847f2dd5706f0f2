package com.telvovan.login.onekey;

import android.app.Activity;

/**
 * Steps of one-key login: init, preLogin, openAuthPage, then loginByToken with the granted token.
 */
public interface IOneKeyLogin {

    /**
     * 初始化SDK
     */
    void init();

    /**
     * 预取号
     *
     * @param callBack 预取号结果回调接口，用于确认预取号是否成功
     */
    void preLogin(IPreLoginCallBack callBack);

    /**
     * 唤起一键登录授权页面
     *
     * @param curActivity 当前Activity
     */
    void openAuthPage(Activity curActivity);

    /**
     * 根据授权access token登录
     *
     * @param accessToken 授权access token
     */
    void loginByToken(String accessToken);
}
