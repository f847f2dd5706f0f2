/*
 * Fetches one page of coupon-matching projects, 15 per page, for a gift id and appends them to the
 * view's adapter, clearing it first on page 1. The request is subscribed directly instead of going
 * through addSubscription.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ICouponMatchProjectContract
import com.telvovan.zalbelor.model.bean.CouponMatchProjectBean

class CouponMatchProjectPresenter(view: ICouponMatchProjectContract.ICouponMatchProjectView): BasePresenter<ICouponMatchProjectContract.ICouponMatchProjectView>(),ICouponMatchProjectContract.ICouponMatchProjectPresenter{

    init {
        attachView(view)
    }

    override fun getProjectList(gifsId: String?, page: Int) {
        mServerApi.getCouponMatchBidList(gifsId,page,15).subscribe(object : BaseObjectObserver<CouponMatchProjectBean>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
                view.setupLoadMoreFailure()
            }

            override fun onSuccess(list: List<CouponMatchProjectBean>, total: Int) {
                super.onSuccess(list, total)
                view.setupLoadMoewSuccess()
                list.renderProjectsOn(total, page)
            }
        })
    }

    private fun List<CouponMatchProjectBean>.renderProjectsOn(total: Int, page: Int) {
        if (page == 1) view.adapter.clearData()
        view.adapter.addDatas(this)
        // The first argument is true while the adapter holds fewer items than the server total.
        // With a total of 40, pages of 15 bring the count to 15, 30 and then 40, giving true,
        // true, false. The second argument is true only when the server reports no items at all.
        view.setupLoadMoreFinish(view.adapter.count < total, total == 0)
    }

}
