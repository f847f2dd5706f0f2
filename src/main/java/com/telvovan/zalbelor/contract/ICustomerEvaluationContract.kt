/*
 * Declares a service-evaluation contract. The presenter submits a score and a text for a message
 * id, and the view gets either a success callback or a failure callback with an error message.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 服务评价 - 接口
 */
interface ICustomerEvaluationContract {

    /**
     * @description 展示的接口
     */
    interface ICustomerEvaluationView : IBaseView {
        fun evaluationSuccess()
        fun evaluationFailed(errorMsg:String)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface ICustomerEvaluationPresenter {
        fun submitEvaluation(msgId: String, score:Int, evaluation: String)
    }

}
