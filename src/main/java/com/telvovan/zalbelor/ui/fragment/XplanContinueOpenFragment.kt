/*
 * Shows the summary panel for continuing a plan, with the amount, the term and its extra rate, and
 * the activity state, all taken from the fragment arguments. initVariables copies the arguments
 * into string fields. initViews then writes them into views found through getCachedView and wires
 * six clickable views to one listener. Every click goes to the presenter of the host
 * XplanContinueConfigActivity, so this fragment holds no presenter of its own. The view cache is
 * emptied in onDestroyView, so views from a destroyed layout are not handed back later.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.androidlib.utils.SpanUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IXplanContinueConfigContract
import com.telvovan.zalbelor.ui.activity.XplanContinueConfigActivity

import java.util.HashMap

class XplanContinueOpenFragment : AppBaseFragment<Any>() {
    /**
     * Read from input_join_active; when an activity name exists, it chooses between the joined
     * text with the rate and the not-joined text.
     */
    private var isJoinActive = false

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * These defaults only hold until initVariables runs; there, a missing argument key falls back
     * to the default passed to getString.
     */
    private var inputMoney = "0.00"
    private var inputTime = ""
    private var inputProfits = "0.0%"
    private var inputActive = ""
    private var inputActiveProfits = "0.0%"
    private var inputActiveHint = ""

    fun getInputActive(): String {
        return inputActive
    }

    override fun initVariables() {
        super.initVariables()
        // Requires the fragment to have been created with an arguments Bundle; the double-bang
        // throws otherwise.
        arguments!!.run {
            inputMoney = getString("input_money", "0.00")
            inputTime = getString("input_time", "0")
            inputProfits = getString("input_profits", "0.0")
            inputActive = getString("input_active", "")
            inputActiveProfits = getString("input_active_profits", "")
            inputActiveHint = getString("input_active_hint", "")
            isJoinActive = getBoolean("input_join_active", false)
        }
    }

    companion object

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        getCachedView(R.id.tv_continue_money).let {
            (it as TextView).text = "${inputMoney}元"
        }
        val planDesc = StringBuilder()
        planDesc.append("${inputTime}个月，开启让利")
        // highlightLength marks where the appended +rate part starts; for inputTime 12 and
        // inputProfits 5.0% the text is 12个月，开启让利+5.0%, so the split is at 9 and the total length
        // is 14.
        var highlightLength = planDesc.length
        planDesc.append("+$inputProfits")
        var defaultColor = context.resources.getColor(R.color.textDefaultRedColor)

        getCachedView(R.id.tv_continue_limit_time).let {
            (it as TextView).text = SpanUtils.getHighlightText(mContext, planDesc.toString(), defaultColor, 0, highlightLength, planDesc.length)
        }

        val planActive = StringBuilder()
        // With an empty activity name, only the no-activity text is set and the description view
        // keeps whatever the layout gives it.
        if (TextUtils.isEmpty(inputActive)) {
            getCachedView(R.id.tv_continue_active).let {
                (it as TextView).text = "暂无活动"
            }
        } else {
            if (isJoinActive) {
                planActive.append("参加，$inputActive")
                highlightLength = planActive.length
                planActive.append("+$inputActiveProfits")
                getCachedView(R.id.tv_continue_active).let {
                    (it as TextView).text = SpanUtils.getHighlightText(mContext, planActive.toString(), defaultColor, 0, highlightLength, planActive.length)
                }
            } else {
                getCachedView(R.id.tv_continue_active).let {
                    (it as TextView).text = "未参加"
                }
            }

            getCachedView(R.id.tv_continue_active_desc).let {
                (it as TextView).text = inputActiveHint
            }
        }

        val listener = createClickListener()
        getCachedView(R.id.ll_continue_limit_time).let {
            (it as LinearLayout).setOnClickListener(listener)
        }

        getCachedView(R.id.iv_continue_limit_time_more).let {
            (it as ImageView).setOnClickListener(listener)
        }

        getCachedView(R.id.ll_continue_active).let {
            (it as LinearLayout).setOnClickListener(listener)
        }

        getCachedView(R.id.iv_continue_active_more).let {
            (it as ImageView).setOnClickListener(listener)
        }

        getCachedView(R.id.tv_continue_open).let {
            (it as TextView).setOnClickListener(listener)
        }
        getCachedView(R.id.iv_continue_close).let {
            (it as ImageView).setOnClickListener(listener)
        }
    }

    /**
     * One listener serves all six views and branches on the clicked view's id; the term row and
     * its arrow share a branch, as do the activity row and its arrow.
     */
    fun createClickListener() = View.OnClickListener {
        when (it.id) {
            R.id.ll_continue_limit_time, R.id.iv_continue_limit_time_more -> {
                getPresenter().showXplanContinueTime()
            }

            R.id.ll_continue_active, R.id.iv_continue_active_more -> {
                // The activity picker is not opened when there is no activity name.
                if (!TextUtils.isEmpty(getInputActive())) {
                    getPresenter().showXplanContinueActive()
                }
            }

            R.id.tv_continue_open -> {
                getPresenter().setXplanContinueConfirm()
            }

            R.id.iv_continue_close -> {
                getPresenter().closeXplanContinuePanel()
            }
        }
    }

    fun getPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter {
        // Only works while the fragment is attached to an XplanContinueConfigActivity.
        return (activity as XplanContinueConfigActivity).getConfigPresenter()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_xplan_continue
    }

    override fun createPresenter(): Any? {
        return null
    }

    /**
     * Checks the map first, else searches the current view and stores a view it finds; a null
     * result, such as before the view exists, is returned without being cached, so a later call
     * searches again.
     */
    fun getCachedView(resID: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.get(resID) ?: view?.findViewById<View>(resID)?.also {
            viewCache!!.put(resID, it)
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
