/*
 * Shows the final summary step of the plan-continue flow: the amount with the 元 suffix, the period
 * with the 个月 suffix, the opening profits, the activity profits only when the user joined, and the
 * start time. All values arrive as prepared strings in the arguments and are shown without further
 * formatting. The close button asks the shared presenter to close the panel. The confirm button
 * shows a loading dialog and calls operationXplanContinue(true) on the presenter. The presenter is
 * taken from the hosting XplanContinueConfigActivity.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IXplanContinueConfigContract
import com.telvovan.zalbelor.ui.activity.XplanContinueConfigActivity

class XplanContinueConfirmFragment : AppBaseFragment<Any>() {
    /**
     * Each field is set once from the arguments in initVariables and is only read in initViews.
     */
    private var money: String = ""
    private var time: String = ""
    private var profits: String = ""
    private var activeProfits: String = ""
    private var joinActive: Boolean = false
    private var startTime: String = ""

    override val contentViewLayoutID: Int
        get() = R.layout.fragment_xplan_continue_confirm

    override fun createPresenter(): Any? {
        return null
    }

    override fun initVariables() {
        super.initVariables()
        // arguments!! throws if the fragment was created without a bundle, and missing keys fall
        // back to "" or false.
        money = arguments!!.getString("input_money", "")
        time = arguments!!.getString("input_time", "")
        profits = arguments!!.getString("input_profits", "")
        activeProfits = arguments!!.getString("input_active_profits", "")
        joinActive = arguments!!.getBoolean("input_join_active", false)
        startTime = arguments!!.getString("input_start_time", "")
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        val tvMoney: TextView = requireView().findViewById(R.id.tv_continue_confirm_money)
        // For example, money "5000" shows as "5000元" and time "12" as "12个月", while an empty value
        // shows only the suffix.
        tvMoney.text = money + "元"
        val tvTime: TextView = requireView().findViewById(R.id.tv_continue_confirm_time)
        tvTime.text = time + "个月"
        val tvOpenProfits: TextView = requireView().findViewById(R.id.tv_continue_confirm_open_profits)
        tvOpenProfits.text = profits
        // When the user has not joined, the row is GONE, so it takes no space, and activeProfits
        // is not displayed at all.
        if (joinActive) {
            val llActiveProfits: LinearLayout = requireView().findViewById(R.id.ll_continue_confirm_active_profits)
            llActiveProfits.visibility = View.VISIBLE
            val tvActiveProfits: TextView = requireView().findViewById(R.id.tv_continue_confirm_active_profits)
            tvActiveProfits.text = activeProfits
        } else {
            val llActiveProfits: LinearLayout = requireView().findViewById(R.id.ll_continue_confirm_active_profits)
            llActiveProfits.visibility = View.GONE
        }
        val tvStartServe: TextView = requireView().findViewById(R.id.tv_continue_confirm_start_serve)
        tvStartServe.text = startTime
        val btnOnClickListener = createClickListener()
        requireView().findViewById<TextView>(R.id.tv_continue_confirm).setOnClickListener(btnOnClickListener)
        requireView().findViewById<ImageView>(R.id.iv_continue_confirm_close).setOnClickListener(btnOnClickListener)
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                when (view.id) {
                    R.id.iv_continue_confirm_close -> {
                        // Closing goes through the presenter rather than finishing the activity
                        // directly.
                        getConfigPresenter().closeXplanContinuePanel()
                    }
                    R.id.tv_continue_confirm -> {
                        // The loading dialog is shown before the request.
                        showLoadingDialog("")
                        getConfigPresenter().operationXplanContinue(true)
                    }
                }
            }
        }
    }

    private fun getConfigPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter {
        // The cast throws if the fragment is hosted by another activity or is no longer attached
        // to one.
        return (activity as XplanContinueConfigActivity).getConfigPresenter()
    }
}
