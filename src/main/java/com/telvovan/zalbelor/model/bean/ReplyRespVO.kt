package com.telvovan.zalbelor.model.bean

/**
 * 回复列表返回类型
 */
data class ReplyRespVO(var count:Int,val data:MutableList<EvaluationInfoBean>)
