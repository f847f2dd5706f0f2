/*
 * Carries an evaluation count string to the popular-evaluation view, and run forwards to an
 * overridable hook so subclasses can change how the count is shown.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.IPopularEvaluationContract

/**
 * Pushes the evaluation count string to the view.
 */
open class EvaluationNumRunnable(private val s: String?) : ViewRunnable<IPopularEvaluationContract.IPopularEvaluationView> {

    override fun run(view: IPopularEvaluationContract.IPopularEvaluationView) {
        setEvaluationNum(view)
    }

    protected open fun setEvaluationNum(view: IPopularEvaluationContract.IPopularEvaluationView) {
        // A null count is shown as empty text.
        view.setEvaluationNum(s ?: "")
    }
}
