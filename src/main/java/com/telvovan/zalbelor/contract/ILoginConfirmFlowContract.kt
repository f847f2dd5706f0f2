/*
 * Declares a login-confirmation contract. The presenter converts a token string, and the view can
 * report login success or open the gesture-password page.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 登录确认 - 接口
 */
interface ILoginConfirmFlowContract {

    /**
     * @description 展示的接口
     */
    interface ILoginConfirmFlowView : IBaseView {
        fun loginSuccess()
        fun gotoGesturePsdPage()
    }


    /**
     * @description 逻辑处理的接口
     */
    interface ILoginConfirmFlowPresenter {
        fun tokenInfoConversion(token: String)
    }

}
