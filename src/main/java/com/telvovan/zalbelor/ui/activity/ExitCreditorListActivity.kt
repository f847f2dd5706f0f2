/*
 * Shows a paged list of exited creditor records for the goods id passed in the launching intent,
 * with pull-to-refresh and automatic load-more. Every load goes through requestExitCreditorList,
 * which shows a loading dialog and asks the presenter for the current page. The presenter answers
 * through setupLoadMoreFinish, setupLoadMoreSuccess or setupLoadMoreFailed. The page field is
 * shared state: first display and refresh reset it to 1, load-more reuses it as is, and only a
 * successful load advances it. The adapter is exposed through the view contract.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IExitCreditorListContract
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean
import com.telvovan.zalbelor.model.presenter.ExitCreditorListPresenter
import com.telvovan.zalbelor.ui.adapter.ExitCreditorAdapter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.StatusLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.loadmore.LoadMoreHandler
import kotlinx.android.synthetic.main.activity_exit_creditor.*

class ExitCreditorListActivity : AppBaseActivity<IExitCreditorListContract.IExitCreditorListPresenter>(),
        IExitCreditorListContract.IExitCreditorListView, AdapterView.OnItemClickListener {
    companion object {
        @JvmField
        var XPLAN_GOODS_ID = "xplan_goods_id"
    }

    lateinit var mAdapter: ExitCreditorAdapter
    // Next page to request, counted from 1; only setupLoadMoreSuccess increments it.
    private var page: Int = 1
    lateinit var mStatus: StatusLayout
    lateinit var mGoodsId: String

    fun setPage(page: Int) {
        this.page = page
    }

    override fun initVariables() {
        // Runs before any request; every call to the presenter reads mGoodsId, which is lateinit.
        mGoodsId = intent.getStringExtra(XPLAN_GOODS_ID)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_exit_creditor
    }

    override fun createPresenter(): IExitCreditorListContract.IExitCreditorListPresenter {
        return ExitCreditorListPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.text = "已退出债权"
        iv_Left.setOnClickListener { finish() }
        iv_Right.setImageResource(R.drawable.icon_question_black)
        iv_Right.setOnClickListener { showExitInfoDialog() }

        initListView()
        initRefresh()
        initLoadMore()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Forced back to 1 so the first display always starts from the first page, whatever page
        // the field held before.
        page = 1
        requestExitCreditorList()
    }

    private fun initListView() {
        mAdapter = ExitCreditorAdapter(mContext)
        lv_ProjectsList.adapter = mAdapter
        // The list is wrapped in a StatusLayout so setupLoadMoreFinish can swap it for the
        // empty-state image and text.
        mStatus = StatusLayout.wrap(lv_ProjectsList)
        mStatus.setEmptyImage(R.drawable.icon_transfer_empty)
        mStatus.setEmptyText("暂无相关数据")
        mStatus.setEmptySubText("")
        lv_ProjectsList.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var item: XplanInvestedTransferedBean = mAdapter.datas[position] as XplanInvestedTransferedBean
        item.assetId
    }

    private fun initRefresh() {
        fl_PullToRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // A pull may start only when lv_ProjectsList itself can no longer scroll up,
                // checked against the list rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_ProjectsList, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Refresh restarts from page 1 before requesting.
                setPage(1)
                requestExitCreditorList()
            }
        })
    }

    private fun initLoadMore() {
        view_LoadMoreContainer.useDefaultFooter(true)
        // The footer triggers onLoadMore near the bottom; the request uses the current page
        // unchanged, because the page was already advanced after the previous success.
        view_LoadMoreContainer.setAutoLoadMore(true)
        view_LoadMoreContainer.setLoadMoreHandler(object : LoadMoreHandler {
            override fun onLoadMore(loadMoreContainer: LoadMoreContainer) {
                requestExitCreditorList()
            }
        })
    }

    /**
     * 提示框
     */
    private fun showExitInfoDialog() {
        CustomDialog().apply {
            setMessage("已退出债权是该智投工具退出的全部债权，对应金额为退出时的债权金额")
            setMessageGravity(Gravity.LEFT)
            setLeftButtonText("我知道了")
            setLeftButtonListener(View.OnClickListener { dismiss() })
        }.show(supportFragmentManager, "customDialog")
    }

    private fun requestExitCreditorList() {
        // The loading dialog is shown first, then the goods id and current page go to the
        // presenter.
        showLoadingDialog("")
        presenter.getExitCreditorList(mGoodsId, page)
    }

    override fun setupLoadMoreFinish(emptyList: Boolean, hasMore: Boolean) {
        // An empty result shows the empty-state view instead of the list; both flags go on to the
        // load-more container, so its footer knows whether more pages remain.
        if (emptyList) {
            mStatus.showEmpty()
        } else {
            mStatus.showContent()
        }
        view_LoadMoreContainer.loadMoreFinish(emptyList, hasMore)
        // The refresh header is closed in every outcome (finish, failure, success), so a pull
        // never stays stuck open.
        fl_PullToRefresh.refreshComplete()
    }

    override fun setupLoadMoreFailed() {
        // Page is left unchanged on failure, so the next load-more asks for the same page again.
        view_LoadMoreContainer.loadMoreError(0, null)
        fl_PullToRefresh.refreshComplete()
    }

    override fun setupLoadMoreSuccess() {
        // Example: once page 1 loads, page becomes 2 and the next onLoadMore requests page 2.
        page++
        fl_PullToRefresh.refreshComplete()
    }

    override val adapter: ExitCreditorAdapter
        get() = mAdapter
}
