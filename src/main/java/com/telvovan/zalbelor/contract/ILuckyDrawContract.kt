/*
 * Declares a lucky-draw contract. The presenter loads draws and selects one by string id. The view
 * exposes the draw adapter, toggles the draw section and receives the selected draw's link URL.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.LuckyDrawAdapter

/**
 * <p>Description: 幸运抽奖 - 接口
 */
interface ILuckyDrawContract {

    /**
     * @description 展示的接口
     */
    interface ILuckyDrawView : IBaseView {

        val adapter: LuckyDrawAdapter

        fun setLuckyDrawVisible(isVisible: Boolean)

        /**
         * 设置选中抽奖的链接地址
         */
        fun setSelectedLuckyDraw(linkUrl: String)

    }

    /**
     * @description 逻辑处理的接口
     */
    interface ILuckyDrawPresenter {
        fun getLuckyDraws()

        fun selectLuckyDraw(id: String)
    }
}
