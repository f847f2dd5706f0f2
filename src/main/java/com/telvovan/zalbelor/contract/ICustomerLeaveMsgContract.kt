/*
 * Declares a leave-a-message contract. The presenter submits one message string, and the view can
 * swap in a submit-status fragment and receive an integer submit status.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 留言提交 - 接口
 */
interface ICustomerLeaveMsgContract {

    /**
     * @description 展示的接口
     */
    interface ICustomerLeaveMsgView : IBaseView {
        fun replaceSubmitStatusFrag()
        fun setSubmitStatus(status:Int)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface ICustomerLeaveMsgPresenter {
        fun submitLeaveMsg(msg:String)
    }

}
