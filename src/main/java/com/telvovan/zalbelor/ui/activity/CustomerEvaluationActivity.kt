/*
 * Shows a full-width evaluation sheet pinned to the bottom of the screen, where the user picks a
 * star score and types a comment, then passes msgId, the score and the text to the presenter. The
 * router's injector fills msgId from the launching intent. The presenter answers through
 * evaluationSuccess or evaluationFailed, and both wrap their work in runOnUiThread, so the
 * presenter may call them from any thread.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ICustomerEvaluationContract
import com.telvovan.zalbelor.model.presenter.CustomerEvaluationPresenter

import kotlin.jvm.JvmField

/**
 * 描述: 客服评价页
 */
@RouteNode(path = "/customerEvaluation", desc = "客服评价页")
class CustomerEvaluationActivity : AppBaseActivity<ICustomerEvaluationContract.ICustomerEvaluationPresenter>(), ICustomerEvaluationContract.ICustomerEvaluationView {

    /**
     * Starts empty and is replaced by the "msgId" intent extra only when that extra is present.
     */
    @Autowired
    @JvmField
    var msgId = ""

    /**
     * Zero decor padding, bottom gravity, full width and content height together make the window
     * sit like a bottom sheet instead of a full-screen page.
     */
    override fun setupBaseActivityOptions() {
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    override fun initTranslucentStatus() {}

    override fun initVariables() {

    }

    override fun getContentViewLayoutID() = R.layout.activity_customer_evaluation

    override fun createPresenter(): ICustomerEvaluationContract.ICustomerEvaluationPresenter = CustomerEvaluationPresenter(this)

    
    override fun initViews(saveInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }

        findViewById<RatingBar>(R.id.rb_score).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
            if (rating < 1) {
                findViewById<RatingBar>(R.id.rb_score).rating = 1f
            }
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submitEvaluation()
        }
    }

    /**
     * Blank text blocks submission with a toast, and no request is sent. The score is truncated by
     * toInt, so 3.5 stars is sent as 3.
     */
    private fun submitEvaluation() {
        val content = findViewById<EditText>(R.id.et_contentInput).text.toString()
        if (!TextUtils.isEmpty(content)) {
            presenter.submitEvaluation(msgId, findViewById<RatingBar>(R.id.rb_score).rating.toInt(), content)
        } else {
            showToast("请先输入内容")
        }
    }

    override fun evaluationFailed(errorMsg: String) {
        runOnUiThread {
            hideLoadingDialog()
            showToast(errorMsg)
        }
    }

    /**
     * The page closes only on success; after a failure it stays open so the user can retry.
     */
    override fun evaluationSuccess() {
        runOnUiThread {
            hideLoadingDialog()
            showToast("感谢您的评价")
            finish()
        }
    }
}
