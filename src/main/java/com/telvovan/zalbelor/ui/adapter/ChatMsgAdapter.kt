/*
 * Renders a chat conversation as one list holding several message layouts: sent text, sent image,
 * received link text, received actions, received answers that can be rated, received candidate
 * questions and received images. The base library adapter asks its registered delegates, item by
 * item, which one handles a given ChatMsgBean and uses that delegate to create and bind the view.
 * The three callbacks from the caller reach only the delegates that need them.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context

import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgReceiveCandidateItemDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgReceiveTxtAnswerItemDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgSendTxtItemDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.ReceiveActionDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.ReceiveImageDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.ReceiveLinkTextDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.SendImgItemDelegate
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * Description: <ChatMsgAdapter> 即时消息
 */
class ChatMsgAdapter(private val context: Context, private val data: List<ChatMsgBean>,
                     private val msgRetryListener: MsgSendTxtItemDelegate.IMsgRetryListener,
                     private val evaluationListener: MsgReceiveTxtAnswerItemDelegate.IEvaluationListener,
                     private val receivedQuestionsItemClickListener: MsgReceiveCandidateItemDelegate.IAICandidateItemClickListener) : MultiItemTypeAdapter<ChatMsgBean>(context, data) {

    /**
     * Every delegate shares the same data list as the adapter, so a message added to that list is
     * visible to all of them. The retry listener goes to both sending delegates, the evaluation
     * listener to the answer delegate and the candidate click listener to the candidate-question
     * delegate.
     */
    init {
        addItemViewDelegate(MsgSendTxtItemDelegate(context,data,msgRetryListener))//发出文本消息的视图
        addItemViewDelegate(SendImgItemDelegate(context,data,msgRetryListener))//发送图片消息的视图
        addItemViewDelegate(ReceiveLinkTextDelegate(context, data))//文本带链接的消息的视图
        addItemViewDelegate(ReceiveActionDelegate(context, data))//文本带链接的消息的视图
        addItemViewDelegate(MsgReceiveTxtAnswerItemDelegate(context, data,evaluationListener))//文本带红脸蛋的消息的视图
        addItemViewDelegate(MsgReceiveCandidateItemDelegate(context, data,receivedQuestionsItemClickListener))//收到候选问题的消息
        addItemViewDelegate(ReceiveImageDelegate(context, data))//收图片的消息

    }

}
