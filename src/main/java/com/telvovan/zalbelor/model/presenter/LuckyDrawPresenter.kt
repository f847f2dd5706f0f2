/*
 * Loads the list of lucky draws and lets the user receive one of them. getLuckyDraws keeps the
 * list in luckyDraws and sets every entry to selectStatus 1 and enabled. After a successful
 * selectLuckyDraw, the stored entries are rewritten: all are disabled, the chosen id gets status 2
 * and the rest get 0. The adapter is then asked to refresh. Both view updates run inside
 * safeView.safeExecute. A failed list request hides the section.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.ILuckyDrawContract
import com.telvovan.zalbelor.model.bean.LuckyDrawBean

/**
 * 抽奖
 */
class LuckyDrawPresenter(view: ILuckyDrawContract.ILuckyDrawView) : BasePresenter<ILuckyDrawContract.ILuckyDrawView>(), ILuckyDrawContract.ILuckyDrawPresenter {
    /**
     * Shared between the two requests, so selectLuckyDraw only changes entries if getLuckyDraws
     * succeeded first.
     */
    private var luckyDraws: ArrayList<LuckyDrawBean>? = null
    override fun getLuckyDraws() {
        mServerApi.luckyDrawList.subscribe(object : BaseObjectObserver<ArrayList<LuckyDrawBean>>(view) {
            override fun onSuccess(bean: ArrayList<LuckyDrawBean>?) {
                super.onSuccess(bean)
                safeView.safeExecute(ViewRunnable<ILuckyDrawContract.ILuckyDrawView> {
                    // The section is shown on any successful response, even when the list is null.
                    view.setLuckyDrawVisible(true)
                    luckyDraws = bean
                    if (luckyDraws != null) {
                        for (bean in luckyDraws!!) {
                            // Each entry is reset to selectStatus 1 and enabled, whatever state
                            // the server sent.
                            bean.selectStatus = 1
                            bean.isEnable = true
                        }
                    }
                    // A null list from the server is not passed to the adapter, which then shows
                    // nothing, as for an empty list.
                    luckyDraws?.let { view.adapter.setLuckyDraws(it) }
                })
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
                // The section is hidden only when the list request fails.
                safeView.safeExecute(ViewRunnable<ILuckyDrawContract.ILuckyDrawView> { view.setLuckyDrawVisible(false) })
            }
        })
    }

    override fun selectLuckyDraw(id: String) {
        mServerApi.receiveLuckyDraw(id).subscribe(object : BaseObjectObserver<String>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }

            override fun onSuccess(bean: String?) {
                super.onSuccess(bean)
                safeView.safeExecute(ViewRunnable<ILuckyDrawContract.ILuckyDrawView> {
                    // With ids a, b and c and b chosen: a and c get 0, b gets 2, all three are
                    // disabled, and b's redirectUrl is passed to the view.
                    if (luckyDraws != null) {
                        for (luckyDraw in luckyDraws!!) {
                            luckyDraw.isEnable = false
                            if (luckyDraw.id == id) {
                                view.setSelectedLuckyDraw(luckyDraw.redirectUrl)
                                luckyDraw.selectStatus = 2
                            } else {
                                luckyDraw.selectStatus = 0
                            }
                        }
                    }
                    // The refresh runs even when no list is stored.
                    view.adapter.notifyDataSetChanged()
                })
            }
        })
    }

    init {
        attachView(view)
    }
}
