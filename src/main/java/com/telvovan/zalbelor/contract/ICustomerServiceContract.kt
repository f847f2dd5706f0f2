/*
 * Declares the home customer-service contract, with quick questions and three fixed guess-question
 * groups. The view holds one adapter per group and takes each group's title, icon URL and has-more
 * flag by index. The presenter loads and refreshes the groups and reports the size of each group.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.GuessQuestionAdapter
import com.telvovan.zalbelor.ui.adapter.QuickQuestionsAdapter

/**
 * <p>Description: 首页常见/热门问题 - 接口
 */
interface ICustomerServiceContract {

    /**
     * @description 展示的接口
     */
    interface ICustomerServiceView : IBaseView {

        val quickQuestionAdapter: QuickQuestionsAdapter
        val firstGuessQuestionAdapter: GuessQuestionAdapter
        val secondGuessQuestionAdapter: GuessQuestionAdapter
        val thirdGuessQuestionAdapter: GuessQuestionAdapter
        fun setGuessQuestionType(guessIndex: Int, name: String, iconUrl: String, hasMore: Boolean)
        /**
         * Takes all three visibility flags in one call, in first, second, third order.
         */
        fun setGuessQuestionsVisible(firstVisible: Boolean, secondVisible: Boolean, thirdVisible: Boolean)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface ICustomerServicePresenter {
        fun getGuessQuestions()
        fun getQuickQuestions()
        fun refreshGuessQuestions()
        fun getFirstGuessQuestionsSize(): Int
        fun getSecondGuessQuestionsSize(): Int
        fun getThirdGuessQuestionsSize(): Int
    }
}
