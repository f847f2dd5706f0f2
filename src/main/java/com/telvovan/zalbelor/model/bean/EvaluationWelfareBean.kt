/*
 * Carries read-only limit flags, counts and daily times as one immutable data class.
 */
package com.telvovan.zalbelor.model.bean

data class EvaluationWelfareBean(
    val fudoulimit: Boolean,
    val explimit: Boolean,
    val fudouCount: Int,
    val everyDayFudouTimes: Int,
    val expirenceCount: Int,
    val ereryDayExpirenceTimes: Int
)
