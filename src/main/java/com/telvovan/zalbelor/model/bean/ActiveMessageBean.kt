/*
 * Holds one active message as five read-only values: link or text, hint, validity period and
 * scope, extending BaseBean.
 */
package com.telvovan.zalbelor.model.bean

import com.telvovan.zalbelor.base.BaseBean

data class ActiveMessageBean(
        /**消息id*/
        val d: Int,
        /**跳转内容,跳转链接或消息内容*/
        val linkUrl: String,
        val hint: String,
        /**消息有效时间*/
        val period: Int,
        /**消息范围*/
        val type: Int
):BaseBean()
