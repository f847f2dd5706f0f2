/*
 * Turns a user's text into a helpdesk leave-message ticket and reports the result to the view as a
 * numeric status. The view switches to its status page before the request goes out. The SDK
 * callback later sets status 1 or 2, always posted through runOnUiThread, so the view's context
 * has to be an activity.
 */
package com.telvovan.zalbelor.model.presenter

import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.ValueCallBack
import com.hyphenate.helpdesk.domain.NewTicketBody
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ICustomerLeaveMsgContract
import com.telvovan.zalbelor.preferences.SpfUtils

class CustomerLeaveMsgPresenter(view: ICustomerLeaveMsgContract.ICustomerLeaveMsgView): BasePresenter<ICustomerLeaveMsgContract.ICustomerLeaveMsgView>(), ICustomerLeaveMsgContract.ICustomerLeaveMsgPresenter{
    init {
        attachView(view)
    }

    override fun submitLeaveMsg(msg: String) {
        // The switch happens first so that the status page is already showing when either callback
        // fires.
        view.replaceSubmitStatusFrag()
        val tenantId = view.context.getString(R.string.hx_leave_msg_id)//技能组id
        val imCode = view.context.getString(R.string.hx_im_code)//技能组code
        // The ticket's subject and the creator's email and name are left empty. Only the content
        // and the phone number saved in preferences identify the sender.
        val body = NewTicketBody()
        body.content = msg
        body.subject = ""
        val bean = NewTicketBody.CreatorBean()
        bean.email = ""
        bean.name = ""
        val preferences = SpfUtils.getInstance(view.context)
        bean.phone = preferences.phoneNum
        body.creator = bean
        // The ticket is serialised with Gson because createLeaveMsg takes it as a JSON string.
        val json = Gson().toJson(body)//将body转成json
        ChatClient.getInstance().leaveMsgManager().createLeaveMsg(json, tenantId, imCode, object : ValueCallBack<String> {
            override fun onSuccess(o: String?) {
                onLeaveMsgCreated(o)
            }

            private fun onLeaveMsgCreated(s: String?) {
                // Success sets status 1 on the UI thread.
                view.context.runOnUiThread(Runnable {
                    view.setSubmitStatus(1)
                })
            }

            override fun onError(error: Int, errorMsg: String?) {
                //下面的代码同样也需要在UI线程中执行
                view.context.runOnUiThread(Runnable {
                    // Failure sets status 2, which the status page shows as failed.
                    view.setSubmitStatus(2)
                })
            }
        })
    }
}
