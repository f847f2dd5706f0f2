/*
 * Shows a question with its answer and sends "helpful" feedback against an operation record.
 * getOperationRecordId stores the record id that feedbackHelpful later needs. If that request has
 * not succeeded, feedback is dropped.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IGuessQAContract
import com.telvovan.zalbelor.model.bean.GuessQuestionBean

class GuessQAPresenter(view: IGuessQAContract.IGuessQAView) : BasePresenter<IGuessQAContract.IGuessQAView>(), IGuessQAContract.IGuessQAPresenter {
    /**
     * -1 means no record id is known. It is the starting value and is also used when the server
     * returns null.
     */
    private var operationRecordId = -1
    override fun getOperationRecordId(questionId: Int) {
        mServerApi.getOperationRecordId(questionId).subscribe(object : BaseObjectObserver<Int>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
            }

            override fun onSuccess(integer: Int?) {
                super.onSuccess(integer)
                // A null result resets the id to -1, so later feedback is skipped.
                operationRecordId = integer ?: -1
            }
        })
    }

    override fun getAnswer(questionId: Int) {
        mServerApi.getGuessAnswer(questionId).subscribe(object : BaseObjectObserver<GuessQuestionBean>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }

            override fun onSuccess(bean: GuessQuestionBean?) {
                super.onSuccess(bean)
                // A null bean leaves the question and answer unchanged on the view.
                if (bean != null) {
                    view.setQuestion(bean.question)
                    view.setAnswer(bean.answer)
                }
            }
        })
    }

    override fun feedbackHelpful(helpful: Int) {
        // Without a record id, no request is sent. The loading dialog is hidden here so the caller
        // is not left waiting.
        if (operationRecordId == -1) {
            view.hideLoadingDialog()
            return
        }
        // The server response is not used. The anonymous observer only forwards to the base
        // handlers, giving an empty description on error.
        mServerApi.feedbackHelpful(operationRecordId, helpful)
                .subscribe(object : BaseObjectObserver<Any>(view) {
                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, "")
                    }

                    override fun onSuccess(bean: Any?) {
                        super.onSuccess(bean)
                    }
                })
    }

    init {
        attachView(view)
    }
}
