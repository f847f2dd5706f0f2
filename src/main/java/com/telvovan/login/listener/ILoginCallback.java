/*
 * Callback for login and registration results that also inherits the login-start hook.
 */
package com.telvovan.login.listener;

import android.app.Activity;

public interface ILoginCallback extends ILoginStart {

    /**
     * 登录成功回调
     *
     * @param token 用户登录token
     */
    void onLoginSuccess(String token);

    /**
     * 注册成功回调
     */
    void onRegisterSuccess();

    /**
     * Returning false lets the default login page open.
     */
    @Override
    default boolean startLogin(Activity curActivity) {
        return false;
    }
}
