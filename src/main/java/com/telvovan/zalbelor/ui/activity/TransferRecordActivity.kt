/*
 * Lists the transfer records for one order. The goods, business order and assets numbers come from
 * the intent, and the list is requested when the base class reports the screen first visible. The
 * list uses an adapter wrapped in a StatusLayout for its empty state, and getTransferRecordAdapter
 * exposes that adapter through the view contract. The refresh handler's checkCanDoRefresh returns
 * false, so a pull gesture does not start a refresh. Each request sends only the three numbers and
 * a loading dialog is shown first.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ITransferRecordContract
import com.telvovan.zalbelor.model.presenter.TransferRecordPresenter
import com.telvovan.zalbelor.ui.adapter.TransferRecordAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 转让记录
 */
class TransferRecordActivity : AppBaseActivity<Any>(), ITransferRecordContract.ITransferRecordView {

    /**
     * Intent extra keys that callers use to identify the order whose transfer records are listed.
     */
    companion object {
        const val GOODS_NO = "goods_no"
        const val BIZ_ORDER_NO = "biz_order_no"
        const val ASSETS_NO = "assets_no"
    }

    /**
     * Read once in initVariables and passed on every list request.
     */
    private var goodsNo: String = ""
    private var bizOrderNo: String = ""
    private var assetsNo: String = ""

    /**
     * Starts at 0 and is set to 1 only in onRefreshBegin; the list request does not send it.
     */
    private var pageNo = 0
    /**
     * Assigned in initListView during initViews; reading it earlier, including through
     * getTransferRecordAdapter, throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: TransferRecordAdapter
    lateinit var mStatus: StatusLayout

    override fun createPresenter(): Any {
        return createTransferRecordPresenter()
    }

    override fun initVariables() {
        goodsNo = intent.getStringExtra(GOODS_NO)
        bizOrderNo = intent.getStringExtra(BIZ_ORDER_NO)
        assetsNo = intent.getStringExtra(ASSETS_NO)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_transfer_record
    }

    /**
     * Builds the presenter with this activity as its view, so it can reach the adapter through
     * getTransferRecordAdapter.
     */
    protected fun createTransferRecordPresenter(): ITransferRecordContract.ITransferRecordPresenter {
        return TransferRecordPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        (findViewById(R.id.tv_TitleName) as TextView).text = "转让记录"

        findViewById<View>(R.id.iv_Left).setOnClickListener(View.OnClickListener {
            finish()
        })

        // The list is set up before the refresh handler, so mAdapter and mStatus exist before any
        // request can run.
        initListView()
        initPullToRefresh()
    }

    private fun initListView() {
        mAdapter = TransferRecordAdapter(mContext, R.layout.item_tranfser_record)
        (findViewById(R.id.lv_list) as ListView).adapter = mAdapter

        // Wraps the list after its adapter is set, so an empty result shows the transfer-empty
        // icon, the "暂无相关数据" message and an empty description line.
        mStatus = StatusLayout.wrap(findViewById(R.id.lv_list) as ListView)
        mStatus.setEmptyImage(R.drawable.icon_transfer_empty)
        mStatus.setEmptyMessage("暂无相关数据")
        mStatus.setEmptyDescription("")
    }

    private fun initPullToRefresh() {
        (findViewById(R.id.fl_PullToRefresh) as PtrClassicFrameLayout).setPtrHandler(object : PtrHandler {

            // Returning false tells the frame that the content can never be pulled to refresh.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return false
            }

            // When a refresh begins, the page number is reset to 1 and the same three-number
            // request is sent again.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                pageNo = 1
                requestTransferRecordList()
            }
        })
    }

    /**
     * The first load waits for the base class's first-visible callback instead of running in
     * initViews.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestTransferRecordList()
    }


    private fun requestTransferRecordList() {
        // The dialog is shown first, and the numbers are then passed in the order bizOrderNo,
        // goodsNo, assetsNo, which is not the order the fields are declared.
        showLoadingDialog("")
        (presenter as ITransferRecordContract.ITransferRecordPresenter)
                .getTransferRecordList(bizOrderNo, goodsNo, assetsNo)
    }

    /**
     * Returns the adapter built in initListView so the presenter side of the contract can reach
     * the list's data.
     */
    override fun getTransferRecordAdapter(): TransferRecordAdapter {
        return mAdapter
    }

}
