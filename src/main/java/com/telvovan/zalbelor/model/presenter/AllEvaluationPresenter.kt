/*
 * Drives the evaluation list screen by calling mServerApi and writing results into the adapter
 * exposed by the attached view. Evaluations load in pages of 15: page 0 replaces the adapter
 * contents and later pages append. Replies are spliced into the reply list of the evaluation at a
 * given adapter position, and more replies for one evaluation load 5 at a time using that item's
 * replyPageIndex. The adapter's data list is the shared state, so a position passed in must still
 * point at the same item when the response arrives.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IAllEvaluationContract
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean
import com.telvovan.zalbelor.model.bean.ReplyInfoBean
import com.telvovan.zalbelor.model.bean.ReplyRespVO

class AllEvaluationPresenter(view: IAllEvaluationContract.IAllEvaluationView) : BasePresenter<IAllEvaluationContract.IAllEvaluationView>(), IAllEvaluationContract.IAllEvaluationPresenter {

    init {
        // Attaches the constructor's view at creation, before any request method can run.
        attachView(view)
    }

    override fun getEvaluationList(type: Int, pageIndex: Int) {
        // The same page size of 15 is passed to updateEvaluationList, so its hasMore test matches
        // what was requested.
        mServerApi.getEvaluationListByType(type, pageIndex, 15)
                .subscribe(object : BaseObjectObserver<ArrayList<EvaluationInfoBean>>(view) {
                    override fun onSuccess(list: ArrayList<EvaluationInfoBean>?) {
                        super.onSuccess(list)
                        if (!list.isNullOrEmpty()) {
                            updateEvaluationList(list, pageIndex, 15)
                            view.setupLoadMoreSuccess()
                        } else {
                            // An empty later page with items already shown only stops loading
                            // more; otherwise page 0 is cleared and the view is told the list is
                            // empty. For example, pageIndex 2 with 30 items shown gives
                            // setupLoadMoreFinish(false, false).
                            if (pageIndex > 0 && view.getAllEvaluationAdapter().getCount() > 0) {
                                view.setupLoadMoreFinish(false, false)
                            } else {
                                if (pageIndex == 0) view.getAllEvaluationAdapter().clearData()
                                view.setupLoadMoreFinish(false, true)
                            }
                        }
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.setupLoadMoreFaild()
                    }
                })
    }

    private fun updateEvaluationList(list: ArrayList<EvaluationInfoBean>, pageIndex: Int, pageSize: Int) {
        if (pageIndex == 0) view.getAllEvaluationAdapter().clearData()
        view.getAllEvaluationAdapter().addDatas(list)
        // A full page means there may be another one: 15 items gives true, 9 items gives false.
        val hasMore = list.size >= pageSize
        view.setupLoadMoreFinish(hasMore, view.getAllEvaluationAdapter().getCount() == 0)
    }

    override fun submitThumbNum(id: String?, atId: String?, number: Int) {
        // The response only goes through the base observer, and failures reach it with an empty
        // description instead of the server's.
        mServerApi.submitThumbAction(id, atId).subscribe(object : BaseObjectObserver<Any?>(view) {
            override fun onSuccess(bean: Any?) {
                super.onSuccess(bean)
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
            }
        })
    }

    override fun sendReply(replyInfoBean: ReplyInfoBean, replyContent: String?) {
        mServerApi.sendReply(replyInfoBean.evaluationId, replyInfoBean.replyId, replyContent)
                .subscribe(object : BaseObjectObserver<EvaluationInfoBean>(view) {
                    override fun onSuccess(bean: EvaluationInfoBean) {
                        super.onSuccess(bean)
                        val dataList = view.getAllEvaluationAdapter().getDatas()
                        // evaluationPosition indexes the adapter data, so it picks the evaluation
                        // whose reply list receives the new reply.
                        val replyDataList = dataList[replyInfoBean.evaluationPosition].contentReplyRespPageVO
                        if (replyDataList != null && !replyDataList.data.isEmpty()) {
                            replyDataList.count = replyDataList.count + 1
                            // A reply with no replyId goes to the top of the list; a reply to an
                            // existing reply goes right after it, so replyPosition 2 inserts at
                            // index 3 and sets insertPointer to 3.
                            if (TextUtils.isEmpty(replyInfoBean.replyId)) {
                                replyDataList.data.add(0, bean)
                                view.getAllEvaluationAdapter().getDatas()[replyInfoBean.evaluationPosition].insertPointer = 0
                            } else {
                                replyDataList.data.add(replyInfoBean.replyPosition + 1, bean)
                                view.getAllEvaluationAdapter().getDatas()[replyInfoBean.evaluationPosition].insertPointer = replyInfoBean.replyPosition + 1
                            }
                        } else {
                            // With no replies yet, a new reply page is built with a count of 1
                            // that holds only the new reply.
                            val content = ReplyRespVO(1, arrayListOf(bean))
                            view.getAllEvaluationAdapter().getDatas()[replyInfoBean.evaluationPosition].contentReplyRespPageVO = content
                            view.getAllEvaluationAdapter().getDatas()[replyInfoBean.evaluationPosition].insertPointer = 0
                        }
                        // The item is flagged as holding an inserted reply before the whole list
                        // is redrawn.
                        view.getAllEvaluationAdapter().getDatas()[replyInfoBean.evaluationPosition].isInsertReply = true
                        view.getAllEvaluationAdapter().notifyDataSetChanged()
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                    }
                })
    }

    override fun showMoreReply(position: Int) {
        // Requests 5 more replies for the item, using its id, filterReplyId and current
        // replyPageIndex.
        mServerApi.getReplyList(view.getAllEvaluationAdapter().getDatas()[position].id,
                view.getAllEvaluationAdapter().getDatas()[position].filterReplyId,
                view.getAllEvaluationAdapter().getDatas()[position].replyPageIndex,
                5)
                .subscribe(object : BaseObjectObserver<List<EvaluationInfoBean>>(view) {
                    override fun onSuccess(list: List<EvaluationInfoBean>?) {
                        super.onSuccess(list)
                        var dataList = view.getAllEvaluationAdapter().getDatas()[position].contentReplyRespPageVO.data
                        dataList.addAll(list as ArrayList<EvaluationInfoBean>)
                        // Advancing replyPageIndex after appending makes the next call fetch the
                        // following page.
                        view.getAllEvaluationAdapter().getDatas()[position].replyPageIndex = view.getAllEvaluationAdapter().getDatas()[position].replyPageIndex + 1
                        view.getAllEvaluationAdapter().notifyDataSetChanged()
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, "")
                        // The list is redrawn even though no data changed.
                        view.getAllEvaluationAdapter().notifyDataSetChanged()
                    }

                })
    }

    override fun checkEvaluationStatus(evaluationType: Int) {
        // A null result means no evaluation exists for today.
        mServerApi.getTodayUserEvaluation(evaluationType).subscribe(object : BaseObjectObserver<EvaluationInfoBean?>(view) {
            override fun onSuccess(b: EvaluationInfoBean?) {
                super.onSuccess(b)
                // the user may evaluate only if no evaluation exists for today
                getSafeView().safeExecute {
                    view.setCouldEvaluation(b == null)
                }
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
                getSafeView().safeExecute {
                    // A failed check keeps evaluation disabled.
                    view.setCouldEvaluation(false)
                }
            }
        })
    }

}
