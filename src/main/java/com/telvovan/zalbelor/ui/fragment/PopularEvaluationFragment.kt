/*
 * Shows a panel of popular evaluations inside a host screen, in one of two modes chosen from the
 * fragment arguments. In the default mode, a SwitchView backed by PopularEvaluationAdapter pages
 * through results, asking the presenter for the next page whenever it needs more. In interactive
 * mode 1, two fixed rows are filled directly instead. The presenter pushes data back through the
 * view-contract methods, and loadedPageCount advances on each delivery. Most view lookups go
 * through findViewCached, which must be cleared when the view is destroyed.
 */
package com.telvovan.zalbelor.ui.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IPopularEvaluationContract
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean
import com.telvovan.zalbelor.model.presenter.PopularEvaluationPresenter
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.PopularEvaluationAdapter
import com.telvovan.zalbelor.ui.views.shinebutton.ShineButton
import com.telvovan.zalbelor.ui.views.switchview.SwitchView
import com.telvovan.zalbelor.utils.LogUtils

import java.util.HashMap

class PopularEvaluationFragment : AppBaseFragment<IPopularEvaluationContract.IPopularEvaluationPresenter>(), IPopularEvaluationContract.IPopularEvaluationView, PopularEvaluationAdapter.IEvaluationContentClickListener, PopularEvaluationAdapter.IThumbClickListener
{

    // Defaults here apply only until initVariables reads the arguments; pageSize is overwritten in
    // initViews by the mode.
    private var evaluationType = 3
    private var contentModel = 1
    // Number of pages delivered so far, and also the page index sent with the next request; it
    // starts at 0 and rises by one per delivered batch.
    private var loadedPageCount = 0
    private var pageSize = 15
    private var style = 2
    // Tracks whether the fragment is between onResume and onPause, so that data arriving while
    // paused does not start the switching animation.
    private var mResume = true
    private var evaluationClickListener: IEvaluationClickListener? = null
    private var allEvaluationClickListener: IAllEvaluationClickListener? = null
    private var interactiveType = 0
    private var hideGotoEvaluation = false
    // Initialized only in the non-interactive branch of initViews; every use is guarded by
    // sv_content being VISIBLE, which only that branch sets.
    lateinit var mAdapter: PopularEvaluationAdapter
    override fun initVariables()
    {
        super.initVariables()
        evaluationType = arguments?.getInt("input_evaluation_type", 3) ?: 3
        // Without a default, getInt yields 0 when the key is absent, which selects the paged mode.
        interactiveType = arguments?.getInt("input_evaluation_interactive") ?: 0
        hideGotoEvaluation = arguments?.getBoolean("input_hide_goto_evaluation") ?: false
        contentModel = arguments?.getInt("input_evaluation_content_model", 1) ?: 1
        style = arguments?.getInt("input_evaluation_style", 2) ?: 2
    }

    override fun getContentViewLayoutID(): Int
    {
        return R.layout.fragment_popular_evaluation
    }

