/*
 * Declares a question-and-answer contract. The presenter uses a question id to fetch an operation
 * record id and an answer, and the view shows question and answer text and can close itself.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 常见/热门问题 - 问答的接口
 */
interface IGuessQAContract {

    /**
     * @description 展示的接口
     */
    interface IGuessQAView : IBaseView {

        fun setQuestion(question: String)
        fun setAnswer(answer: String)
        fun closeActivity()
    }


    /**
     * @description 逻辑处理的接口
     */
    interface IGuessQAPresenter {
        fun getOperationRecordId(questionId: Int)
        fun getAnswer(questionId: Int)
        /**
         * Takes no question id, so the target question must come from presenter state.
         */
        fun feedbackHelpful(helpful: Int)
    }

}
