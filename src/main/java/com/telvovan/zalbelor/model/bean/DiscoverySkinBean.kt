/*
 * Groups seven Int fields, named as resource ids, so a whole skin is passed, copied and compared
 * as one value.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoverySkinBean (
    val textColorRes: Int,
    val signBgRes: Int,
    val topBgRes: Int,
    val vipTabBgRes: Int,
    val ptrLogoRes: Int,
    val ptrProgressRes: Int,
    val ptrRotateRes: Int
)
