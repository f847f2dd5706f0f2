/*
 * Fetches the depository balances for the user id saved in preferences and shows them on the view.
 * A failed request and a successful reply with no body both fall back to the view's default
 * balances.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IDepositBalanceContract
import com.telvovan.zalbelor.model.bean.DepositBalanceBean
import com.telvovan.zalbelor.preferences.SpfUtils

class DepositBalancePresenter(depositView: IDepositBalanceContract.IDepositBalanceView): BasePresenter<IDepositBalanceContract.IDepositBalanceView>(), IDepositBalanceContract.IDepositBalancePresenter {

    init {
        attachView(depositView)
    }

    override fun getBalances() {
        val preference = SpfUtils.getInstance(view.context)
        addSubscription(mServerApi.getDepository(preference.uid),
                object : BaseObjectObserver<DepositBalanceBean>(view) {
                    override fun onSuccess(o: DepositBalanceBean?) {
                        showBalances(o)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.setDefaultBalances()
                    }
                    private fun showBalances(bean : DepositBalanceBean?){
                        // Here super is the observer's base onSuccess, which runs before the view
                        // is updated.
                        super.onSuccess(bean)
                        if (bean != null) {
                            // The values are passed in the order depository balance, balance,
                            // frozen amount.
                            view.setBalances(bean.depositoryBalance,bean.balance,bean.frozen)
                        }else{
                            view.setDefaultBalances()
                        }

                    }

                })
    }

}
