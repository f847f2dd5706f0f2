/*
 * Each constant maps to a fixed label, so G2 reports as "2G", NO_NET as "NONE" and NO_DEAL as
 * "OTHER".
 */
package com.telvovan.lib.tracker.model

/**
 * 网络类型, desc 是上报的值
 */
enum class TrackerNetworkType(private val value: String) {
    WIFI("WIFI"),
    G2("2G"),
    G3("3G"),
    G4("4G"),
    NO_NET("NONE"),
    NO_DEAL("OTHER"),
    UNKNOWN("UNKNOWN");

    fun desc(): String = value
}
