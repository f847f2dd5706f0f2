/*
 * Loads pages of transferred assets for one goods id into the view's adapter and reports the
 * load-more state. Page 1 replaces the adapter's contents, and later pages are appended. The "more
 * to load" flag compares the adapter's item count with the server total.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IExitCreditorListContract
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean
import com.telvovan.zalbelor.preferences.AppPreferences

class ExitCreditorListPresenter(view: IExitCreditorListContract.IExitCreditorListView) : BasePresenter<IExitCreditorListContract.IExitCreditorListView>(), IExitCreditorListContract.IExitCreditorListPresenter {
    override fun getExitCreditorList(goodsId: String, currentPageNo: Int) {
        val spfUtils = AppPreferences.getInstance(view.context)
        // The request asks for pages of 10 items for the stored uid.
        val subscription = mServerApi.getTransferedAssest(spfUtils.uid, goodsId, currentPageNo, 10, 1)
        addSubscription(subscription, object : BaseObjectObserver<XplanInvestedTransferedBean>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
                // On failure the adapter is left unchanged and only the load-more failure is
                // reported.
                view.setupLoadMoreFailed()
            }

            override fun onSuccess(bean: List<XplanInvestedTransferedBean>?, total: Int) {
                super.onSuccess(bean, total)
                // A null list on success is passed on as is; updateList accepts a nullable list.
                updateList(bean, total, currentPageNo)
                view.setupLoadMoreSuccess()
            }
        })

    }

    private fun updateList(list: List<XplanInvestedTransferedBean>?, total: Int, currentPageNo: Int) {
        // Only the first page clears old rows. This lets a refresh start over while later pages
        // add to the list.
        if (currentPageNo == 1) {
            view.adapter.clearData()
        }
        view.adapter.addDatas(list)
        // With total 25, the adapter holds 10 after page 1, so more remains. After page 3 it holds
        // 25, so nothing remains.
        val hasMoreData = view.adapter.count < total
        // Emptiness follows the server total, not the size of the page just received.
        val isEmpty = total == 0
        view.setupLoadMoreFinish(isEmpty, hasMoreData)
    }

    init {
        attachView(view)
    }
}
