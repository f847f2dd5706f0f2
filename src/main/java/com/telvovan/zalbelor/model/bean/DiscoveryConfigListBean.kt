/*
 * Groups banner, mission and notice lists; each list is nullable, so any may be absent.
 */
package com.telvovan.zalbelor.model.bean

import java.util.ArrayList

data class DiscoveryConfigListBean(
        val welfareList: ArrayList<DiscoveryBannerBean>?,
        val userJobs: ArrayList<DiscoveryMissionBean>?,
        val notifys: ArrayList<DiscoveryNoticeBean>?)
