/*
 * Loads the user's asset summary from the server and passes each part of it to the asset view. It
 * also gives the view a monthly bill URL read from static config and the VIP level read from app
 * preferences. The init block attaches the view before it reads preferences, because preferences
 * are looked up through view.context. getAssetData registers its request through addSubscription.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IMyAssetNewContract
import com.telvovan.zalbelor.model.bean.AssetBean
import com.telvovan.zalbelor.model.dictionary.InvestHistoryTabCode
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.utils.StaticConfigManager

class AssetPresenter(myAssetView: IMyAssetNewContract.IAssetNewView) : BasePresenter<IMyAssetNewContract.IAssetNewView>(), IMyAssetNewContract.IAssetNewPresenter {

    /**
     * Set only in init, after attachView, because it needs the attached view's context.
     */
    private val spfUtils: AppPreferences

    override fun getAssetData() {
        addSubscription(mServerApi.assetInfo, object : BaseObjectObserver<AssetBean>(view) {
            override fun onSuccess(bean: AssetBean) {
                super.onSuccess(bean)
                view.setupTotalAmount(bean.totalAssets)
                // The server's goods type is mapped through InvestHistoryTabCode, so the view
                // receives a tab index instead of the raw goods type.
                view.setupFreezeType(InvestHistoryTabCode.getTabIndexByGoodsType(bean.investmentStayTabGoodsType).tabIndex)
                view.setupSmartServiceSingleData(bean.packageAssets, bean.packageAssetsInfo)
                view.setupSmartServiceCycleData(bean.xplanAssets, bean.xplanAssetsInfo)
                view.setupBidData(bean.bidAssets, bean.bidAssetsInfo)
                view.setupBalance(bean.balance)
                view.setupFreeze(bean.investment)
                view.setupWithDraw(bean.withdrawCashFrozen)
                view.setupChart(bean.assetsPercent)
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }
        })

    }

    override fun getMyMonthlyBillUrl(): String {
        return StaticConfigManager.getInstance(view.context).getString(StaticConfigKey.MONTHLY_BILL_URL)
    }

    override fun getUserVipLevel(): Int {
        return spfUtils.vipLevel
    }

    /**
     * Order matters here: view.context in the next step is only usable once attachView has run.
     */
    init {
        attachView(myAssetView)
        spfUtils = AppPreferences.getInstance(view.context)
    }
}
