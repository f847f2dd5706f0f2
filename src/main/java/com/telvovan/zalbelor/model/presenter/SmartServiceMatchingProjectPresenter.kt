/*
 * Requests the smart service matching projects for a goods type and shows them on the attached
 * view. A non-empty result is passed to setProjectInfo; an empty or null list, or any failure,
 * hides the project section instead.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ISmartServiceMatchingProjectContract
import com.telvovan.zalbelor.model.bean.SmartServiceMatchingProjectBean

class SmartServiceMatchingProjectPresenter(view: ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectView) : BasePresenter<ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectView>(), ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectPresenter {
    init {
        attachView(view)
    }

    override fun getProjectInfo(goodsType: String?) {
        mServerApi.getSmartServiceMatchingInfo(goodsType)
                .subscribe(object : BaseObjectObserver<SmartServiceMatchingProjectBean>(view) {
                    // This uses the observer's list-and-total callback, although the total is not
                    // used here.
                    override fun onSuccess(list: MutableList<SmartServiceMatchingProjectBean>?, total: Int) {
                        super.onSuccess(list, total)
                        if (list != null && list.size > 0) {
                            view.setProjectInfo(list)
                        } else {
                            view.hideProject()
                        }
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        // Failures reach the base observer with an empty description, and the
                        // section is hidden so that no empty area is left showing.
                        super.onWrong(r, "")
                        view.hideProject()
                    }
                })
    }

}
