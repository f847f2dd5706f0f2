/*
 * Runs a leave-message flow inside one container, fl_container. The activity first shows the input
 * fragment. The presenter then calls replaceSubmitStatusFrag to swap in the status fragment and
 * pushes the outcome through setSubmitStatus. Fragments get the presenter from requirePresenter,
 * so they share the activity's single presenter instead of creating their own.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ICustomerLeaveMsgContract
import com.telvovan.zalbelor.model.presenter.CustomerLeaveMsgPresenter
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.fragment.CustomerLeaveMsgInputFragment
import com.telvovan.zalbelor.ui.fragment.CustomerLeaveMsgStatusFragment

/**
 * 描述: 客服留言页
 */
@RouteNode(path = "/leaveMsg", desc = "客服留言")
class CustomerLeaveMsgActivity : AppBaseActivity<ICustomerLeaveMsgContract.ICustomerLeaveMsgPresenter>(), ICustomerLeaveMsgContract.ICustomerLeaveMsgView {

    override fun createPresenter(): ICustomerLeaveMsgContract.ICustomerLeaveMsgPresenter? = CustomerLeaveMsgPresenter(this)

    override fun initVariables() {

    }

    override fun getContentViewLayoutID() = R.layout.activity_customer_leave_msg

    override fun initViews(saveInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_TitleName).text = getString(R.string.str_leave_msg_title)
        findViewById<ImageView>(R.id.iv_Left).setOnClickListener { finish() }
        showInputFragment()
    }

    private fun showInputFragment() {
        // A null fourth argument means the input fragment is created without arguments.
        FragmentNavigator.replaceFragment(supportFragmentManager, CustomerLeaveMsgInputFragment::class.java, R.id.fl_container, null)
    }

    override fun replaceSubmitStatusFrag() {
        FragmentNavigator.replaceFragment(supportFragmentManager, CustomerLeaveMsgStatusFragment::class.java, R.id.fl_container, null)
    }

    override fun setSubmitStatus(status: Int) {
        // Finds the status fragment by using its class's simple name as the tag. If no fragment
        // carries that tag, for example because the status arrives before replaceSubmitStatusFrag,
        // the status is dropped without error.
        supportFragmentManager.findFragmentByTag(CustomerLeaveMsgStatusFragment::class.java.simpleName)?.let { fragment ->
            (fragment as CustomerLeaveMsgStatusFragment).showStatus(status)
        }
    }

    /**
     * Public accessor so hosted fragments can reach the activity's presenter.
     */
    fun requirePresenter(): ICustomerLeaveMsgContract.ICustomerLeaveMsgPresenter = presenter
}
