/*
 * Drives the popular-evaluation screen with four server calls: total count, a page of evaluations,
 * a thumb action and the welfare flags. Results reach the view through safeView, mostly as
 * runnable objects. This keeps showing and hiding the list in small reusable classes.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IPopularEvaluationContract
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean
import com.telvovan.zalbelor.model.bean.EvaluationWelfareBean

/**
 * 热门评论Presenter
 */
class PopularEvaluationPresenter(view: IPopularEvaluationContract.IPopularEvaluationView) : BasePresenter<IPopularEvaluationContract.IPopularEvaluationView>(), IPopularEvaluationContract.IPopularEvaluationPresenter {

    init {
        attachView(view)
    }

    override fun getTotalEvaluationNum() {
        mServerApi.totalEvaluationNum.subscribe(object : BaseObjectObserver<String>(view) {
            public override fun onSuccess(returnString: String?) {
                super.onSuccess(returnString)
                // The runnable is built even for a null result, and EvaluationNumRunnable turns
                // that null into empty text.
                safeView.safeExecute(EvaluationNumRunnable(returnString))
            }

            public override fun onWrong(code: Int, desc: String?) {
                // The server's error text is replaced with an empty string before the base
                // observer sees it, and every onWrong in this class does the same.
                super.onWrong(code, "")
            }
        })
    }

    override fun getPopularEvaluation(type: Int, page: Int, pageSize: Int) {
        mServerApi.getEvaluationByType(type, page, pageSize).subscribe(object : BaseObjectObserver<List<EvaluationInfoBean>>(view) {
            public override fun onSuccess(bean: List<EvaluationInfoBean>?) {
                super.onSuccess(bean)
                // A non-empty page always shows the list. An empty or null result hides it only on
                // page 0; on page 2 it does nothing, so rows from earlier pages stay.
                if (bean != null && !bean.isEmpty()) {
                    safeView.safeExecute(ShowListRunnable(bean))
                } else {
                    if (page == 0) {
                        safeView.safeExecute(HideListRunnable.emptyListHider)
                    }
                }
            }

            public override fun onWrong(code: Int, desc: String?) {
                super.onWrong(code, "")
                // Any failure hides the list, whatever the page.
                safeView.safeExecute(HideListOnErrorRunnable.errorListHider)
            }
        })
    }

    override fun submitThumbAction(id: String, number: Int) {
        mServerApi.submitThumbAction(id, "").subscribe(object : BaseObjectObserver<Any>(view) {
            public override fun onSuccess(bean: Any?) {
                super.onSuccess(bean)
            }

            public override fun onWrong(code: Int, desc: String?) {
                super.onWrong(code, "")
            }
        })
    }

    override fun checkEvaluationActiveTag() {
        mServerApi.evaluationWelfare.subscribe(object : BaseObjectObserver<EvaluationWelfareBean>(view) {
            public override fun onSuccess(bean: EvaluationWelfareBean?) {
                super.onSuccess(bean)
                // The tag shows if either limit flag is false. For example, fudoulimit true with
                // explimit false shows it, while both flags true or a null bean hides it.
                if (bean != null && (!bean.fudoulimit || !bean.explimit)) {
                    safeView.safeExecute { view -> this@PopularEvaluationPresenter.view.setEvaluationActiveTagVisible(true) }
                } else {
                    safeView.safeExecute { view -> this@PopularEvaluationPresenter.view.setEvaluationActiveTagVisible(false) }
                }
            }

            public override fun onWrong(code: Int, desc: String?) {
                super.onWrong(code, "")
                safeView.safeExecute { view -> this@PopularEvaluationPresenter.view.setEvaluationActiveTagVisible(false) }
            }
        })
    }


}
