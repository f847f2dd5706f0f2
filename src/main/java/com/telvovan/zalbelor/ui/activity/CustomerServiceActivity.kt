/*
 * Customer-service home screen with a horizontal strip of quick questions and up to three "guess"
 * question groups, each made of a header row and a list. The activity only creates the adapters
 * and exposes them through the view-interface properties. The presenter fills them and drives the
 * headers and visibility through setGuessQuestionType and setGuessQuestionsVisible. Loading starts
 * in onFirstVisible, so initViews must create every adapter first, or the presenter's reads of the
 * lateinit fields throw UninitializedPropertyAccessException.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ICustomerServiceContract
import com.telvovan.zalbelor.model.presenter.CustomerServicePresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.GuessQuestionAdapter
import com.telvovan.zalbelor.ui.adapter.QuickQuestionsAdapter
import com.telvovan.zalbelor.ui.views.ListViewForScrollView

/**
 * 描述: 我的客服
 */
@RouteNode(path = "/customer", desc = "我的客服")
class CustomerServiceActivity : AppBaseActivity<ICustomerServiceContract.ICustomerServicePresenter>(), ICustomerServiceContract.ICustomerServiceView {

    /**
     * The four adapters are assigned once in initViews and returned unchanged by the override
     * properties below.
     */
    private lateinit var mQuickQuestionsAdapter: QuickQuestionsAdapter
    private lateinit var mFirstGuessQuestionsAdapter: GuessQuestionAdapter
    private lateinit var mSecondGuessQuestionsAdapter: GuessQuestionAdapter
    private lateinit var mThirdGuessQuestionsAdapter: GuessQuestionAdapter

    override fun createPresenter(): ICustomerServiceContract.ICustomerServicePresenter = CustomerServicePresenter(this)

    override fun initVariables() {

    }

    override fun getContentViewLayoutID() = R.layout.activity_customer_service

    /**
     * Adapters are built before any listener is attached, so presenter calls triggered by clicks
     * always find them initialised.
     */
    override fun initViews(saveInstanceState: Bundle?) {
        initQuickQuestions()
        initGuessQuestions()

        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }

        // Asks the presenter for a different set of guess questions; the presenter refills the
        // same three adapters.
        findViewById<TextView>(R.id.tv_change_question).setOnClickListener { presenter.refreshGuessQuestions() }