    override fun createPresenter(): IPopularEvaluationContract.IPopularEvaluationPresenter
    {
        return PopularEvaluationPresenter(this)
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?)
    {
        // Style 3 hides both dividers and uses the drawable background; 4 hides both dividers; 5
        // keeps only the grey divider; any other value keeps both.
        when (style)
        {
            3 ->
            {
                findViewCached<View>(R.id.view_grey_divider).visibility = View.GONE
                findViewCached<View>(R.id.view_divider).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.frag_popular_evaluation).setBackgroundResource(R.drawable.bg_new_version_upgrade)
            }
            4 ->
            {
                findViewCached<View>(R.id.view_grey_divider).visibility = View.GONE
                findViewCached<View>(R.id.view_divider).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.frag_popular_evaluation).setBackgroundColor(resources.getColor(R.color.textDefaultWhiteColor))
            }
            5 ->
            {
                findViewCached<View>(R.id.view_grey_divider).visibility = View.VISIBLE
                findViewCached<View>(R.id.view_divider).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.frag_popular_evaluation).setBackgroundColor(resources.getColor(R.color.textDefaultWhiteColor))
            }
            else ->
            {
                findViewCached<View>(R.id.view_grey_divider).visibility = View.VISIBLE
                findViewCached<View>(R.id.view_divider).visibility = View.VISIBLE
                findViewCached<LinearLayout>(R.id.frag_popular_evaluation).setBackgroundColor(resources.getColor(R.color.textDefaultWhiteColor))
            }
        }
        // Mode 1 shows two static rows with a page size of 2 and no paging, header link or "all"
        // link. Other modes build the adapter and wire load-more paging.
        if (1 == interactiveType)
        {
            pageSize = 2
            findViewCached<RelativeLayout>(R.id.rl_goto_evaluation).visibility = View.GONE
            findViewCached<TextView>(R.id.tv_all_evaluations).visibility = View.GONE
            findViewCached<SwitchView>(R.id.sv_content).visibility = View.GONE
            findViewCached<LinearLayout>(R.id.ll_no_scroll).visibility = View.VISIBLE
        } else
        {
            pageSize = 15
            findViewCached<RelativeLayout>(R.id.rl_goto_evaluation).visibility = if (hideGotoEvaluation) View.GONE else View.VISIBLE
            findViewCached<TextView>(R.id.tv_all_evaluations).visibility = View.VISIBLE
            findViewCached<SwitchView>(R.id.sv_content).visibility = View.VISIBLE
            findViewCached<LinearLayout>(R.id.ll_no_scroll).visibility = View.GONE
            mAdapter = PopularEvaluationAdapter(mContext, evaluationType,contentModel)
            mAdapter.setTextPools(thumbTexts)
            mAdapter.setThumbClickListener(this)
            mAdapter.setEvaluationContentClickListener(this)
            findViewCached<SwitchView>(R.id.sv_content).setLoadMoreFactor(1f)
            findViewCached<SwitchView>(R.id.sv_content).setAdapter(mAdapter)
            // Each load-more request uses the current loadedPageCount; for example, after the
            // first batch it asks for page 1 with size 15.
            findViewCached<SwitchView>(R.id.sv_content).setLoadMoreListener { presenter.getPopularEvaluation(evaluationType, loadedPageCount, pageSize) }
        }
        findViewCached<View>(R.id.tv_goto_evaluation).setOnClickListener(clickListener)
        findViewCached<View>(R.id.tv_all_evaluations).setOnClickListener(clickListener)
        // The panel starts hidden; it appears only when the presenter calls
        // setPopularEvaluationVisible(true).
        findViewCached<LinearLayout>(R.id.frag_popular_evaluation).visibility = View.GONE;
        isFirstVisibled = false
        // Reset so a recreated view requests from page 0 again rather than continuing an old
        // count.
        loadedPageCount = 0
    }

    // Reloads the string array on every access, so each caller gets its own new list.
    private val thumbTexts: ArrayList<String>
        get()
        {
            val strArray = resources.getStringArray(R.array.thumb_text)
            return strArray.toCollection(ArrayList<String>())
        }

    override fun onFirstUserVisible()
    {
        super.onFirstUserVisible()
        // The first request goes out with loadedPageCount 0, alongside the total-count request.
        presenter.getPopularEvaluation(evaluationType, loadedPageCount, pageSize)
        presenter.getTotalEvaluationNum()
    }

    override fun setPopularEvaluationData(data: MutableList<EvaluationInfoBean>)
    {
        // Counted before binding, so the next load-more request asks for the following page.
        loadedPageCount++
        if (findViewCached<SwitchView>(R.id.sv_content).visibility == View.VISIBLE)
        {
            mAdapter.setData(data)
            if (mResume)
                findViewCached<SwitchView>(R.id.sv_content).startSwitch()
        } else
        {
            renderEvaluations(data)
        }
    }

    override fun setPopularEvaluationVisible(visible: Boolean)
    {
        findViewCached<LinearLayout>(R.id.frag_popular_evaluation).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setEvaluationNum(num: String)
    {
        findViewCached<TextView>(R.id.tv_evaluation_num).text = num
    }

    // Resumes switching only in paged mode, and re-checks the active tag only when the "goto
    // evaluation" row is also shown.
    override fun onResume()
    {
        super.onResume()
        mResume = true;
        if (findViewCached<SwitchView>(R.id.sv_content).visibility == View.VISIBLE)
            findViewCached<SwitchView>(R.id.sv_content).resumeSwitch()

        if (findViewCached<SwitchView>(R.id.sv_content).visibility == View.VISIBLE && findViewCached<RelativeLayout>(R.id.rl_goto_evaluation).visibility == View.VISIBLE)
            presenter.checkEvaluationActiveTag()
    }

    override fun onPause()
    {
        super.onPause()
        mResume = false
        if (findViewCached<SwitchView>(R.id.sv_content).visibility == View.VISIBLE)
            findViewCached<SwitchView>(R.id.sv_content).pauseSwitch()
    }

    // The switch is released before the base teardown; the cache is cleared afterwards so a
    // recreated view does not reuse views from the old hierarchy.
    override fun onDestroyView()
    {
        findViewCached<SwitchView>(R.id.sv_content).releaseSwitch()
        super.onDestroyView()
        clearViewCache()
    }

    override fun setEvaluationActiveTagVisible(visible: Boolean)
    {
        findViewCached<ImageView>(R.id.iv_evaluation_active).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    // For both links, a listener set by the host takes precedence over the default
    // ActivityNavigator screen.
    private val clickListener = object : View.OnClickListener
    {
        override fun onClick(v: View)
        {
            when (v.id)
            {
                R.id.tv_goto_evaluation ->
                {
                    if (evaluationClickListener != null)
                    {
                        evaluationClickListener!!.onEvaluationClick()
                    } else
                    {
                        ActivityNavigator.openEvaluation(mContext, evaluationType, "")
                    }
                }
                R.id.tv_all_evaluations ->
                {
                    if (allEvaluationClickListener != null)
                    {
                        allEvaluationClickListener!!.onAllEvaluationClick()
                    } else
                    {
                        ActivityNavigator.openAllEvaluation(mContext, evaluationType, false, false)
                    }
                }
            }
        }
    }

    // Must be set before the user taps for the override to take effect; otherwise the evaluation
    // screen opens with an empty third argument.
    fun setEvaluationClickListener(listener: IEvaluationClickListener)
    {
        this.evaluationClickListener = listener
    }

    fun setAllEvaluationClickListener(listener: IAllEvaluationClickListener)
    {
        this.allEvaluationClickListener = listener
    }

    override fun onThumbClick(id: String, number: Int)
    {
        presenter.submitThumbAction(id, number)
    }

    // Goes through the "all evaluations" link so a tap on content follows the same override or
    // navigation rule.
    override fun onEvaluationContentClick()
    {
        findViewCached<TextView>(R.id.tv_all_evaluations).callOnClick()
    }

    // Only indices 0 and 1 are bound to the two fixed rows; further items are ignored, and with a
    // single item the second row keeps whatever state the layout gave it.
    private fun renderEvaluations(data: List<EvaluationInfoBean>)
    {
        val size = data.size
        for (i in 0..size - 1)
        {
            when (i)
            {
                0 ->
                {
                    val firstOne = findViewCached<View>(R.id.ll_first_evaluation)
                    bindEvaluation(firstOne, data[i])
                }
                1 ->
                {
                    val secondOne = findViewCached<View>(R.id.ll_second_evaluation)
                    bindEvaluation(secondOne, data[i])
                }
            }
        }
    }

    private fun bindEvaluation(evaluationView: View, evaluationInfoBean: EvaluationInfoBean)
    {
        evaluationView.visibility = View.VISIBLE
        val userHead = evaluationView.findViewById<ImageView>(R.id.item_iv_user_head)
        val userName = evaluationView.findViewById<TextView>(R.id.item_tv_user_name)
        val userTag = evaluationView.findViewById<TextView>(R.id.item_tv_user_tag)
        val ratingBar = evaluationView.findViewById<RatingBar>(R.id.item_rb_score)
        val likeNumber = evaluationView.findViewById<TextView>(R.id.item_tv_like_number)
        val evaluationContent = evaluationView.findViewById<TextView>(R.id.item_tv_evaluation_content)
        val thumbTool = evaluationView.findViewById<ShineButton>(R.id.item_sb_thumb)
        // With no head image, nothing is loaded, so the view keeps its current image.
        if (!TextUtils.isEmpty(evaluationInfoBean.headImg))
            GlideWrapper.loadCircleImage(mContext, userHead, evaluationInfoBean.headImg, R.drawable.ic_default_user_head)
        // The province is prepended with a space only when present, giving "province name" or just
        // "name".
        val userNameText = StringBuilder()
        if (!TextUtils.isEmpty(evaluationInfoBean.province))
            userNameText.append(evaluationInfoBean.province).append(" ")
        userNameText.append(evaluationInfoBean.name)
        userName.text = userNameText.toString()
        if (!TextUtils.isEmpty(evaluationInfoBean.level))
        {
            userTag.visibility = View.VISIBLE
            userTag.text = evaluationInfoBean.level
            applyLevelStyle(userTag, evaluationInfoBean.levelColor)
        } else
        {
            userTag.visibility = View.GONE
        }
        ratingBar.rating = evaluationInfoBean.star.toFloat()
        // Counts above 999 show as "999+"; for example, 1000 displays "999+" and 999 displays
        // "999".
        if (evaluationInfoBean.favourCount > 999)
            likeNumber.text = "999+"
        else
            likeNumber.text = evaluationInfoBean.favourCount.toString()
        evaluationContent.text = evaluationInfoBean.content
        thumbTool.setTextPools(thumbTexts)
        // pointNum is this user's tap count on the item; any tap shows as checked, and tapping is
        // allowed while the count is 20 or less.
        thumbTool.isChecked = evaluationInfoBean.pointNum > 0
        thumbTool.isClickable = evaluationInfoBean.pointNum <= 20
        thumbTool.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                val prefs = SpfUtils.getInstance(mContext)
                if (prefs.isLoggedIn)
                {
                    // The count is raised before the check, so taps 1 through 20 are submitted,
                    // and the 21st only disables the button. For example, with pointNum 20 a tap
                    // makes it 21 and nothing is sent.
                    evaluationInfoBean.pointNum++
                    if (evaluationInfoBean.pointNum <= 20)
                    {
                        thumbTool.setShineButtonClickable(true)
                        // The like count shown is updated locally at once, using the same 999+
                        // cap, while the presenter submits a single thumb.
                        evaluationInfoBean.favourCount++
                        if (evaluationInfoBean.favourCount > 999)
                            likeNumber.text = "999+"
                        else
                            likeNumber.text = evaluationInfoBean.favourCount.toString()
                        presenter.submitThumbAction(evaluationInfoBean.id, 1)
                    } else
                    {
                        thumbTool.setShineButtonClickable(false)
                    }
                } else
                {
                    // A tap while logged out is undone visually and sends the user to the login
                    // confirmation, without counting.
                    thumbTool.isChecked = false
                    ActivityNavigator.openLoginConfirm(activity, 0)
                }
            }
        })
    }

    // the level color comes as hex digits without the leading '#'
    private fun applyLevelStyle(vLevel: TextView, level: String?)
    {
        // A non-empty value is used as both text color and 1dp border color on a white fill. For
        // example, "FF6600" becomes "#FF6600". An empty value falls back to the blue text and
        // border resources.
        if (!TextUtils.isEmpty(level))
            try
            {
                vLevel.setTextColor(Color.parseColor("#" + level))
                // mutate() gives this view its own drawable state so recoloring it does not change
                // other views sharing the same background.
                val default = vLevel.getBackground().mutate() as GradientDrawable
                default.setColor(Color.WHITE)
                default.setStroke(DisplayUtils.dp2px(mContext, 1f), Color.parseColor("#" + level))
            } catch (e: Exception)
            {
                LogUtils.logError("color parse error")
            }
        else
        {
            vLevel.setTextColor(mContext.resources.getColor(R.color.textDefaultBlueColor))
            vLevel.setBackground(mContext.resources.getDrawable(R.drawable.bg_common_blue_border))
        }
    }

    // Maps view ids to lookup results; created lazily and emptied by clearViewCache.
    private var viewCache: HashMap<Int, View?>? = null

    // Lets a host replace the default navigation for the "goto evaluation" link.
    interface IEvaluationClickListener
    {
        fun onEvaluationClick()
    }

    // Lets a host replace the default navigation for the "all evaluations" link and for content
    // taps.
    interface IAllEvaluationClickListener
    {
        fun onAllEvaluationClick()
    }

    companion object

    // Looks each id up once under the current root view and reuses the result. A null result is
    // stored but looked up again on the next call. When there is no root view yet, nothing is
    // cached.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T
    {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!!.get(id)
        if (v == null)
        {
            val root = view
            if (root != null)
            {
                v = root.findViewById<View>(id)
                viewCache!![id] = v
            }
        }
        return v as T
    }

    // Called from onDestroyView; after this, lookups go back to the new root view.
    fun clearViewCache()
    {
        viewCache?.clear()
    }
}
