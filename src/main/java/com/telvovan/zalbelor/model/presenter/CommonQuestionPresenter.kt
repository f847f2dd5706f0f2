/*
 * Fetches the hot-question list once and hands its detail entries to the view's question adapter.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ICommonQuestionContract
import com.telvovan.zalbelor.model.bean.GuessQuestionTypeBean

class CommonQuestionPresenter(view: ICommonQuestionContract.ICommonQuestionView) : BasePresenter<ICommonQuestionContract.ICommonQuestionView>()
        , ICommonQuestionContract.ICommonQuestionPresenter {

    init {
        attachView(view)
    }

    override fun getCommonQuestions() {
        mServerApi.hotIssue.subscribe(object : BaseObjectObserver<GuessQuestionTypeBean>(view) {
            override fun onSuccess(bean: GuessQuestionTypeBean?) {
                super.onSuccess(bean)
                // A null bean or an empty detail list leaves whatever questions the adapter
                // already holds untouched.
                if (bean != null && bean.detailList.size > 0) {
                    view.commonQuestionAdapter.setQuestions(bean.detailList)
                }
            }

            // Errors get only the base observer's handling, and the adapter is not cleared.
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }
        })
    }

}
