/*
 * Shows a window docked to the bottom of the screen with a question and its answer, fetched for
 * the question id in the launching intent, and lets the user vote once on whether it helped. On
 * first display the presenter is asked for an operation record id and the answer, and it fills the
 * screen through setQuestion and setAnswer. One click listener handles close, outside taps and
 * both vote buttons. The answered flag locks voting after the first choice, and closeActivity
 * finishes with a slide animation.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IGuessQAContract
import com.telvovan.zalbelor.model.presenter.GuessQAPresenter
import kotlinx.android.synthetic.main.activity_guess_question_answer.*

class GuessQAActivity : AppBaseActivity<IGuessQAContract.IGuessQAPresenter>(),
        IGuessQAContract.IGuessQAView {

    companion object

    /**
     * 猜的question的id。
     */
    private var questionId: Int = 0
    // Set by the first vote and checked by both vote branches; it lives only in this instance, so
    // a new launch can vote again.
    private var answered = false

    override fun createPresenter(): IGuessQAContract.IGuessQAPresenter? {
        return GuessQAPresenter(this)
    }

    // Zero decor padding, bottom gravity, full width and wrap-content height place the content
    // flush along the bottom edge.
    override fun setupBaseActivityOptions() {
        window.apply {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            val attrs = attributes.apply{
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setAttributes(attrs)
        }
    }

    override fun initVariables() {
        // Falls back to 0 when the extra is absent.
        questionId = intent.getIntExtra("input_question_id", 0)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_guess_question_answer
    }

    override fun initViews(saveInstanceState: Bundle?) {
        val listener = createClickListener()
        iv_close.setOnClickListener(listener)
        view_outside.setOnClickListener(listener)
        iv_praise.setOnClickListener(listener)
        tv_praise.setOnClickListener(listener)
        iv_stamp.setOnClickListener(listener)
        tv_stamp.setOnClickListener(listener)
    }

    private fun createClickListener(): View.OnClickListener {
        // Dispatches by view id, so each icon and its label share one action.
        return  View.OnClickListener {
            view ->
            when (view.id) {
                // Tapping the area outside the content closes the screen, just like the close
                // icon.
                R.id.iv_close, R.id.view_outside -> {
                    closeActivity()
                }

                R.id.iv_praise, R.id.tv_praise -> {
                    //点赞
                    if (!answered) {
                        // The flag is set before anything else, so repeat taps are ignored; a
                        // praise sends 1 to the presenter and a stamp sends 2.
                        answered = true
                        updateVoteState(true)
                        presenter.feedbackHelpful(1)
                    }
                }

                R.id.iv_stamp, R.id.tv_stamp -> {
                    //踩
                    if (!answered) {
                        answered = true
                        presenter.feedbackHelpful(2)
                        updateVoteState(false)
                    }
                }
            }
        }
    }

    // Lights the chosen option in blue and dims the other in gray, so only one appears selected.
    private fun updateVoteState(isPraised: Boolean) {
        if (isPraised) {
            iv_praise.setImageResource(R.drawable.ic_praise_light)
            tv_praise.setTextColor(resources.getColor(R.color.textDefaultBlueColor))
            iv_stamp.setImageResource(R.drawable.ic_stamp_dark)
            tv_stamp.setTextColor(resources.getColor(R.color.textDefaultGrayColor5))
        } else {
            iv_praise.setImageResource(R.drawable.ic_praise_dark)
            tv_praise.setTextColor(resources.getColor(R.color.textDefaultGrayColor5))
            iv_stamp.setImageResource(R.drawable.ic_stamp_light)
            tv_stamp.setTextColor(resources.getColor(R.color.textDefaultBlueColor))
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Both requests use the same questionId; the loading dialog appears before the answer
        // request.
        presenter.getOperationRecordId(questionId)
        showLoadingDialog("")
        presenter.getAnswer(questionId)
    }

    override fun setQuestion(question: String) {
        tv_question.text = question
    }

    override fun setAnswer(answer: String) {
        tv_answer.text = answer
    }

    override fun closeActivity() {
        finish()
        // Called right after finish so the closing transition uses the slide animations.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
    }
}
