/*
 * Wraps a single order-number string in an immutable data class.
 */
package com.telvovan.zalbelor.model.bean

data class LendCallBackBean(
        val orderNo: String
)
