/*
 * Shows a paged list of records of auto-tendering being switched on and off, with pull-to-refresh
 * and automatic load-more. A ListView inside a StatusLayout shows the rows. Refresh, load-more and
 * first visibility all go through requestRecords, which asks the presenter for page pageIndex. The
 * presenter then calls back one of setupLoadMoreSuccess, setupLoadMoreFinish or setupLoadMoreError
 * to update the footer, empty state and refresh header.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IAutoTenderRecordContract
import com.telvovan.zalbelor.model.presenter.AutoTenderRecordPresenter
import com.telvovan.zalbelor.ui.adapter.AutoTenderRecordAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_auto_tender_record.*

class AutoTenderRecordActivity: AppBaseActivity<IAutoTenderRecordContract.IAutoTenderRecordPresenter>(), IAutoTenderRecordContract.IAutoTenderRecordView {

    // Page to request next. It resets to 1 on first show and on pull-down, and only
    // setupLoadMoreSuccess increments it, so a failed page is asked for again with the same
    // number.
    var pageIndex = 1 //页码
    lateinit var mAdapter: AutoTenderRecordAdapter //适配器
    lateinit var mStatusLayout: StatusLayout //状态布局，封装有ListView

    override fun initVariables() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_auto_tender_record
    }

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.text = "投标开启和关闭记录"
        initListView()
        initPullToRefresh()
        initLoadMore()
        iv_Left.setOnClickListener { finish() }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        pageIndex = 1
        requestRecords()
    }

    /**
     * 初始化列表
     */
    private fun initListView() {
        mAdapter = AutoTenderRecordAdapter(this, R.layout.item_auto_tender_record)
        lv_record.adapter = mAdapter
        // Wrapping lv_record lets setupLoadMoreFinish switch between the empty image and the list.
        mStatusLayout = StatusLayout.wrap(lv_record)
        mStatusLayout.setEmptyImage(R.drawable.img_empty_list_no_msg)
        mStatusLayout.setEmptyText("暂无相关数据")
        mStatusLayout.setEmptyButtonText("")
    }

    /**
     * 设置下拉刷新
     */
    private fun initPullToRefresh() {
        ptr_pull_to_refresh.setPtrHandler(object :PtrHandler{
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                pageIndex = 1
                requestRecords()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Checks lv_record rather than the passed content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_record, header)
            }

        })
    }

    /**
     * 初始化加载更多
     */
    private fun initLoadMore() {
        ptr_load_more.useDefaultFooter(true)
        ptr_load_more.setAutoLoadMore(true)
        // Does not reset pageIndex, so this fetches the page after the last one that succeeded.
        ptr_load_more.setLoadMoreHandler { container ->
            requestRecords()
        }
    }

    /**
     * 请求列表数据
     */
    private fun requestRecords() {
        presenter.getAutoTenderRecord(pageIndex)
    }

    override fun setupLoadMoreSuccess() {
        pageIndex++
        ptr_pull_to_refresh.refreshComplete()
    }

    override fun setupLoadMoreFinish(emptyList: Boolean, hasMore: Boolean) {
        // emptyList picks the empty view over the content, and both flags also set the load-more
        // footer's final state.
        if (emptyList) {
            mStatusLayout.showEmpty()
        } else {
            mStatusLayout.showContent()
        }
        ptr_load_more.loadMoreFinish(emptyList, hasMore)
        // Every callback closes the refresh header, because either trigger may have started the
        // request.
        ptr_pull_to_refresh.refreshComplete()
    }

    override fun setupLoadMoreError() {
        // Reports the error with code 0 and no message.
        ptr_load_more.loadMoreError(0, null)
        ptr_pull_to_refresh.refreshComplete()
    }

    override fun getAdapter(): AutoTenderRecordAdapter {
        return mAdapter
    }

    override fun createPresenter(): IAutoTenderRecordContract.IAutoTenderRecordPresenter? {
        return AutoTenderRecordPresenter(this)
    }

}
