package com.telvovan.zalbelor.model.bean

/**
 * @Description: 登录确认成功回调
 */
class LoginConfirmSuccessBean {
}
