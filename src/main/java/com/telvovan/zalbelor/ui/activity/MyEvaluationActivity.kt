/*
 * Shows one evaluation, as a star score, a text label for that score and optional written content,
 * in a window pinned to the bottom of the screen. initVariables reads the evaluation id and type
 * from the intent. onFirstVisible asks MyEvaluationPresenter for that evaluation, and the
 * presenter answers through setEvaluationInfo, which fills the views. A link to all evaluations is
 * shown only when the type is 5.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IMyEvaluationContract
import com.telvovan.zalbelor.model.dictionary.EvaluationScoreCode
import com.telvovan.zalbelor.model.presenter.MyEvaluationPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator

class MyEvaluationActivity : AppBaseActivity<IMyEvaluationContract.IMyEvaluationPresenter>(), IMyEvaluationContract.IMyEvaluationView {
    private var evaluationId: String = ""
    /**
     * Type 5 is both the default when the intent has no type and the only value that shows the
     * all-evaluations link.
     */
    private var evaluationType = 5

    override fun createPresenter(): IMyEvaluationContract.IMyEvaluationPresenter {
        return createMyEvaluationPresenter()
    }

    override fun initVariables() {
        // getStringExtra returns null when the extra is absent, which this non-null property
        // cannot hold, so an empty string is kept instead.
        evaluationId = intent.getStringExtra("input_evaluation_id") ?: ""
        evaluationType = intent.getIntExtra("input_evaluation_type", 5)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_evaluation
    }

    protected fun createMyEvaluationPresenter(): IMyEvaluationContract.IMyEvaluationPresenter {
        return MyEvaluationPresenter(this)
    }

    /**
     * Clears the decor padding and sets full width with content height, so the window spans the
     * screen edge to edge along the bottom instead of showing as a centred dialog.
     */
    override fun setupBaseActivityOptions() {
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun initViews(bundle: Bundle?) {
        findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                finish()
            }
        })
        findViewById<View>(R.id.tv_all_evaluations).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                // Opens the full list with type 5 whatever evaluationType holds, which matches the
                // link being shown only for type 5.
                ActivityNavigator.openAllEvaluation(mContext, 5, false, false)
            }
        })
        // For example, type 3 hides the link and type 5 shows it. Each visibility change is also
        // reported to VdsAgent.
        if (5 != evaluationType) {
            findViewById<View>(R.id.tv_all_evaluations).visibility = View.GONE
            VdsAgent.onSetViewVisibility(findViewById(R.id.tv_all_evaluations), View.GONE)
        } else {
            findViewById<View>(R.id.tv_all_evaluations).visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(findViewById(R.id.tv_all_evaluations), View.VISIBLE)
        }
    }

    override fun onFirstVisible() {
        // The request runs on first visibility, not in initViews, so evaluationType and
        // evaluationId are already read from the intent.
        super.onFirstVisible()
        (presenter as IMyEvaluationContract.IMyEvaluationPresenter).getEvaluationInfo(evaluationType, evaluationId)
    }

    /**
     * Called by the presenter with the loaded evaluation. The score sets both the stars and the
     * label taken from EvaluationScoreCode.
     */
    override fun setEvaluationInfo(score: Float, evaluationContent: String?) {
        (findViewById(R.id.rb_score) as RatingBar).rating = score
        (findViewById(R.id.tv_rb_score_tips) as TextView).text = EvaluationScoreCode.getEvaluationDescByScore(score)
        // A null or empty content hides the title, and the content view then gets that null or
        // empty text, so nothing shows under the score.
        if (TextUtils.isEmpty(evaluationContent)) {
            findViewById<View>(R.id.tv_evaluation_title).visibility = View.GONE
            VdsAgent.onSetViewVisibility(findViewById(R.id.tv_evaluation_title), View.GONE)
        } else {
            findViewById<View>(R.id.tv_evaluation_title).visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(findViewById(R.id.tv_evaluation_title), View.VISIBLE)
        }
        (findViewById(R.id.tv_evaluation_content) as TextView).text = evaluationContent
    }

    companion object {
    }
}
