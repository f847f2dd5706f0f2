/*
 * Shows three balance figures on a screen reached through the annotation's route path. On first
 * visibility it shows a loading dialog and asks the presenter for the balances. The presenter is
 * built in createPresenterInstance with this activity as its view, and it answers through
 * setBalances or through setDefaultBalances, which puts "--" in each field. The left title icon
 * closes the screen and the right one opens a tip dialog that is reused.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IDepositBalanceContract
import com.telvovan.zalbelor.model.presenter.DepositBalancePresenter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import kotlinx.android.synthetic.main.activity_deposit_balance.*

/***
 * 存管余额
 */
@RouteNode(desc = "存管余额", path = "/mine/bankDepositBalance")
class DepositBalanceActivity : AppBaseActivity<Any>(), IDepositBalanceContract.IDepositBalanceView {

    // The base class is typed to Any, so every presenter call below casts presenter back to the
    // contract interface.
    override fun createPresenter(): Any = createPresenterInstance()

    override fun getContentViewLayoutID(): Int = R.layout.activity_deposit_balance

    override fun initVariables() {
    }

    protected fun createPresenterInstance(): IDepositBalanceContract.IDepositBalancePresenter {
        return DepositBalancePresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.text = "存管余额"
        iv_Right.setImageResource(R.drawable.icon_question_black)

        val listener = createClickListener()
        iv_Left.setOnClickListener(listener)
        iv_Right.setOnClickListener(listener)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")

        (presenter as IDepositBalanceContract.IDepositBalancePresenter).getBalances()
    }

    override fun setBalances(balance: String, usableBalance: String, lendFreeze: String) {
        tv_depositBalance.text = balance
        tv_usableBalance.text = usableBalance
        tv_freeze_lend.text = lendFreeze
    }

    override fun setDefaultBalances() {
        tv_depositBalance.text = "--"
        tv_usableBalance.text = "--"
        tv_freeze_lend.text = "--"
    }

    // One listener serves both title icons and picks the action by the clicked view's id; any
    // other id does nothing.
    private fun createClickListener(): View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.iv_Left -> finish()
            R.id.iv_Right -> {
                showTipDialog(resources.getString(R.string.depositBalanceTips))
            }
        }
    }

    var dialog: CustomDialog? = null
    private fun showTipDialog(msg: String) {
        // The dialog is built and its message set only on the first call. Later calls reuse the
        // same instance and message and show it again, tagged with its class's simple name.
        if (dialog == null) {
            dialog = CustomDialog()
            dialog?.setMessage(msg)
            dialog?.setMessageGravity(Gravity.LEFT)
            dialog?.setLeftButtonListener(View.OnClickListener {
                dialog?.dismiss()
            })
        }
        dialog?.setLeftButtonText("我知道了")
        dialog?.show(supportFragmentManager, dialog?.javaClass?.simpleName)
    }
}
