/*
 * Loads one page of contracts for a goods id, business order id and assets number, and pushes them
 * into the view's adapter. The page number is not sent with the request. It only decides whether
 * the adapter is cleared first. Success and failure each end with a load-more result call on the
 * view, so its loading state is closed either way.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IContractListContract
import com.telvovan.zalbelor.model.bean.ContractBean
import com.telvovan.zalbelor.ui.activity.ContractListActivity

class ContractListPresenter(view: ContractListActivity) : BasePresenter<IContractListContract.IContractListView>(), IContractListContract.IContractListPresenter {

    init {
        attachView(view)
    }
    override fun getContractList(goodsId: String, bizOrderId: String, assetsNo: String, page: Int) {
        addSubscription(mServerApi.getContractList(goodsId, bizOrderId, assetsNo), object: BaseObjectObserver<ContractBean>(view){
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
                view.onLoadMoreFailed()
            }

            override fun onSuccess(list: List<ContractBean>?, total: Int) {
                super.onSuccess(list, total)
                list.showContractsOf(total, page)
                view.onLoadMoreSuccess()
            }
        })
    }

    /**
     * Page 1 clears the adapter so that a refresh replaces the list instead of appending to it.
     * The first argument to setupLoadMoreFinish is true when this page brought no items, for
     * example when page 3 returns null or an empty list.
     */
    private fun List<ContractBean>?.showContractsOf(total: Int, page: Int) {
        if (1 == page) {
            view.getAdapter().clearData()
        }
        // A null list from the server adds nothing and counts as an empty one.
        this?.let { view.getAdapter().addDatas(it) }
        view.setupLoadMoreFinish(this.isNullOrEmpty(), false)
    }

}
