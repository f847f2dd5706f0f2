/*
 * Shows one optional activity that the user may join while continuing the plan: its name, its
 * operation tips, a multi-line description and a switch. The fragment arguments set the switch's
 * starting state and whether it is locked. activeRate follows the switch: it is looked up by month
 * in the presenter's time list when the switch is on, and is "0" when it is off. Both the close
 * and confirm buttons send the switch state and rate to the presenter. The fragment must be hosted
 * by XplanContinueConfigActivity, because it gets the presenter by casting its activity.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IXplanContinueConfigContract
import com.telvovan.zalbelor.ui.activity.XplanContinueConfigActivity
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton

class XplanContinueActiveFragment  : AppBaseFragment<Any>() {
    /**
     * This is only the starting state taken from the arguments; after setup, the switch's
     * isChecked value is what gets sent on click.
     */
    private var joinActive = false
    /**
     * The lock only takes effect when joinActive is true: the switch then starts checked and
     * disabled, and when joinActive is false the switch starts enabled regardless of the lock.
     */
    private var activeLocked = false
    private var activeName: String = ""
    private var activeDesc: String = ""
    private var time: String = ""
    private var operationTips: String = ""
    /**
     * This stays "" until updateActiveRate runs, so with joinActive false and the switch never
     * touched, a click sends "" rather than "0".
     */
    private var activeRate: String = ""

    fun isActiveLocked(): Boolean {
        return activeLocked
    }

    fun getActiveRate(): String {
        return activeRate
    }

    override val contentViewLayoutID: Int
        get() = R.layout.fragment_xplan_continue_active

    override fun createPresenter(): Any? {
        return null
    }

    override fun initVariables() {
        super.initVariables()
        // arguments!! throws if the fragment was created without a bundle, and missing keys fall
        // back to "" or false.
        activeName = arguments!!.getString("input_active", "")
        activeDesc = arguments!!.getString("input_active_desc", "")
        // This is matched against the month of each entry in the presenter's time list to find the
        // rate.
        time = arguments!!.getString("input_time", "")
        joinActive = arguments!!.getBoolean("input_join_active", false)
        activeLocked = arguments!!.getBoolean("input_active_locked", false)
        operationTips = arguments!!.getString("input_active_operation_tips", "")
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        val tvActiveName: TextView = requireView().findViewById(R.id.tv_continue_active_name)
        tvActiveName.text = activeName
        val tvActiveTips: TextView = requireView().findViewById(R.id.tv_continue_active_operation_tips)
        tvActiveTips.text = operationTips
        if (joinActive) {
            val sbContinueActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
            sbContinueActive.isChecked = true
            val sbJoinActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
            sbJoinActive.setEnabled(!activeLocked)
            val tvActiveFlag: TextView = requireView().findViewById(R.id.tv_continue_active_flag)
            tvActiveFlag.visibility = View.VISIBLE
        } else {
            val sbContinueActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
            sbContinueActive.isChecked = false
            val sbJoinActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
            sbJoinActive.setEnabled(true)
            val tvActiveFlag: TextView = requireView().findViewById(R.id.tv_continue_active_flag)
            tvActiveFlag.visibility = View.INVISIBLE
        }
        val llActiveDesc: LinearLayout = requireView().findViewById(R.id.ll_continue_active_desc)
        addDescLines(llActiveDesc, activeDesc)
        val btnOnClickListener = createClickListener()
        requireView().findViewById<ImageView>(R.id.iv_continue_active_close).setOnClickListener(btnOnClickListener)
        requireView().findViewById<TextView>(R.id.tv_continue_confirm_active).setOnClickListener(btnOnClickListener)
        val sbJoinActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
        sbJoinActive.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            @Instrumented
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked)
                // The enabled state is recomputed from the lock on every change, so it does not
                // depend on the value set during setup.
                sbJoinActive.isEnabled = !isActiveLocked()
                val tvActiveFlag: TextView = requireView().findViewById(R.id.tv_continue_active_flag)
                tvActiveFlag.visibility = if (!isChecked) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                sbJoinActive.isChecked = isChecked
                // Keeps activeRate in step with the switch so a click sends the rate for the
                // current choice. For an already joined activity the rate is also set once below.
                updateActiveRate(isChecked)
            }
        })
        // The isChecked set above happened before the listener was attached and so triggered no
        // update, which is why the rate is filled here.
        if (joinActive) {
            updateActiveRate(true)
        }

    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                when (view.id) {
                    // Close and confirm share one branch, so closing does not discard the choice
                    // and hands the current switch state and rate on just as confirm does.
                    R.id.iv_continue_active_close,R.id
                        .tv_continue_confirm_active -> {
                        val args = Bundle()
                        val sbJoinActive: SwitchButton = requireView().findViewById(R.id.sb_continue_open)
                        args.putBoolean("input_join_active", sbJoinActive.isChecked)
                        args.putString("input_active_profits", getActiveRate())
                        getConfigPresenter().showXplanContinueOpenFormActive(args)
                    }
                }
            }
        }
    }

    private fun getConfigPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter {
        // The cast throws if the fragment is hosted by another activity or is no longer attached
        // to one.
        return (activity as XplanContinueConfigActivity).getConfigPresenter()
    }

    private fun addDescLines(llActiveDesc: LinearLayout, activeDesc: String) {
        // The text is split on line breaks and each piece becomes one row, so "a\nb" gives two
        // rows and an empty description gives one empty row.
        val arrays = activeDesc.split("\n")
        if (arrays.size != 0) {
            val layoutInflater = LayoutInflater.from(activity)
            arrays.forEach {
                // Because the parent is null, the item root's layout attributes are not applied,
                // and addView gives the row the LinearLayout's default parameters.
                val itemView: View = layoutInflater.inflate(R.layout.component_dlg_new_version_upgrade_content, null)
                val tvDescItem = itemView.findViewById<View>(R.id.tv_ItemContent) as TextView
                tvDescItem.text = it
                llActiveDesc.addView(itemView)
            }
        }
    }

    /**
     * For example, with time "12" and list months "6" and "12", the rate becomes the activeRateStr
     * of the "12" entry. Since forEach is inline, the return exits this method at the first match,
     * and if no month matches, activeRate keeps its previous value.
     */
    private fun updateActiveRate(isChecked: Boolean) {
        if (isChecked) {
            getConfigPresenter().xplanContinueTimeList.forEach {
                if (time == it.month) {
                    activeRate = it.activeRateStr
                    return
                }
            }
        } else {
            activeRate = "0"
        }
    }
}
