/*
 * Lets the user pick a continuation term from a list and sends the choice back to the config
 * presenter. initViews fills a vertical RecyclerView from the presenter's list, shows the start
 * time of the first entry and remembers the entry selected on entry. Row clicks move the single
 * selection. Close resubmits the remembered entry and confirm submits the current one, both as a
 * Bundle passed to showXplanContinueOpenFormTime.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IXplanContinueConfigContract
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean
import com.telvovan.zalbelor.ui.activity.XplanContinueConfigActivity
import com.telvovan.zalbelor.ui.adapter.XplanContinueTimeAdapter

import java.util.HashMap

class XplanContinueTimeFragment : AppBaseFragment<Any>(), XplanContinueTimeAdapter.IItemClickListener {
    lateinit var adapter: XplanContinueTimeAdapter
    /**
     * Set by updateDefaultSelectBean during initViews; close uses it to restore the term that was
     * selected when the panel opened.
     */
    lateinit var defaultSelectBean: XplanContinueTimeBean

    private var viewCache: HashMap<Int, View?>? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_xplan_continue_time
    }

    override fun createPresenter(): Any? {
        return null
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        adapter = XplanContinueTimeAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        getCachedView(R.id.rc_continue_limit_time).let {
            (it as RecyclerView).layoutManager = layoutManager
        }
        getCachedView(R.id.rc_continue_limit_time).let {
            (it as RecyclerView).adapter = adapter
        }
        adapter.itemClickListener = this

        val dataList = getPresenter().getXplanContinueTimeList()
        adapter.replaceItems(dataList)

        // The start text is read from the first entry of the list only.
        getCachedView(R.id.tv_continue_serve_start).let {
            (it as TextView).text = "${dataList[0].interestedStartTimeStr} 服务开始"
        }

        updateDefaultSelectBean(dataList)
        val listener = createClickListener()
        getCachedView(R.id.iv_continue_limit_time_close).let {
            (it as ImageView).setOnClickListener(listener)
        }
        getCachedView(R.id.tv_continue_confirm_limit_time).let {
            (it as TextView).setOnClickListener(listener)
        }
    }

    fun createClickListener() = View.OnClickListener {
        when (it.id) {
            R.id.iv_continue_limit_time_close -> {
                submitSelectedTime(true)
            }

            R.id.tv_continue_confirm_limit_time -> {
                submitSelectedTime(false)
            }
        }
    }

    /**
     * Keeps one selected item: all flags are cleared, then the clicked one is set, and the whole
     * list is redrawn because both the old and the new selected rows change.
     */
    override fun onItemClick(position: Int) {
        val sBean = adapter.items[position]
        for (item in adapter.items) {
            item.apply {
                isSelected = false
            }
        }
        sBean.apply {
            isSelected = true
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateDefaultSelectBean(dataList: List<XplanContinueTimeBean>) {
        // The return inside the inline forEach leaves the whole method, so the first selected item
        // wins and later ones are ignored.
        dataList.forEach {
            if (it.isSelected) {
                defaultSelectBean = it
                return
            }
        }
    }

    // Closing keeps the initially selected term; confirming takes the current selection
    private fun submitSelectedTime(isCloseClick: Boolean) {
        // If nothing is selected on confirm, a fresh XplanContinueTimeBean is sent instead.
        val selectBean = if (isCloseClick) {
            defaultSelectBean
        } else adapter.items.firstOrNull { it.isSelected } ?: XplanContinueTimeBean()

        val bundle = Bundle()
        // These keys match those read by XplanContinueOpenFragment.initVariables; amount, activity
        // name and hint are not put in this Bundle.
        bundle.putString("input_time", selectBean.month)
        bundle.putString("input_profits", selectBean.cntinuedRateStr)
        bundle.putString("input_active_profits", selectBean.activeRateStr)
        getPresenter().showXplanContinueOpenFormTime(bundle)
    }

    fun getPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter =
            (mContext as XplanContinueConfigActivity).getConfigPresenter()

    /**
     * Same lookup cache as in XplanContinueOpenFragment: on a miss the current view is searched,
     * only non-null results are stored, and onDestroyView clears the map.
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
