/*
 * Shows the result of a leave-message upload as an icon, a title and a hint. initViews leaves the
 * views untouched, so they keep their layout values until a caller invokes showStatus with the
 * upload state.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import kotlinx.android.synthetic.main.fragment_customer_leave_msg_status.*

class CustomerLeaveMsgStatusFragment : AppBaseFragment<Any>() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_customer_leave_msg_status
    }

    override fun createPresenter():Any? {
        return null
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }
    // 0 means uploading and 2 failed; any other value shows the success state.
    fun showStatus(status:Int){
        // Any code other than 0 or 2, for example 1 or -1, reaches the success branch.
        if(status == 0){
            iv_status.setImageResource(R.drawable.img_option_handle)
            tv_status.text = "上传中"
            tv_status_hint.text = "请稍后"
        }else if(status == 2){
            iv_status.setImageResource(R.drawable.img_option_failed)
            tv_status.text = "留言失败"
            tv_status_hint.text = "请稍后重试"
        }else{
            iv_status.setImageResource(R.drawable.img_option_success)
            tv_status.text = "留言成功"
            tv_status_hint.text = "我们将尽快与您沟通，请您耐心等待"
        }
    }
    companion object {

    }
}
