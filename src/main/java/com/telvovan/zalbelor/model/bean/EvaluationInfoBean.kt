/*
 * Carries one evaluation record, and its var counts and reply page can be changed in place after
 * construction.
 */
package com.telvovan.zalbelor.model.bean

data class EvaluationInfoBean(
    val uid: Int,
    val id: String,
    val headImg: String,
    val jumpUserHomePage: String,
    val name: String,
    val province: String,
    val star: Int,
    var favourCount: Int,
    var pointNum: Int,
    val content: String,
    var contentReplyRespPageVO: ReplyRespVO,
    val sourceType: Int, //来源类型
    val atName:String,
    val level: String,
    val levelColor: String
) {
    /**
     * These four fields are declared in the body, so equals, hashCode, toString and copy ignore
     * them, and a copy resets them to these defaults.
     */
    var isInsertReply = false
    var replyPageIndex = 0
    var insertPointer = 0
    var filterReplyId = ""
    companion object {
        const val MAX_THUMB_NUMBER = 20
        const val REPLY_DEFAULT_ADD_COUNT = 5
    }
}
