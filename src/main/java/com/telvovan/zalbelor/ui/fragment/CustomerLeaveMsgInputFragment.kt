/*
 * Takes a leave-message text and hands it to the presenter owned by the host activity, since this
 * fragment creates no presenter of its own. The button trims the input and submits only non-empty
 * text, and blank input shows a toast instead.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ICustomerLeaveMsgContract
import com.telvovan.zalbelor.ui.activity.CustomerLeaveMsgActivity
import kotlinx.android.synthetic.main.fragment_customer_leave_msg_input.*

class CustomerLeaveMsgInputFragment : AppBaseFragment<Any>() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_customer_leave_msg_input
    }

    override fun createPresenter():Any? {
        return null
    }
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        btn_leave_msg.setOnClickListener {
            // Because of the trim, input made only of spaces counts as empty and is never
            // submitted.
            val leaveMsgStr = et_leave_msg.text.toString().trim()
            if (!TextUtils.isEmpty(leaveMsgStr)) {
                fetchPresenter().submitLeaveMsg(leaveMsgStr)
            } else {
                showToast("留言不能为空")
            }
        }
    }

    private fun fetchPresenter():ICustomerLeaveMsgContract.ICustomerLeaveMsgPresenter{
        // The cast throws if this fragment is hosted by any activity other than
        // CustomerLeaveMsgActivity.
        return (activity as CustomerLeaveMsgActivity).requirePresenter()
    }
}
