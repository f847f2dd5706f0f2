/*
 * Hides the popular-evaluation list when loading it fails, and run forwards to an overridable hook
 * that sets the list invisible.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.IPopularEvaluationContract

open class HideListOnErrorRunnable : ViewRunnable<IPopularEvaluationContract.IPopularEvaluationView> {

    override fun run(view: IPopularEvaluationContract.IPopularEvaluationView) {
        hideListOnError(view)
    }

    protected open fun hideListOnError(view: IPopularEvaluationContract.IPopularEvaluationView) {
        view.setPopularEvaluationVisible(false)
    }

    companion object {
        /**
         * It holds no state, so one shared instance serves every error callback.
         */
        val errorListHider = HideListOnErrorRunnable()
    }

}
