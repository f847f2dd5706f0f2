/*
 * Sends a customer's rating of a chat session through the hyphenate helpdesk SDK and reports the
 * outcome to the view. It acts only when the chat client has logged in before; otherwise it
 * returns without any view call.
 */
package com.telvovan.zalbelor.model.presenter

import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.model.MessageHelper
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ICustomerEvaluationContract

class CustomerEvaluationPresenter(view: ICustomerEvaluationContract.ICustomerEvaluationView): BasePresenter<ICustomerEvaluationContract.ICustomerEvaluationView>(), ICustomerEvaluationContract.ICustomerEvaluationPresenter {
    init {
        attachView(view)
    }

    override fun submitEvaluation(msgId: String, score: Int, evaluation: String) {
        if(ChatClient.getInstance().isLoggedInBefore){
            view.showLoadingDialog("")
            val message = ChatClient.getInstance().chatManager().getMessage(msgId)
            // The message with msgId must carry an evaluation request. That request turns the
            // numeric score into its matching degree, and the comment text is sent along with it.
            MessageHelper.sendEvalMessage(message, evaluation, MessageHelper.getEvalRequest(message).getDegree(score), null, object : Callback{
                override fun onSuccess() {
                    view.evaluationSuccess()
                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {
                    // Falls back to a fixed retry message when the SDK gives no error text.
                    view.evaluationFailed(error
                            ?: "评价失败，请重试")
                }

            })
        }

    }
}
