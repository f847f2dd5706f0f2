package com.telvovan.login.listener;

import android.app.Activity;

/**
 * Hook run before the login page opens, letting the host app take over.
 */
public interface ILoginStart {

    /**
     * 跳转登录页
     *
     * @param curActivity 当前页面
     * @return boolean false:继续打开默认登录页;true:已自行处理
     */
    boolean startLogin(Activity curActivity);
}
