/*
 * Generic envelope pairing a method name with parameters of any type T.
 */
package com.telvovan.zalbelor.model.bean

data class BaseJsBean<T>(
        val methodName: String,
        val params: T
)
