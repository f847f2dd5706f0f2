package com.telvovan.zalbelor.model.bean

/**
 * @desc 账户详情管理模块 item 数据 bean
 */
data class UserCenterAssetManageBean(
    val assetItemIcon: Int,
    val assetItemName: String,
    var assetItemDesc: String,
    val assetItemTargetPage: String
)
