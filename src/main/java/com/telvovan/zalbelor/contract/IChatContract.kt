/*
 * Declares the view and presenter for an online customer-service chat whose current customer type
 * can be switched. The view owns the message adapter, a quick-questions adapter and the ArrayList
 * of ChatMsgBean items behind the chat, and it keeps and reports the current customer type. The
 * presenter loads history through a ChatDBManager.AsyncCallBack, checks whether human service is
 * available and readies AI or human service. It also sends text or image questions, loads quick
 * questions and records helpful feedback by list position.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.model.db.ChatDBManager
import com.telvovan.zalbelor.ui.adapter.ChatMsgAdapter
import com.telvovan.zalbelor.ui.adapter.QuickQuestionsAdapter

/**
 * <p>Description: 在线客服 - 接口
 */
interface IChatContract {

    /**
     * @description 展示的接口
     */
    interface IChatView : IBaseView {

        /**
         * 获取适配器
         */
        val chatAdapter: ChatMsgAdapter
        val quickQuestionsAdapter: QuickQuestionsAdapter

        /**
         * 获取数据
         */
        val chatData: java.util.ArrayList<ChatMsgBean>

        /**
         * 更新适配器最后一行
         */
        fun notifyAdapter2LastIndex()

        /**
         * 获取当前联系人类型
         */
        fun getCustomerType(): String

        /**
         * 设置当前联系人类型
         */
        fun setCustomerType(customerType: String)

        /**
         * 当前联系人连接成功
         */
        fun notifyCustomerReady(customerType: String)

        /**
         * 设置人工客服状态提示
         */
        fun setArtificialCustomerStatus(statusTips: String)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface IChatPresenter {
        /**
         * 获取历史记录
         */
        fun getChatRecord(callBack: ChatDBManager.AsyncCallBack)

        /**
         * 人工客服是否可用
         */
        fun checkArtificialAvailable(customerType: String)

        /**
         * 机器人客服连接就绪
         */
        fun getAICustomerReady()

        /**
         * 人工客服连接就绪
         */
        fun getArtificialCustomerReady()

        /**
         * 发送提问文字信息
         */
        fun askQuestion(question: String, customerType: String)

        /**
         * 发送提问图片信息
         */
        fun askQuestionWithImg(imgPath: String)

        /**
         * 获取快捷提问列表
         */
        fun getQuickQuestions()

        /**
         * 反馈有用和无用
         */
        fun feedbackHelpful(position: Int, isHelpful: Int)

        /**
         * Takes no arguments, so whatever it reports must be state held by the implementing
         * presenter.
         */
        fun isAIAnswerReceived(): Boolean

    }
}
