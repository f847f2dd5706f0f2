/*
 * Declares a growth-plan contract. The presenter loads growth tasks with no arguments, and the
 * view exposes the task adapter and a flag that shows or hides the growth section.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.GrowthTaskAdapter

/**
 * <p>Description: 发现 - 成长计划 - 接口
 */
interface IGrowthTaskContract {


    /**
     * @description 展示的接口
     */
    interface IGrowthTaskView : IBaseView {

        val growthTaskAdapter: GrowthTaskAdapter

        fun setGrowthVisible(isVisible: Boolean)
    }

    /**
     * @description 逻辑处理的接口
     */
    interface IGrowthTaskPresenter {

        fun getGrowthTask()
    }
}
