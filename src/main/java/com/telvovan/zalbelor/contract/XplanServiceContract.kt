/*
 * Declares the service-agreement contract for a goods list with a monthly term. The presenter
 * loads goods, the raise time and a level-based skin, computes an expected return and starts a
 * purchase. The view receives the goods with a default month, a load-failure signal, an open flag
 * with info text, and five skin resource ids.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.model.bean.XplanGoodsBean

/**
 * <p>Description: i享 - 服务协议 - 接口
 */
interface XplanServiceContract {

    /**
     * @description 展示的接口
     */
    interface XplanServiceView : IBaseView {

        fun onSetupData(goods: List<XplanGoodsBean>, defaultMonth: Int)

        fun onSetupDateFail()

        fun setupXplanRaiseTime(isOpen: Boolean, info: String)

        fun setThemeSkin(topInstroduceImgRes: Int,
                         btnDrawableRes: Int,
                         textColorRes: Int,
                         rulerBgRes: Int,
                         rulerScaleColorRes: Int)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface XplanServicePresenter {

        fun getXplanServiceGoods()

        fun computeExpectEran(baseRate: Double, addRate: Double, month: Int, amount: Double): Double

        fun gotoProjectBuy(during: String)

        fun getXplanRaiseTime()

        fun getThemeSkin(level: Int)
    }
}
