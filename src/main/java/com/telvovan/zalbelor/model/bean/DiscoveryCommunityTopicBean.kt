/*
 * Immutable value holding one community topic: id, text, icon and redirect URL.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoveryCommunityTopicBean(
        val id: Int,
        val topic: String,
        val description: String,
        val iconImageSrc: String,
        val redirectUrl: String)
