/*
 * Generic response wrapper: a nullable payload plus an integer code and message.
 */
package com.telvovan.lib.lasso.model

data class BaseBean<T>(
    val data: T?,
    val code: Int,
    val message: String
)
