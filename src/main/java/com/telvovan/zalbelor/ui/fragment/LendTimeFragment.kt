/*
 * Shows the lend periods to choose from in two four-column grids, one for recommended periods and
 * one for other periods, and reports the period the user picks. initVariables reads the launch
 * arguments. On first visibility the presenter is asked for the list, and it answers through
 * setRecommendTimes, setOtherTimes, setSoldOut and the hide*Tips callbacks. Only one period is
 * selected across both grids, and the selection flag is stored on the period beans. A pick that
 * already has a rate is posted on the default EventBus; a pick without one is sent to the
 * presenter's getMaxRate first.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ILendTimeContract
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean
import com.telvovan.zalbelor.model.presenter.LendTimePresenter
import com.telvovan.zalbelor.ui.adapter.LendTimeAdapter
import org.greenrobot.eventbus.EventBus

class LendTimeFragment : AppBaseFragment<Any>(), ILendTimeContract.ILendTimeView {

    companion object

    private var lendTime = 0

    private var recommendAdapter: LendTimeAdapter? = null

    private var otherAdapter: LendTimeAdapter? = null

    private var lendType = "XPLAN"

    private var lendTimeType = ""

    private var lendTimeUnit = ""

    override fun createPresenter(): Any? = newPresenter()

    /**
     * All four values come from the fragment arguments, which must be set before the fragment is
     * attached, because the !! throws if they are missing. The lend_type value replaces the
     * "XPLAN" default.
     */
    override fun initVariables() {
        super.initVariables()
        lendType = this.arguments!!.getString("lend_type")
        lendTimeType = this.arguments!!.getString("lend_type_time")
        lendTime = this.arguments!!.getInt("lend_time")
        lendTimeUnit = this.arguments!!.getString("lend_time_unit")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_smart_service_time
    }

    protected fun newPresenter(): ILendTimeContract.ILendTimePresenter? {
        return LendTimePresenter(this)
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // Each grid gets its own GridLayoutManager because one LayoutManager instance can serve
        // only a single RecyclerView.
        var gridLayoutManager: GridLayoutManager? = GridLayoutManager(mContext, 4)
        recommendAdapter = LendTimeAdapter(mContext)
        this.requireView().findViewById<RecyclerView>(R.id.rl_recommend_bid).layoutManager = gridLayoutManager
        this.requireView().findViewById<RecyclerView>(R.id.rl_recommend_bid).adapter = recommendAdapter
        this.requireView().findViewById<RecyclerView>(R.id.rl_recommend_bid).setHasFixedSize(true)
        // With nested scrolling off, the grid moves with the page and does not scroll on its own.
        this.requireView().findViewById<RecyclerView>(R.id.rl_recommend_bid).isNestedScrollingEnabled = false

        gridLayoutManager = GridLayoutManager(mContext, 4)
        otherAdapter = LendTimeAdapter(mContext)
        this.requireView().findViewById<RecyclerView>(R.id.rl_other_bid).layoutManager = gridLayoutManager
        this.requireView().findViewById<RecyclerView>(R.id.rl_other_bid).adapter = otherAdapter
        this.requireView().findViewById<RecyclerView>(R.id.rl_other_bid).setHasFixedSize(true)
        this.requireView().findViewById<RecyclerView>(R.id.rl_other_bid).isNestedScrollingEnabled = false

        // Selection is shared by both grids: both lists are cleared, then the tapped item is
        // marked. For example, if other[2] was selected and recommend[0] is tapped, other[2] is
        // cleared, recommend[0] is set, and both adapters are refreshed.
        recommendAdapter?.itemClickListener = object : LendTimeAdapter.IItemClickListener {
            override fun onItemClick(p: Int) {
                // 清除以前数据
                clearSelectedTimes()


                val vo = recommendAdapter!!.periods[p]

                // A period with a rate is posted at once. Without a rate, a loading dialog is
                // shown and the presenter is asked for the maximum rate under lendType. In both
                // cases the item is marked selected straight away.
                if (!TextUtils.isEmpty(vo.rate)) {
                    setParentSelectedTips(vo)
                } else {
                    showLoadingDialog("")
                    (presenter as ILendTimeContract.ILendTimePresenter).getMaxRate(lendType, vo)
                }

                vo.isSelected = true
                recommendAdapter?.notifyDataSetChanged()
                otherAdapter?.notifyDataSetChanged()
            }
        }

        otherAdapter?.itemClickListener = object : LendTimeAdapter.IItemClickListener {
            override fun onItemClick(p: Int) {
                // 清除以前数据
                clearSelectedTimes()

                val vo = otherAdapter!!.periods[p]

                if (!TextUtils.isEmpty(vo.rate)) {
                    setParentSelectedTips(vo)
                } else {
                    showLoadingDialog("")
                    (presenter as ILendTimeContract.ILendTimePresenter).getMaxRate(lendType, vo)
                }

                vo.isSelected = true
                otherAdapter?.notifyDataSetChanged()
                recommendAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both adapters must exist here, because initViews creates them before any click can reach
     * this method.
     */
    private fun clearSelectedTimes() {
        recommendAdapter!!.periods.forEach {
            it.isSelected = false
        }
        otherAdapter!!.periods.forEach {
            it.isSelected = false
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        showLoadingDialog("")

        // A default time is handed to the presenter only when this fragment's lend type matches
        // the type the caller's time belongs to, and it is passed before the list request.
        if (lendType == lendTimeType){
            (presenter as ILendTimeContract.ILendTimePresenter).setDefaultTime(lendTime, lendTimeUnit)
        }

        (presenter as ILendTimeContract.ILendTimePresenter).getLendTimeList(lendType)
    }

    /**
     * Replacing the list resets the selection to whatever isSelected flags the new beans carry.
     */
    override fun setRecommendTimes(list: MutableList<SmartServiceLendTimeBean.PeriodExtVO>?) {
        recommendAdapter?.periods = list

        recommendAdapter?.notifyDataSetChanged()
    }

    override fun setOtherTimes(list: MutableList<SmartServiceLendTimeBean.PeriodExtVO>?) {
        otherAdapter?.periods = list

        otherAdapter?.notifyDataSetChanged()
    }

    override fun setSoldOut(isSoldOut: Boolean) {
        // A false value leaves the views unchanged, so a sold-out state is never reversed here.
        if (isSoldOut) {
            this.requireView().findViewById<NestedScrollView>(R.id.sl_sold_bid).visibility = View.GONE
            this.requireView().findViewById<TextView>(R.id.tv_no_more_bid).visibility = View.VISIBLE
        }
    }

    override fun hideOtherTimesTips() {
        this.requireView().findViewById<TextView>(R.id.tv_other_tips).visibility = View.GONE
    }

    override fun hideRecommendTimesTips() {
        this!!.requireView().findViewById<TextView>(R.id.tv_recommend_tips).visibility = View.GONE
    }

    /**
     * Any subscriber registered for PeriodExtVO on the default bus receives the chosen period.
     */
    override fun setParentSelectedTips(bean:SmartServiceLendTimeBean.PeriodExtVO) {
        EventBus.getDefault().post(bean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
