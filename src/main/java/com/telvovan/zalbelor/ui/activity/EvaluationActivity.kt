/*
 * Collects a star rating and a short review after a transaction, whose kind comes from the launch
 * intent. initViews wires the close icon, the title, an emoji filter, a rating floor, a flexbox
 * list of preset comments and a text watcher. onFirstVisible then asks the presenter for the
 * presets and a reward tip. Picking a preset and typing both report to the presenter, whose
 * isCommonEvaluation decides whether the length check applies when submitting.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IEvaluationContract
import com.telvovan.zalbelor.model.dictionary.EvaluationScoreCode
import com.telvovan.zalbelor.model.presenter.CommonEvaluationPresenter
import com.telvovan.zalbelor.ui.adapter.CommonEvaluationAdapter
import com.telvovan.zalbelor.utils.EmojiFilter
import kotlinx.android.synthetic.main.activity_evaluation.*

class EvaluationActivity : AppBaseActivity<Any>(), IEvaluationContract.EvaluationView {

    override fun createPresenter(): Any = createPresenterInstance()

    // 3 is used when the intent has no type, and setTitleByType handles only 2 to 5.
    private var evaluationType = 3
    private var receivableCode = ""
    override fun initVariables() {
        evaluationType = intent.getIntExtra(INPUT_EVALUATION_TYPE, 3)
        // If the extra is absent, getStringExtra returns null, and the code falls back to an
        // empty String.
        receivableCode = intent.getStringExtra(INPUT_EVALUATION_RECEIVABLE_CODE) ?: ""
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_evaluation

    // Fills the whole window with no decor padding and anchors it to the bottom.
    override fun setupBaseActivityOptions() {
        window.apply {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT

            }
        }
    }

    protected fun createPresenterInstance(): IEvaluationContract.EvaluationPresenter {
        return CommonEvaluationPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        iv_close.setOnClickListener {
            finish()
        }
        setTitleByType()

        et_contentInput.filters = arrayOf<EmojiFilter>(EmojiFilter())
        rb_score.setOnRatingBarChangeListener { _, score, _ ->
            if (score <= 1) {
                rb_score.rating = 1f
            }
            val value = EvaluationScoreCode.getEvaluationDescByScore(rb_score.rating)
            tv_rb_score_tips.text = value
        }

        setupFlexboxAdapter()
        addTextWatcher()

        tv_submit.setOnClickListener {
            submitEvaluation3()
        }
    }

    private fun setTitleByType() {
        // A type outside 2 to 5 leaves the title as the layout set it.
        when (evaluationType) {
            2 -> tv_title.text = "出借成功，我要评价"
            3 -> tv_title.text = "充值成功，我要评价"
            4 -> tv_title.text = "提现申请成功，我要评价"
            5 -> tv_title.text = "回款成功，我要评价"
            else -> {
            }
        }
    }

    private lateinit var mAdapter: CommonEvaluationAdapter
    private fun setupFlexboxAdapter() {
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.FLEX_START
            justifyContent = JustifyContent.CENTER
        }
        rl_common_evaluation.layoutManager = flexboxLayoutManager
        mAdapter = CommonEvaluationAdapter(this)
        rl_common_evaluation.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : CommonEvaluationAdapter.IItemClickListener {
            // The presenter hears of the preset first. setText then fires the text watcher, so
            // evaluationChanged follows with the same content.
            override fun onItemClick(position: Int, content: String) {
                (presenter as IEvaluationContract.EvaluationPresenter).commonEvaluationChanged(position, content)
                et_contentInput.setText(content)
            }
        })
    }


    private fun addTextWatcher() {
        et_contentInput.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                (presenter as IEvaluationContract.EvaluationPresenter).evaluationChanged(s.toString())
            }
        })
    }

    private fun submitEvaluation3() {
        val inputEvaluation = et_contentInput.text.toString()
        val isCommonEvaluation = (presenter as IEvaluationContract.EvaluationPresenter).isCommonEvaluation()
        // Empty text is always rejected. Other text must be 10 to 50 characters after trimming, so
        // 9 or 51 are rejected with the same toast. Text the presenter counts as a preset skips
        // this check, and the untrimmed text is what is submitted.
        if (!TextUtils.isEmpty(inputEvaluation)) {
            if (!isCommonEvaluation) {
                if (inputEvaluation.trim().length < 10) {
                    showToast("输入的内容需在10-50字之间哦~")
                    return
                }
                if (inputEvaluation.trim().length > 50) {
                    showToast("输入的内容需在10-50字之间哦~")
                    return
                }
            }
            // toInt truncates the Float rating, so a value of 3.5 would be sent as 3.
            showLoadingDialog("")
            (presenter as IEvaluationContract.EvaluationPresenter).submitEvaluation(rb_score.rating.toInt(), evaluationType, inputEvaluation, receivableCode)
        } else {
            showToast("输入的内容需在10-50字之间哦~")
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")
        (presenter as IEvaluationContract.EvaluationPresenter).getCommonEvaluation(evaluationType)
        (presenter as IEvaluationContract.EvaluationPresenter).getEvaluationWelfare()
    }

    // Valid only after initViews has set the lateinit mAdapter.
    override fun getAdapter(): CommonEvaluationAdapter = mAdapter

    override fun setEvaluationWelfareTips(txt: String?) {
        // A null or empty tip hides the view with GONE, so it takes up no space.
        if (!TextUtils.isEmpty(txt)) {
            tv_evaluation_reward_tips.visibility = View.VISIBLE
            tv_evaluation_reward_tips.text = txt
        } else {
            tv_evaluation_reward_tips.visibility = View.GONE
        }
    }

    override fun closeEvaluationActivity() {
        // Closing goes through the close icon's click handler, so it finishes the activity the
        // same way a tap does.
        iv_close.callOnClick()
    }


    companion object {
        /**
         * Intent extra keys that initVariables reads for the type and the receivable code.
         */
        const val INPUT_EVALUATION_TYPE = "input_evaluation_type"
        const val INPUT_EVALUATION_RECEIVABLE_CODE = "input_evaluation_receivable_code"
    }


}
