/*
 * Immutable record of one mission; every field, even experience and bean, is a non-null String,
 * with separate PC, app and H5 URLs.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoveryMissionBean(
        val jobNo: String,
        val iconUrl: String,
        val name: String,
        val describes: String,
        val experience: String,
        val bean: String,
        val beanOrderNo: String,
    val pcUrl: String,
    val appUrl: String,
    val h5Url: String)
