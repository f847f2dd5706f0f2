/*
 * Fetches the growth task list and shows or hides the growth section depending on whether any
 * tasks came back. The view is updated inside safeView.safeExecute.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.IGrowthTaskContract
import com.telvovan.zalbelor.model.bean.GrowthTaskBean

/**
 * 成长任务
 */

class GrowthTaskPresenter(view: IGrowthTaskContract.IGrowthTaskView) : BasePresenter<IGrowthTaskContract.IGrowthTaskView>(), IGrowthTaskContract.IGrowthTaskPresenter {



    override fun getGrowthTask() {
        mServerApi.growthTask.subscribe(object : BaseObjectObserver<ArrayList<GrowthTaskBean>>(view) {
            override fun onSuccess(tasks: ArrayList<GrowthTaskBean>?) {
                super.onSuccess(tasks)
                safeView.safeExecute(ViewRunnable<IGrowthTaskContract.IGrowthTaskView> {
                    // A null list and an empty list are treated the same: the section is hidden
                    // and the adapter is not touched.
                    if (tasks != null && tasks.isNotEmpty()) {
                        view.setGrowthVisible(true)
                        view.growthTaskAdapter.setTasks(tasks)
                    } else {
                        view.setGrowthVisible(false)
                    }
                })

            }

            override fun onWrong(r: Int, desc: String?) {
                // The base handler receives an empty string in place of the server's description.
                super.onWrong(r, "")
            }
        })
    }

    init {
        attachView(view)
    }
}
