package com.telvovan.zalbelor.model.bean

/**
 * @Description : 项目详情配置
 */
data class ProjectDetailConfigBean(
        val switchOpen: Boolean,
        val salePeriodDesc4Bidding: String,
        val salePeriodDesc4Package: String,
        val salePeriodDesc4Xplan: String,
        val salePeriodDesc4Transfer: String
)
