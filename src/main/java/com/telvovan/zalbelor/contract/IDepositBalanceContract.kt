/*
 * Declares a deposit-balance contract. The presenter fetches balances, and the view shows the
 * total, usable and lend-frozen amounts as strings or falls back to defaults.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 存管余额 - 接口
 */
interface IDepositBalanceContract {

    /**
     * @description 展示的接口
     */
    interface IDepositBalanceView : IBaseView {
        fun setBalances(balance: String, usableBalance: String, lendFreeze: String)
        fun setDefaultBalances()
    }


    /**
     * @description 逻辑处理的接口
     */
    interface IDepositBalancePresenter {
        fun getBalances()
    }

}
