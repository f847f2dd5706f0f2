/*
 * Shows a full-screen list of common questions, anchored to the bottom and loaded by a presenter,
 * and returns the question the user taps to the caller. The caller's "scene" boolean extra is
 * passed on to the adapter. initVariables reads that extra before initViews builds the adapter,
 * and the adapter must exist before onFirstVisible starts the presenter request that reads it
 * through commonQuestionAdapter. A tapped question sets RESULT_OK with a "question" extra and then
 * closes through the close button.
 */
package com.telvovan.zalbelor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.WindowManager

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ICommonQuestionContract
import com.telvovan.zalbelor.model.presenter.CommonQuestionPresenter
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.CommonQuestionsAdapter
import kotlinx.android.synthetic.main.activity_common_question.*

class CommonQuestionActivity : AppBaseActivity<Any>(), ICommonQuestionContract.ICommonQuestionView {

    companion object {
        const val SCENE_KEY = "scene"
    }

    // The decor padding is removed and the window fills the screen with bottom gravity, so
    // view_outside covers the area around the list.
    override fun setupBaseActivityOptions() {
        val window = this.window
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    // False when the caller sends no scene extra.
    private var sceneMode = false

    override fun initVariables() {
        sceneMode = intent.getBooleanExtra(SCENE_KEY, false)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_common_question
    }

    override fun createPresenter(): Any {
        return newCommonQuestionPresenter()
    }

    override fun initViews(saveInstanceState: Bundle?) {
        iv_close.setOnClickListener {
            finish()
            // Called after finish so the slide-out animation applies to this closing.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        }
        view_outside.setOnClickListener {
            // A tap outside reuses the close button handler, so both exits share the animation.
            iv_close.callOnClick()
        }
        initRecyclerView()
    }

    override val commonQuestionAdapter: CommonQuestionsAdapter get() {
        return this.mQuestionsAdapter
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        mQuestionsAdapter = CommonQuestionsAdapter(this, sceneMode)
        rv_questions.layoutManager = layoutManager
        rv_questions.adapter = mQuestionsAdapter
        mQuestionsAdapter.setItemClickListener(object : CommonQuestionsAdapter.IItemClickListener {
            override fun onItemClickListener(question: String) {
                val data = Intent()
                data.putExtra("question", question)
                // The result is set before closing so finish delivers it; closing without a pick
                // sets no result, so the caller gets RESULT_CANCELED.
                setResult(Activity.RESULT_OK, data)
                iv_close.callOnClick()
            }
        })
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")
        (presenter as ICommonQuestionContract.ICommonQuestionPresenter).getCommonQuestions()
    }


    // Reading it through commonQuestionAdapter before initRecyclerView runs throws an
    // uninitialized-property error.
    private lateinit var mQuestionsAdapter: CommonQuestionsAdapter

    protected fun newCommonQuestionPresenter(): ICommonQuestionContract.ICommonQuestionPresenter {
        return CommonQuestionPresenter(this)
    }
}
