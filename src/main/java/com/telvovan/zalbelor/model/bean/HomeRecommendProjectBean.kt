package com.telvovan.zalbelor.model.bean

/**
 * 推荐项目实体类
 */
data class HomeRecommendProjectBean
    (
    //项目编号
    val goodsNo: String,
    //项目类型
    val goodsType: String,
    //投资期限
    val period: String,
    //投资期限单位
    val periodUnit: String,
    //借款利率
    val rate: String,
    //借款金额
    val amount: String,
    //标签 icon
    val iconUrl: String,
    //服务差异化 描述
    val serverWord: String,
    //新手可购
    val newer: String,
    //服务差异化 图标
    val serverName: String,
    //售出状态
    val soldOut: String
)
