/*
 * Immutable value pairing a notice's message text with its redirect URL.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoveryNoticeBean(
        val message: String,
        val redirectUrl: String
)
