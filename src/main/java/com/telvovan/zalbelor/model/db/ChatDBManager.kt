/*
 * Stores and queries customer-service chat messages through LitePal, using static calls on a
 * companion object whose class has a private constructor. initDatabase opens the database and must
 * come first. Status and evaluation updates then address rows by the id that saveMsg hands back
 * after LitePal assigns it.
 */
package com.telvovan.zalbelor.model.db

import com.telvovan.zalbelor.model.bean.ChatMsgBean
import org.litepal.LitePal

/**
 * 功能：客服使用，方便信息的存储
 */
class ChatDBManager private constructor(){
    companion object {
        /**
         * 必须首先调用此方法
         */
        fun initDatabase(){
            LitePal.getDatabase()
        }

        /**
         * 异步保存发送的消息
         */
        fun saveMsgAsync(bean : ChatMsgBean){
            bean.saveAsync()
        }

        /**
         * 同步保存发送的消息
         */
        fun saveMsg(bean: ChatMsgBean):Int{
            bean.save()
            // The id is read after save, so it holds the row id that LitePal just assigned.
            return bean.id
        }

        fun updateMsgEvaluate(isHelpful: String, id: Int) {
            // Loads the row by id and changes nothing when no row matches; update writes the
            // changed field back to that same row.
            val bean = LitePal.find(ChatMsgBean::class.java, id.toLong())
            if (bean != null) {
                bean.msgEvaluate = isHelpful
                bean.update(id.toLong())
            }
        }

        fun updateSendStatus(sendStatus: String,id :Int){
            var bean = LitePal.find(ChatMsgBean::class.java,id.toLong())
            if(bean != null){
                bean.sendStatus = sendStatus
                bean.update(id.toLong())
            }

        }

        /**
         * 获得最后一条聊天记录的id
         */
        fun getLastMsgId(uid : String) : String? {
            // findLast takes the last matching row in LitePal's id order, so this is the newest
            // message for the uid with itemtype 1 and customertype 0. When there is none, an empty
            // string is returned instead of null.
            var bean: ChatMsgBean? = LitePal.where("uid = ? and itemtype = 1 and customertype = 0 ", uid).findLast(ChatMsgBean::class.java)
            return if(bean != null) bean.msgId else ""
        }


        /**
         * 异步查询所有的消息
         * @param callback
         */
        fun findAllAsync(uid: String, callback: AsyncCallBack) {
            // The rows for the uid are passed to the callback through listen once the async query
            // finishes.
            LitePal.where("uid = ? ", uid).findAsync(ChatMsgBean::class.java).listen { data -> callback.findAllAsyncCallBack(data) }
        }

        fun deleteAll(){
            LitePal.deleteAll(ChatMsgBean::class.java,"")
        }
    }

    interface AsyncCallBack {
        fun findAllAsyncCallBack(data: List<ChatMsgBean>)
    }

}
