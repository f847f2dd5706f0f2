/*
 * Shows the paged list of contracts for one holding and opens a tapped contract as a web page.
 * Intent extras feed both the header tags and every list request. Each request goes through the
 * presenter with the current page. The presenter answers through the view callbacks below, which
 * drive the load-more footer and advance the page. Row taps read beans back out of the adapter
 * that the presenter is handed.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IContractListContract
import com.telvovan.zalbelor.model.bean.ContractBean
import com.telvovan.zalbelor.model.presenter.ContractListPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.ContractAdapter
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.ComplianceConfigManager
import `in`.srain.cube.views.ptr.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.loadmore.LoadMoreHandler
import kotlinx.android.synthetic.main.activity_contract_list.*
import kotlin.properties.Delegates

/**
 * 合同协议列表
 */
class ContractListActivity : AppBaseActivity<IContractListContract.IContractListPresenter>(),
        AdapterView.OnItemClickListener, IContractListContract.IContractListView {

    /**
     * Request parameters and header text, all filled from intent extras in initVariables and
     * reused for every later page request.
     */
    private var goodsId = ""
    private var bizOrderId = ""
    private var assetsNo = ""
    private var goodsType = ""
    private var goodsName = ""
    /**
     * Next page to request: it starts at 1 and is reset to 1 on first display. It goes up by one
     * only after a successful load, so a failed load retries the same page.
     */
    private var page: Int = 1
    /**
     * Set in initViews; reading it before then throws, since the notNull delegate has no default
     * value.
     */
    var mAdapter: ContractAdapter by Delegates.notNull()

    override fun createPresenter(): IContractListContract.IContractListPresenter {
        return ContractListPresenter(this)
    }

    override fun initVariables() {
        // Extra keys mix camelCase and snake_case, so each must match exactly the key the caller
        // used.
        goodsId = intent.getStringExtra("goodsId")
        bizOrderId = intent.getStringExtra("biz_order_id")
        goodsType = intent.getStringExtra("goodsType")
        goodsName = intent.getStringExtra("goodsName")
        assetsNo = intent.getStringExtra("assets_no")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_contract_list
    }

    override fun initViews(saveInstanceState: Bundle?) {
        initTitleBar()
        // Reads goodsType and goodsName, so it depends on initVariables having filled them first.
        initBidTags()
        initLoadMore()
        mAdapter = ContractAdapter(mContext, R.layout.item_contract_list)
        lv_contract.adapter = mAdapter
        lv_contract.onItemClickListener = this
    }

    private fun initTitleBar() {
        tv_TitleName.text = "合同协议"
        iv_Left.setOnClickListener { finish() }
    }

    /**
     * 标的标签
     */
    private fun initBidTags() {
        tv_goods_name.text = goodsName
        val cm = ComplianceConfigManager.getInstance(mContext)
        // For example, "PACKAGE" shows the 单次出借 tag, plus the 优选 tag only when the
        // package_tag_show switch is on. TRANSFER shows only the main tag, and any unlisted type
        // hides both tags.
        if ("PACKAGE" == goodsType) {
            tv_bid_type.text = "单次出借"
            tv_bid_type.setTextColor(resources.getColor(R.color.color_package))
            tv_bid_type.setBackgroundResource(R.drawable.bg_package_border)
            tv_bid_type.visibility = View.VISIBLE
            if (cm.isEnabled("package_tag_show")) {
                tv_bid_origin_type.visibility = View.VISIBLE
                tv_bid_origin_type.text = "优选"
                tv_bid_origin_type.setTextColor(resources.getColor(R.color.color_package))
                tv_bid_origin_type.setBackgroundResource(R.drawable.bg_package_border)
            } else {
                tv_bid_origin_type.visibility = View.GONE
            }
        } else if ("XPLAN" == goodsType) {
            tv_bid_type.text = "循环出借"
            tv_bid_type.setTextColor(resources.getColor(R.color.color_xplan))
            tv_bid_type.setBackgroundResource(R.drawable.bg_xplan_border)
            tv_bid_type.visibility = View.VISIBLE
            if (cm.isEnabled("xplan_tag_show")) {
                tv_bid_origin_type.visibility = View.VISIBLE
                tv_bid_origin_type.text = "X智投"
                tv_bid_origin_type.setTextColor(resources.getColor(R.color.color_xplan))
                tv_bid_origin_type.setBackgroundResource(R.drawable.bg_xplan_border)
            } else {
                tv_bid_origin_type.visibility = View.GONE
            }
        } else if ("TRANSFER" == goodsType) {
            tv_bid_type.text = "承接标"
            tv_bid_type.setTextColor(resources.getColor(R.color.color_undertake))
            tv_bid_type.setBackgroundResource(R.drawable.bg_undertake_border)
            tv_bid_type.visibility = View.VISIBLE
            tv_bid_origin_type.visibility = View.GONE
        } else {
            tv_bid_origin_type.visibility = View.GONE
            tv_bid_type.visibility = View.GONE
        }
    }

    /**
     * 上拉加载更多
     */
    private fun initLoadMore() {
        // With auto load on, reaching the list end calls onLoadMore, which requests the current
        // page without resetting it.
        view_LoadMoreContainer.useDefaultFooter(true)
        view_LoadMoreContainer.setAutoLoadMore(true)
        view_LoadMoreContainer.setLoadMoreHandler(object : LoadMoreHandler {
            override fun onLoadMore(frame: LoadMoreContainer?) {
                requestContractList()
            }
        })
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")
        page = 1
        requestContractList()
    }

    /**
     * 请求合同列表接口
     */
    private fun requestContractList() {
        presenter.getContractList(goodsId, bizOrderId, assetsNo, page)
    }

    override fun getAdapter(): ContractAdapter {
        return mAdapter
    }

    override fun setupLoadMoreFinish(emptyResult: Boolean, hasMore: Boolean) {
        // Passes the presenter's flags unchanged to the footer, in the container's own argument
        // order.
        view_LoadMoreContainer.loadMoreFinish(emptyResult, hasMore)
    }

    override fun onLoadMoreFailed() {
        // Shows the footer's error state with code 0 and no message; page is left as it was.
        view_LoadMoreContainer.loadMoreError(0, null)
    }

    override fun onLoadMoreSuccess() {
        // For example, after page 1 loads, page becomes 2, so the next scroll to the end asks for
        // page 2.
        ++page
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The clicked position indexes the adapter's data list directly. The URL comes from this
        // screen's goodsId and the row's orderNo.
        val bean = mAdapter.getDatas()[position] as ContractBean
        ActivityNavigator.openWebPage(this@ContractListActivity, AgreementUrls.getContractUrl(this, goodsId, bean.orderNo))
    }

    companion object
}
