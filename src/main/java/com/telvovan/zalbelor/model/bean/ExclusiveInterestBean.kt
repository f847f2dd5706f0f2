package com.telvovan.zalbelor.model.bean

/**
 * Every field is a non-null val, so an instance never changes once built; use copy() for updates.
 */
data class ExclusiveInterestBean(
    val advisorId: String,//	TA的顾问ID
    val advisorName: String,//	TA的顾问
    val investorName: String,//	顾问称谓
    val headPortraitUrl: String,//	首页显示头像地址
    val personalizedSignature: String,//	专属权益个性签名
    val wechatAccount: String,//	我的微信
    val introduction: String,//	简介
    val wechatQrCode: String,//	微信二维码
    val canLighten: Boolean,//	是否可以点亮
    val lastStar: Int
)
