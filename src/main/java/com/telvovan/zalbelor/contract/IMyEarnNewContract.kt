/*
 * Declares an earnings-summary contract. The presenter loads earnings data and answers with the
 * user's VIP level and a monthly bill URL. The view has one setup method per earnings figure,
 * mostly taking strings, plus a chart fed by EarningsPercent. It also has three breakdowns, each
 * pairing a total string with an EarnBean detail type.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.model.bean.EarnBean

interface IMyEarnNewContract {

    interface IMyEarnNewView : IBaseView {

        fun setupTransferInBalance(balance: String)

        fun setupInterestManageFee(fee: String)

        fun setupTotalEarning(amount: String)

        fun setupChart(percentInfo: EarnBean.EarningsPercent)

        fun setupBidData(totalAmount: String, detailData: EarnBean.NonXplanEarnings)

        fun setupSmartServiceCycleData(totalAmount: String, detailData: EarnBean.XplanEarnings)

        fun setupSmartServiceSingleData(totalAmount: String, detailData: EarnBean.NonXplanEarnings)

        fun setupTransferFee(fee: String)

        fun setupActivity(amount: String)

        fun setupWithdraw(withdraw: String)

        fun setupOther(amount: String)
    }

    interface IMyEarnNewPresenter {

        fun getEarnData()

        fun getUserVipLevel(): Int

        fun getMyMonthlyBillUrl(): String
    }
}
