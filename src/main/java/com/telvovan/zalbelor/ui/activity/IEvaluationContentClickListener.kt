/*
 * Callback that reports a click on evaluation content with its ReplyInfoBean.
 */
package com.telvovan.zalbelor.ui.activity

import com.telvovan.zalbelor.model.bean.ReplyInfoBean

interface IEvaluationContentClickListener {
    fun onEvaluationContentClick(replyBean: ReplyInfoBean)
}
