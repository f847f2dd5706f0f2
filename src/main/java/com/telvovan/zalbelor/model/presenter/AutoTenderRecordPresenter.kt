/*
 * Loads auto-tender records one page at a time into the view's adapter and tells the view whether
 * more pages can be loaded. Each request asks for pages of 20. A first page replaces the list and
 * later pages append to it. Loading stops once the adapter's item count reaches the server total.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IAutoTenderRecordContract
import com.telvovan.zalbelor.model.bean.AutoTenderRecordBean

class AutoTenderRecordPresenter(view: IAutoTenderRecordContract.IAutoTenderRecordView) : BasePresenter<IAutoTenderRecordContract.IAutoTenderRecordView>(), IAutoTenderRecordContract.IAutoTenderRecordPresenter {

    init {
        attachView(view)
    }

    override fun getAutoTenderRecord(page: Int) {
        addSubscription(mServerApi.getAutoTenderList(page.toString(), "20")
                , object : BaseObjectObserver<AutoTenderRecordBean>(view) {
            override fun onSuccess(list: List<AutoTenderRecordBean>?, total: Int) {
                super.onSuccess(list, total)
                updateRecordList(list!!, total, page)
                view.setupLoadMoreSuccess()
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
                view.setupLoadMoreError()
            }
        })
    }

    private fun updateRecordList(list: List<AutoTenderRecordBean>, total: Int, page: Int) {
        if (page == 1) {
            view.getAdapter().clearData()
        }
        view.getAdapter().addDatas(list)
        // Example with total 45: pages 1, 2 and 3 bring the adapter to 20, 40 and 45 items, so
        // isEnd first turns true after page 3.
        val isEnd: Boolean = view.getAdapter().datas.size >= total
        var isEmpty = false
        // A zero total marks the list empty, and since any count is at least 0 it also marks the
        // end.
        if (total == 0) {
            isEmpty = true
        }
        view.setupLoadMoreFinish(isEmpty, !isEnd)
    }

}
