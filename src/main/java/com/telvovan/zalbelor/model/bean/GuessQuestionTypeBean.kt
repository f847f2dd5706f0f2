package com.telvovan.zalbelor.model.bean

import java.util.ArrayList

/**
 * 猜你有问题
 */
data class GuessQuestionTypeBean(
    //模块id
    val id: Int,
    //权重
    val wight:Int,
    //模块名称
    val name: String,
    //图标
    val iconUrl: String,
    //详情结构
    val detailList: ArrayList<GuessQuestionBean>
)
