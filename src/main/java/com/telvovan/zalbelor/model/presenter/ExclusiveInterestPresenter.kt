/*
 * Fetches the advisor's exclusive-interest info and lets the user rate the advisor with a star
 * count. Both requests call subscribe on the server observable directly rather than going through
 * addSubscription. Results go back to the attached view.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IExclusiveInterestContract
import com.telvovan.zalbelor.model.bean.ExclusiveInterestBean
import java.util.HashMap

/**
 * 专属权益
 */
class ExclusiveInterestPresenter(view: IExclusiveInterestContract.IExclusiveInterestView) : BasePresenter<IExclusiveInterestContract.IExclusiveInterestView>(), IExclusiveInterestContract.IExclusiveInterestPresenter {

    override fun getExclusiveInterestInfo() {
        mServerApi.exclusiveInterestInfo.subscribe(object : BaseObjectObserver<ExclusiveInterestBean>(view) {
            override fun onSuccess(bean: ExclusiveInterestBean?) {
                super.onSuccess(bean)
                // The info reaches the view only when both the advisor name and the QR code are
                // non-empty. Otherwise, including a null bean, the view is not updated.
                if (!TextUtils.isEmpty(bean?.advisorName) && !TextUtils.isEmpty(bean?.wechatQrCode)) {
                    view.setExclusiveInterestInfo(bean)
                }
            }

            override fun onWrong(r: Int, desc: String?) {
                // The base handler receives an empty string in place of the server's description.
                super.onWrong(r, "")
            }
        })
    }

    override fun submitStar(advisorId: String, starNum: Int) {
        // The star count is sent as text, so 5 becomes "5".
        val params = HashMap<String, String>()
        params["advisorId"] = advisorId
        params["star"] = starNum.toString()

        mServerApi.saveInvestorStar(params).subscribe(object : BaseObjectObserver<String>(view) {
            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }

            override fun onSuccess(bean: String?) {
                super.onSuccess(bean)
                // After a successful save, the view's star status is set to false before the toast
                // is shown.
                view.setInvestorStarStatus(false)
                view.showToast("亮星成功")
            }
        })
    }

    init {
        attachView(view)
    }
}
