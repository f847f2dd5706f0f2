/*
 * Fetches the user's own evaluation, picks the server call by evaluation type, and shows the star
 * rating and text on the view. Both paths show the same two fields, so the view sees no difference
 * between them.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IMyEvaluationContract
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean

/**
 * 我的评测Presenter
 */
class MyEvaluationPresenter(view: IMyEvaluationContract.IMyEvaluationView) : BasePresenter<IMyEvaluationContract.IMyEvaluationView>(), IMyEvaluationContract.IMyEvaluationPresenter {

    init {
        attachView(view)
    }

    override fun getEvaluationInfo(evaluationType: Int, goodsId: String?) {
        // Type 5 with a non-empty goods id uses the by-code call, while type 5 with an empty or
        // null id falls through to the today call like any other type.
        if (evaluationType == 5 && !TextUtils.isEmpty(goodsId)) {//应收账款模块发起的获取评测数据请求
            mServerApi.getReceivableEvaluationByCode(goodsId).subscribe(object : BaseObjectObserver<List<EvaluationInfoBean>>(view) {
                public override fun onSuccess(bean: List<EvaluationInfoBean>?) {
                    super.onSuccess(bean)
                    // Only the first entry of the returned list is shown, and an empty list
                    // changes nothing.
                    if (bean != null && !bean.isEmpty()) {
                        this@MyEvaluationPresenter.view.setEvaluationInfo(bean[0].star.toFloat(), bean[0].content)
                    }
                }

                public override fun onWrong(code: Int, desc: String?) {
                    super.onWrong(code, desc)
                }
            })
        } else {//出借、债转评测模块发起的获取评测数据的请求
            mServerApi.getTodayUserEvaluation(evaluationType).subscribe(object : BaseObjectObserver<EvaluationInfoBean>(view) {
                public override fun onSuccess(bean: EvaluationInfoBean?) {
                    super.onSuccess(bean)
                    if (bean != null) {
                        // The star value is turned into a Float before it reaches the view.
                        this@MyEvaluationPresenter.view.setEvaluationInfo(bean.star.toFloat(), bean.content)
                    }
                }

                public override fun onWrong(code: Int, desc: String?) {
                    super.onWrong(code, desc)
                }
            })
        }
    }
}
