/*
 * Shows growth tasks in a vertical list filled by GrowthTaskPresenter. The presenter writes
 * through growthTaskAdapter and shows or hides the whole section through setGrowthVisible. Tasks
 * are fetched on first visibility and again on each later return, so the list refreshes whenever
 * the page is shown.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IGrowthTaskContract
import com.telvovan.zalbelor.model.presenter.GrowthTaskPresenter
import com.telvovan.zalbelor.ui.adapter.GrowthTaskAdapter
import kotlinx.android.synthetic.main.fragment_growth_task.*

class GrowthTaskFragment :
    AppBaseFragment<IGrowthTaskContract.IGrowthTaskPresenter>(),
    IGrowthTaskContract.IGrowthTaskView
{
    // Set in initViews, which must run before any fetch reads growthTaskAdapter.
    private lateinit var mAdapter:GrowthTaskAdapter
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_growth_task
    }
    override fun createPresenter():IGrowthTaskContract.IGrowthTaskPresenter{
        return GrowthTaskPresenter(this)
    }
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mAdapter = GrowthTaskAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_growth_task.layoutManager = layoutManager
        rv_growth_task.adapter = mAdapter
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        presenter.getGrowthTask()
    }
    // Refetches each time the page becomes visible again after the first time, so task progress is
    // refreshed without recreating the fragment.
    override fun onUserVisible() {
        super.onUserVisible()
        presenter.getGrowthTask()
    }
    override val growthTaskAdapter: GrowthTaskAdapter get() {
        return mAdapter
    }
    override fun setGrowthVisible(isVisible: Boolean) {
        // GONE removes ll_growth from layout entirely, so the hidden section takes no space.
        ll_growth.visibility = if(isVisible) View.VISIBLE else View.GONE
    }
}
