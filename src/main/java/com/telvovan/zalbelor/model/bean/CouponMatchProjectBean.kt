/*
 * Immutable product record set only through its constructor; as a plain class it compares by
 * identity, not by field values.
 */
package com.telvovan.zalbelor.model.bean

/**
 * Amounts mix types: remainAmount is a Double while totalRate and couponMinAmount are Strings.
 */
class CouponMatchProjectBean(
    val goodsNo: String,
    val goodsType: String,
    val goodsName: String,
    val iconUrl: String,
    val category: Int,
    val totalRate: String,
    val duration: Int,
    val durationTimeUnit: String,
    val durationDesc: String,

    val remainAmount: Double,
    val soldRate: Float,
    val repaymentStyleStr: String,
    val repaymentStyleCode: String,
    val needShowTimerGoods: Boolean,

    val timerGoodsCountdown: Long,
    val showTimerGoodsDesc: String,
    val activityLabel: List<String>,
    val tags: List<String>,
    val couponMinAmount: String

)
