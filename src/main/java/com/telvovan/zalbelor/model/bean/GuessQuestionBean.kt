package com.telvovan.zalbelor.model.bean

/**
 * 猜你有疑问的问题
 */
data class GuessQuestionBean(
    val id: Int,
    //模块Id
    val moduleId: Int,
    //模块名称
    val moduleName: String,
    //问题
    val question: String,
    //答案
    val answer: String
)
