/*
 * Run calls an overridable hook that shows the list and fills it with the entries given at
 * construction.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.IPopularEvaluationContract
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean

open class ShowListRunnable(private val list: List<EvaluationInfoBean>) : ViewRunnable<IPopularEvaluationContract.IPopularEvaluationView> {

    override fun run(view: IPopularEvaluationContract.IPopularEvaluationView) {
        showList(view)
    }

    protected open fun showList(view: IPopularEvaluationContract.IPopularEvaluationView) {
        // Visibility is set first, so a list hidden by an earlier empty or failed load reappears
        // with the new data.
        view.setPopularEvaluationVisible(true)
        view.setPopularEvaluationData(list)
    }
}
