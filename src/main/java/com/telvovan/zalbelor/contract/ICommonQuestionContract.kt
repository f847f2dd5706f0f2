/*
 * Declares a minimal view and presenter pair for common questions: the view exposes a
 * CommonQuestionsAdapter, and the presenter has one argument-free loader.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.CommonQuestionsAdapter

/**
 * <p>Description: 常见问题 - 接口
 */
interface ICommonQuestionContract {

    /**
     * @description 展示的接口
     */
    interface ICommonQuestionView : IBaseView {

        val commonQuestionAdapter: CommonQuestionsAdapter
    }


    /**
     * @description 逻辑处理的接口
     */
    interface ICommonQuestionPresenter {
        fun getCommonQuestions()
    }
}
