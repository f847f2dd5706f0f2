/*
 * Immutable pair of 环信 username and password, compared by value.
 */
package com.telvovan.zalbelor.model.bean

data class HXLoginBean(
    //环信用户名
    val username:String,
    //环信密码
    val password :String
)
