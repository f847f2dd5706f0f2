/*
 * Drives an evaluation screen: it loads common evaluation phrases into the view's adapter, shows a
 * reward hint, tracks which phrase the user picked and submits the rating. The three private
 * fields plus commonEvaluations hold the selection state. commonEvaluationChanged sets that state,
 * evaluationChanged drops it when the typed text no longer matches the picked phrase, and
 * submitEvaluation sends selectedEvaluationId with the rest. getCommonEvaluation must have filled
 * commonEvaluations before either change method runs, since both index into that list. Every
 * server call goes through mServerApi and reports back in a BaseObjectObserver bound to the
 * attached view.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IEvaluationContract
import com.telvovan.zalbelor.model.bean.CommonEvaluationBean
import com.telvovan.zalbelor.model.bean.EvaluationWelfareBean

/**
 * 诚意用户评价
 */
class CommonEvaluationPresenter(view: IEvaluationContract.EvaluationView)
    : BasePresenter<IEvaluationContract.EvaluationView>(), IEvaluationContract.EvaluationPresenter {

    /**
     * 常用评价列表是否已点击
     */
    private var commonEvaluationSelected = false
    /**
     * 被选中的常用评价ID
     */
    private var selectedEvaluationId = ""
    /**
     * 选中的评价在列表中的位置
     */
    private var selectedPosition = 0

    /**
     * Filled by getCommonEvaluation and read by index in commonEvaluationChanged and
     * evaluationChanged.
     */
    private val commonEvaluations = ArrayList<CommonEvaluationBean>()

    init {
        attachView(view)
    }

    override fun getCommonEvaluation(type: Int) {
        mServerApi.getCommonEvaluations(type, 0, 4)
                .subscribe(object : BaseObjectObserver<List<CommonEvaluationBean>>(getView()) {
                    override fun onSuccess(list: List<CommonEvaluationBean>?) {
                        super.onSuccess(list)
                        showEvaluations(list)
                    }

                    private fun showEvaluations(b: List<CommonEvaluationBean>?) {
                        if (b != null && b.isNotEmpty()) {
                            for (i in b.indices) {
                                // Each server item is rebuilt with only its id and content and
                                // appended; the list is not cleared first, so a second successful
                                // call adds to what is already there.
                                val bean = CommonEvaluationBean(b[i].id, b[i].content)
                                commonEvaluations.add(bean)
                            }
                            // Nothing is pushed to the adapter for a null or empty reply.
                            this@CommonEvaluationPresenter.view.adapter.setItems(commonEvaluations)
                        }
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        // The server's description is replaced by an empty string before the base
                        // handler sees it.
                        super.onWrong(r, "")
                    }
                })
    }

    override fun getEvaluationWelfare() {
        mServerApi.evaluationWelfare
                .subscribe(object : BaseObjectObserver<EvaluationWelfareBean>(getView()) {
                    override fun onSuccess(bean: EvaluationWelfareBean?) {
                        super.onSuccess(bean)
                        showWelfare(bean)
                    }

                    private fun showWelfare(b: EvaluationWelfareBean?) {
                        // Tips are built only when the bean exists and neither fudoulimit nor
                        // explimit is set; otherwise, and on error, the tip is set to an empty
                        // string. Example: fudouCount 5 and expirenceCount 20 give
                        // "评价可获得5个福豆,20经验值".
                        if (b != null && !b.fudoulimit && !b.explimit) {
                            val buffer = StringBuffer("评价可获得")
                            if (!b.fudoulimit)
                                buffer.append(b.fudouCount.toString() + "个福豆")
                            if (!b.explimit) {
                                // The comma is added only when the 福豆 part was appended before it.
                                if (buffer.contains("福豆")) {
                                    buffer.append(",")
                                }
                                buffer.append(b.expirenceCount.toString() + "经验值")
                            }
                            this@CommonEvaluationPresenter.view.setEvaluationWelfareTips(buffer.toString())
                        } else {
                            this@CommonEvaluationPresenter.view.setEvaluationWelfareTips("")
                        }
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, "")
                        this@CommonEvaluationPresenter.view.setEvaluationWelfareTips("")
                    }
                })
    }

    override fun commonEvaluationChanged(position: Int, content: String?) {
        commonEvaluationSelected = true
        // The old position is cleared before the new one is set. Because selectedPosition starts
        // at 0, the first pick clears item 0, so the list must hold at least one item and position
        // must be in range, or indexing throws.
        commonEvaluations[selectedPosition].isSelected = false
        commonEvaluations[position].isSelected = true
        // submitEvaluation later sends this id, and it stays set until evaluationChanged sees
        // different text.
        selectedEvaluationId = commonEvaluations[position].id.toString()
        selectedPosition = position
        view.adapter.notifyDataSetChanged()
    }

    override fun evaluationChanged(content: String?) {
        // Empty or null text is ignored, so clearing the field keeps the chosen phrase. If the
        // user picked "很好" and then types "很好啊", content no longer matches, so the pick is dropped
        // and submitEvaluation will send an empty id.
        if (!TextUtils.isEmpty(content)) {
            if (commonEvaluationSelected && commonEvaluations[selectedPosition].content != content) {
                commonEvaluationSelected = false
                commonEvaluations[selectedPosition].isSelected = false
                selectedEvaluationId = ""
                view.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun isCommonEvaluation(): Boolean {
        return commonEvaluationSelected
    }

    override fun submitEvaluation(score: Int, type: Int, evaluationContent: String?, receivableCode: String?) {
        // selectedEvaluationId is empty unless a phrase is still chosen.
        mServerApi.submitEvaluation(score, type, evaluationContent, receivableCode, selectedEvaluationId)
                .subscribe(object : BaseObjectObserver<Any>(getView()) {
                    override fun onSuccess(bean: Any?) {
                        super.onSuccess(bean)
                        // The toast is shown before the screen is closed; on error only the base
                        // handler runs.
                        this@CommonEvaluationPresenter.view.showToast("评价成功")
                        this@CommonEvaluationPresenter.view.closeEvaluationActivity()
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                    }
                })
    }
}
