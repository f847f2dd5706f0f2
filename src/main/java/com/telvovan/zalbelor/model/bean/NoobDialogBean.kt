package com.telvovan.zalbelor.model.bean

/**
 * 新手福利弹窗
 */
data class NoobDialogBean(
    //图片跳转url
    val redirect: String,
    //弹窗图片
    val img: String
)