        // Any tap on the question row opens the chat screen through ActivityNavigator with the
        // arguments "" and "0".
        findViewById<RelativeLayout>(R.id.ll_question).setOnClickListener {
            ActivityNavigator.openChat(this, "", "0")
        }
    }


    /**
     * All three groups are wired identically and differ only in container id, adapter and the
     * presenter size getter. Tapping a group's header toggles it on the adapter's current count.
     * If count is above 3, the group collapses to 3; otherwise it expands to the full size from
     * the presenter. For example, with 7 questions: showing 7, tap gives 3; tap again, 3 is not
     * above 3, so it sets 7. A group with 3 or fewer questions gets its full size on every tap, so
     * nothing visibly changes.
     */
    private fun initGuessQuestions() {
        //第一个
        mFirstGuessQuestionsAdapter = GuessQuestionAdapter(this, R.layout.item_guess_question)
        // Each group container holds the same child ids, so lookups are scoped to the container to
        // reach the right header and list.
        val typeLayout = findViewById<View>(R.id.ll_guess_questions_first).findViewById(R.id.ll_question_type) as LinearLayout
        val listView = (findViewById<View>(R.id.ll_guess_questions_first).findViewById(R.id.lv_questions) as ListViewForScrollView)
        listView.adapter = mFirstGuessQuestionsAdapter
        typeLayout.setOnClickListener {
            //collapse to 3 or show all
            if (mFirstGuessQuestionsAdapter.count > 3) {
                mFirstGuessQuestionsAdapter.setMaxVisibleCount(3)
            } else {
                mFirstGuessQuestionsAdapter.setMaxVisibleCount(presenter.getFirstGuessQuestionsSize())
            }
        }
        //第二个
        mSecondGuessQuestionsAdapter = GuessQuestionAdapter(this, R.layout.item_guess_question)
        val t1 = findViewById<View>(R.id.ll_guess_questions_second).findViewById(R.id.ll_question_type) as LinearLayout
        val l1 = (findViewById<View>(R.id.ll_guess_questions_second).findViewById(R.id.lv_questions) as ListViewForScrollView)
        l1.adapter = mSecondGuessQuestionsAdapter
        t1.setOnClickListener {
            //collapse to 3 or show all
            if (mSecondGuessQuestionsAdapter.count > 3) {
                mSecondGuessQuestionsAdapter.setMaxVisibleCount(3)
            } else {
                mSecondGuessQuestionsAdapter.setMaxVisibleCount(presenter.getSecondGuessQuestionsSize())
            }
        }

        //第三个
        mThirdGuessQuestionsAdapter = GuessQuestionAdapter(this, R.layout.item_guess_question)
        val typeLayout2 = findViewById<View>(R.id.ll_guess_questions_third).findViewById(R.id.ll_question_type) as LinearLayout
        val listView3 = (findViewById<View>(R.id.ll_guess_questions_third).findViewById(R.id.lv_questions) as ListViewForScrollView)
        listView3.adapter = mThirdGuessQuestionsAdapter
        typeLayout2.setOnClickListener {
            //collapse to 3 or show all
            if (mThirdGuessQuestionsAdapter.count > 3) {
                mThirdGuessQuestionsAdapter.setMaxVisibleCount(3)
            } else {
                mThirdGuessQuestionsAdapter.setMaxVisibleCount(presenter.getThirdGuessQuestionsSize())
            }
        }
    }

    private fun initQuickQuestions() {
        val layoutManager = LinearLayoutManager(this)
        // Quick questions scroll horizontally in a single row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mQuickQuestionsAdapter = QuickQuestionsAdapter(this, supportFragmentManager, false)
        findViewById<RecyclerView>(R.id.rv_quick_questions).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_quick_questions).adapter = mQuickQuestionsAdapter
    }

    /**
     * Both requests start on first visibility rather than in initViews. The loading dialog covers
     * the guess-question load.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter.getQuickQuestions()
        showLoadingDialog("")
        presenter.getGuessQuestions()
    }

    override val quickQuestionAdapter get() = mQuickQuestionsAdapter

    override val firstGuessQuestionAdapter get() = mFirstGuessQuestionsAdapter

    override val secondGuessQuestionAdapter get() = mSecondGuessQuestionsAdapter

    override val thirdGuessQuestionAdapter get() = mThirdGuessQuestionsAdapter

    /**
     * Indices 0, 1 and 2 map to the first, second and third group; any other index is ignored
     * without error.
     */
    override fun setGuessQuestionType(guessIndex: Int, name: String, iconUrl: String, hasMore: Boolean) {
        when (guessIndex) {
            0 //第一个
            -> {
                val view = findViewById<View>(R.id.ll_guess_questions_first)
                bindGuessQuestion(view, name, iconUrl, hasMore)
            }
            1 //第二个
            -> {
                val view = findViewById<View>(R.id.ll_guess_questions_second)
                bindGuessQuestion(view, name, iconUrl, hasMore)
            }
            2 //第三个
            -> {
                val view = findViewById<View>(R.id.ll_guess_questions_third)
                bindGuessQuestion(view, name, iconUrl, hasMore)
            }
        }
    }

    /**
     * An empty icon URL hides the icon with GONE, so it takes no space. hasMore shows or hides the
     * "more" arrow in the same way.
     */
    private fun bindGuessQuestion(view: View, name: String, iconUrl: String, hasMore: Boolean) {
        val typeTv = view.findViewById<TextView>(R.id.tv_question_type)
        val typeIv = view.findViewById<ImageView>(R.id.iv_question_type)
        val moreIv = view.findViewById<ImageView>(R.id.iv_question_more)
        typeTv.text = name
        if (!TextUtils.isEmpty(iconUrl)) {
            typeIv.visibility = View.VISIBLE
            GlideWrapper.loadImage(this, iconUrl, typeIv, 0)
        } else {
            typeIv.visibility = View.GONE
        }
        moreIv.visibility = if (hasMore) View.VISIBLE else View.GONE
    }

    /**
     * divider1 follows the second group and divider2 the third, so the divider above a group shows
     * only with that group. The first group has no divider of its own.
     */
    override fun setGuessQuestionsVisible(firstVisible: Boolean, secondVisible: Boolean, thirdVisible: Boolean) {
        findViewById<View>(R.id.ll_guess_questions_first).visibility = if (firstVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_divider1).visibility = if (secondVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_guess_questions_second).visibility = if (secondVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_divider2).visibility = if (thirdVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_guess_questions_third).visibility = if (thirdVisible) View.VISIBLE else View.GONE
    }
}
