package com.telvovan.zalbelor.model.bean

/**
 * 展示登录注册页面事件的通过event传递登录结果
 *
 * @param isLogin true 表示成功  否则失败
 */
data class LoginStatusEventBean(
        val isLogin: Boolean
)
