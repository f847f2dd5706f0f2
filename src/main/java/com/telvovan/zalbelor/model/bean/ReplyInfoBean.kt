/*
 * Bundles evaluation and reply ids, replier name and two positions.
 */
package com.telvovan.zalbelor.model.bean

data class ReplyInfoBean(val evaluationId:String,val replyId:String,val replyUserName:String,val evaluationPosition:Int,val replyPosition:Int)
