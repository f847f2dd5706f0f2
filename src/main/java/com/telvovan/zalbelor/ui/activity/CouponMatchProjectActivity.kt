/*
 * Lists the on-sale services a given coupon can be used with and opens the lend screen for a
 * tapped service. Paging uses pull-to-refresh and auto load-more, and both call the presenter with
 * the coupon id and the current page. Refresh first resets the page to 1. The presenter's
 * callbacks switch the StatusLayout between empty and content, update the footer and advance the
 * page on success. Each callback closes the refresh header.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ICouponMatchProjectContract
import com.telvovan.zalbelor.model.bean.CouponMatchProjectBean
import com.telvovan.zalbelor.model.presenter.CouponMatchProjectPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.CouponMatchProjectAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.loadmore.LoadMoreHandler
import kotlinx.android.synthetic.main.activity_coupon_match_project.*

/**
 * 智投工具-优惠券选择项目
 */
class CouponMatchProjectActivity : AppBaseActivity<ICouponMatchProjectContract.ICouponMatchProjectPresenter>(), ICouponMatchProjectContract.ICouponMatchProjectView {

    lateinit var mStatus: StatusLayout
    lateinit var mAdapter: CouponMatchProjectAdapter
    private var inputGifsId = ""
    // Next page to fetch: only refresh resets it to 1, and only a successful load increments it.
    private var page: Int = 1

    override fun createPresenter(): ICouponMatchProjectContract.ICouponMatchProjectPresenter {
        return CouponMatchProjectPresenter(this)
    }

    override fun initVariables() {
        inputGifsId = intent.getStringExtra("input_gifs_id")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_coupon_match_project
    }

    override fun initViews(saveInstanceState: Bundle?) {
        iv_Left.setOnClickListener { finish() }
        tv_TitleName.text = "智投工具服务"
        initList()
        initPullToRefresh()
        initLoadMore()
    }

    private fun initList() {
        mAdapter = CouponMatchProjectAdapter(this, R.layout.item_list_project_upper)
        lv_projectlist.adapter = mAdapter
        // Wraps the list so the empty image and text can replace it when the presenter reports no
        // results.
        mStatus = StatusLayout.wrap(lv_projectlist)
        mStatus.setEmptyImage(R.drawable.icon_common_empty)
        mStatus.setEmptyText("暂无符合条件的在售服务")
        mStatus.setEmptySubText("")
        lv_projectlist.setOnItemClickListener { parent, view, position, id ->
            val bean = mAdapter.getItem(position) as CouponMatchProjectBean
            // Hands the tapped bean's rate, duration with its unit, goods type, minimum coupon
            // amount and goods number to the lend screen.
            ActivityNavigator.openSmartServiceLend(this@CouponMatchProjectActivity, bean.totalRate.toDouble(), bean.duration,
                    bean.durationTimeUnit, bean.goodsType, bean.couponMinAmount, bean.goodsNo)
        }
    }

    /**
     * 下拉刷新
     */
    private fun initPullToRefresh() {
        fl_PullToRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                page = 1
                requestProjectList()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Refresh may start only when the list cannot scroll further up, so pulling
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_projectlist, header)
            }
        })
    }

    /**
     * 上拉加载更多
     */
    private fun initLoadMore() {
        view_LoadMoreContainer.useDefaultFooter(true)
        view_LoadMoreContainer.setAutoLoadMore(true)
        view_LoadMoreContainer.setLoadMoreHandler(object : LoadMoreHandler {
            override fun onLoadMore(frame: LoadMoreContainer?) {
                requestProjectList()
            }
        })
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")
        // Unlike pull-to-refresh, this does not reset page and relies on its initial value of 1.
        requestProjectList()
    }

    /**
     * 请求项目列表
     */
    private fun requestProjectList() {
        presenter.getProjectList(inputGifsId, page)
    }

    override fun getAdapter(): CouponMatchProjectAdapter {
        return mAdapter
    }

    override fun setupLoadMoreFailure() {
        view_LoadMoreContainer.loadMoreError(0, null)
        // Every callback closes the refresh header, since the request may have come from either
        // refresh or load-more.
        fl_PullToRefresh.refreshComplete()
    }

    // This method takes (hasMore, isEmpty), while the footer takes (isEmpty, hasMore), so the
    // arguments are swapped when passed on.
    override fun setupLoadMoreFinish(hasMore: Boolean, isEmpty: Boolean) {
        if (isEmpty) {
            mStatus.showEmpty()
        } else {
            mStatus.showContent()
        }
        view_LoadMoreContainer.loadMoreFinish(isEmpty, hasMore)
        fl_PullToRefresh.refreshComplete()
    }

    override fun setupLoadMoewSuccess() {
        // For example, refresh sets page to 1 and that load succeeds, so page becomes 2 and the
        // next load-more fetches page 2.
        ++page
        fl_PullToRefresh.refreshComplete()
    }

    companion object
}
