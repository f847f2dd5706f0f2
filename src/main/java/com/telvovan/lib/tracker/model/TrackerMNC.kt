/*
 * Each carrier constant carries the fixed label desc() returns; OTHER covers any carrier beyond
 * the three named.
 */
package com.telvovan.lib.tracker.model

/**
 * 运营商, desc 是上报的值
 */
enum class TrackerMNC(private val value: String) {
    CMCC("中国移动"),
    CUCC("中国联通"),
    CTCC("中国电信"),
    OTHER("其他");

    fun desc(): String = value
}
