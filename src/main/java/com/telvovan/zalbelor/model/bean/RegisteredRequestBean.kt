/*
 * Wraps a single identity string in an immutable data class.
 */
package com.telvovan.zalbelor.model.bean

data class RegisteredRequestBean(val identity:String)
