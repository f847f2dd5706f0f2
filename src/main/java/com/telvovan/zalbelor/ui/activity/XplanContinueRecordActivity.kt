/*
 * Pages through the on/off records for renewal purchases of one goods item, identified by a
 * goodsId from the intent, into a ListView. The first request is sent in onFirstVisible. Later
 * requests come from the load-more container when the list scrolls to its end. Both call the
 * presenter with the current pageIndex. The presenter reports back through setupLoadMoreFinish,
 * onLoadMoreFailed and loadMoewSuccess. pageIndex advances only on success, so a failed page is
 * requested again on the next load.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IXplanContinueRecordContract
import com.telvovan.zalbelor.model.presenter.XplanContinueRecordPresenter
import com.telvovan.zalbelor.ui.adapter.XplanContinueRecordAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout

import `in`.srain.cube.views.ptr.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.loadmore.LoadMoreHandler
import `in`.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer

class XplanContinueRecordActivity : AppBaseActivity<IXplanContinueRecordContract.IXplanContinueRecordPresenter>(),
        IXplanContinueRecordContract.IXplanContinueRecordView {

    lateinit var mStatusLayout: StatusLayout
    lateinit var mAdapter: XplanContinueRecordAdapter

    /**
     * Starts empty and is replaced in initVariables before any request is made.
     */
    private var goodsId :String = ""
    /**
     * Page numbers start at 1; only loadMoewSuccess increments this.
     */
    private var pageIndex = 1

    override fun createPresenter(): IXplanContinueRecordContract.IXplanContinueRecordPresenter {
        return XplanContinueRecordPresenter(this)
    }

    override fun initVariables() {
        // Assigning the platform-typed result to a non-null String throws if the extra is absent.
        goodsId = intent.getStringExtra(INPUT_GOODSID)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_xplan_continue_record
    }

    override fun initViews(saveInstanceState: Bundle?) {
        setupTitleBar()
        setupLoadMore()

        mAdapter = XplanContinueRecordAdapter(mContext, R.layout.item_xplan_continue_record)
        (findViewById(R.id.lv_record) as ListView).adapter = mAdapter

        // Wrapping the list lets the screen swap between the records and an empty-state view.
        mStatusLayout = StatusLayout.wrap(findViewById(R.id.lv_record) as ListView)
        mStatusLayout.setEmptyImage(R.drawable.img_empty_list_no_msg)
        mStatusLayout.setEmptyText("暂无相关数据")
        // An empty description leaves only the image and text in the empty state.
        mStatusLayout.setEmptyDesc("")
    }

    private fun setupTitleBar() {
        val title = findViewById(R.id.tv_TitleName) as TextView
        title.text = "续购开启和关闭记录"

        val iv = findViewById(R.id.iv_Left) as ImageView
        iv.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                finish()
            }
        })
    }

    private fun setupLoadMore() {
        (findViewById(R.id.view_LoadMoreContainer) as LoadMoreListViewContainer).useDefaultFooter(true)
        (findViewById(R.id.view_LoadMoreContainer) as LoadMoreListViewContainer).setAutoLoadMore(true)
        (findViewById(R.id.view_LoadMoreContainer) as LoadMoreListViewContainer).setLoadMoreHandler(
                object : LoadMoreHandler {
                    override fun onLoadMore(container: LoadMoreContainer?) {
                        // Auto-triggered near the list end; reuses the same request path as the
                        // first load.
                        loadRecordPage()
                    }
                }
        )
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading dialog is shown only for the first page, not for load-more requests.
        showLoadingDialog("")
        loadRecordPage()
    }

    private fun loadRecordPage() {
        presenter.getXplanContinueRecord(goodsId, pageIndex)
    }

    /**
     * Chooses the empty or content view first, then passes both flags to the container so its
     * footer matches.
     */
    override fun setupLoadMoreFinish(isEmpty: Boolean, hasMore: Boolean) {
        if (isEmpty) {
            mStatusLayout.showEmpty()
        } else {
            mStatusLayout.showContent()
        }
        (findViewById(R.id.view_LoadMoreContainer) as LoadMoreListViewContainer).loadMoreFinish(isEmpty, hasMore)
    }

    /**
     * Puts the container's footer into its error state, passing code 0 and no message.
     */
    override fun onLoadMoreFailed() {
        (findViewById(R.id.view_LoadMoreContainer) as LoadMoreListViewContainer).loadMoreError(0, null)
    }

    override fun loadMoewSuccess() {
        // Advancing here, not when the request is sent, keeps a failed page from being skipped.
        pageIndex++
    }

    /**
     * Gives the presenter access to the list data through the view contract.
     */
    override fun getAdapter(): XplanContinueRecordAdapter {
        return mAdapter
    }

    companion object {
        const val INPUT_GOODSID = "input_goods_id"
    }

}
