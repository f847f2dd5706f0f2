/*
 * Presenter for the earnings screen that requests the earnings record from the server and passes
 * each total, fee and chart share to a matching view setter. It also answers two synchronous
 * lookups: a bill URL from static config and the VIP level from preferences. The view is attached
 * in init before the preferences are read, because both need it.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IMyEarnNewContract
import com.telvovan.zalbelor.model.bean.EarnBean
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.utils.StaticConfigManager

class MyEarnPresenter(view: IMyEarnNewContract.IMyEarnNewView) : BasePresenter<IMyEarnNewContract.IMyEarnNewView>(), IMyEarnNewContract.IMyEarnNewPresenter {
    private val spfUtils: AppPreferences

    init {
        attachView(view)
        // The context is read from the view passed in, so construction needs a view that can
        // already supply one.
        spfUtils = AppPreferences.getInstance(view.getContext())
    }

    /**
     * 获取收益数据
     */
    override fun getEarnData() {
        // addSubscription receives the server call together with an observer tied to the view, and
        // nothing reaches the view until onSuccess fires.
        addSubscription(mServerApi.earnInfo, object : BaseObjectObserver<EarnBean>(this.view) {
            override fun onSuccess(bean: EarnBean?) {
                super.onSuccess(bean)
                // A null record leaves every field untouched; otherwise all setters run in one
                // pass, so the screen gets a full update.
                if (bean != null) {
                    view.setupTotalEarning(bean.totalEarnings)
                    // 智能服务-单利-----------------------------------------------------------
                    view.setupSmartServiceSingleData(bean.packageEarnings, bean.packageEarningsInfo)
                    // 智能服务-复利-----------------------------------------------------------
                    view.setupSmartServiceCycleData(bean.xplanEarnings, bean.xplanEarningsInfo)
                    // 快捷出借-----------------------------------------------------------
                    view.setupBidData(bean.bidEarnings, bean.bidEarningsInfo)

                    // 费用明细-提现--------------------------------------------------------------
                    view.setupWithdraw(bean.withdrawServiceFee)
                    // 费用明细-转让成交手续费too---------------------------------------------------
                    view.setupTransferFee(bean.transferServiceFee)
                    // 费用明细-利息管理费too------------------------------------------------------
                    view.setupInterestManageFee(bean.interestManagementFee)
                    // 费用明细-转让差额too------------------------------------------------------
                    view.setupTransferInBalance(bean.transferDiffer)

                    // 其他收益-----------------------------------------------------------
                    view.setupActivity(bean.activityEarnings)
                    view.setupOther(bean.otherEarnings)
                    // 收益分布------------------------------------------------------------
                    view.setupChart(bean.earningsPercent)
                }
            }

            // Errors go only to the base observer, and the screen keeps whatever it showed before.
            override fun onWrong(code: Int, desc: String?) {
                super.onWrong(code, desc)
            }
        })
    }

    /**
     * 阅读我的月度账单
     */
    override fun getMyMonthlyBillUrl(): String {
        // The URL comes straight from static configuration, with no network call.
        return StaticConfigManager.getInstance(view.getContext()).getString(StaticConfigKey.MONTHLY_BILL_URL)
    }

    override fun getUserVipLevel():Int{
       return spfUtils.vipLevel
    }
}
