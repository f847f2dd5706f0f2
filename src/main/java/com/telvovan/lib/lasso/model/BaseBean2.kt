package com.telvovan.lib.lasso.model

/**
 * The lasso server's reply wrapper under the name the service code uses; the same as BaseBean.
 */
typealias BaseBean2<T> = BaseBean<T>
