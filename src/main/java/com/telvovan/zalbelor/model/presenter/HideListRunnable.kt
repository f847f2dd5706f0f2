/*
 * Run forwards to an overridable hook that sets the popular-evaluation list invisible, and it is a
 * separate type from the error variant so the two cases can be subclassed apart.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.IPopularEvaluationContract

/**
 * Hides the popular-evaluation list.
 */
open class HideListRunnable : ViewRunnable<IPopularEvaluationContract.IPopularEvaluationView> {

    override fun run(view: IPopularEvaluationContract.IPopularEvaluationView) {
        hideList(view)
    }

    protected open fun hideList(view: IPopularEvaluationContract.IPopularEvaluationView) {
        view.setPopularEvaluationVisible(false)
    }

    companion object {
        /**
         * This shared stateless instance is used when the first page comes back empty.
         */
        val emptyListHider = HideListRunnable()
    }
}
