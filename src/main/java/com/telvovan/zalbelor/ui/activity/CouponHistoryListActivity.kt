/*
 * Hosts the coupon history tabs: a pager filled by CouponHistoryPagerAdapter and bound to a tab
 * indicator with a blue image. The screen has no presenter.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.adapter.CouponHistoryPagerAdapter
import kotlinx.android.synthetic.main.activity_coupons_history.*

class CouponHistoryListActivity : AppBaseActivity<Any>() {
    override fun initVariables() {
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_coupons_history
    }

    override fun createPresenter(): Any? {
        return null
    }

    override fun initViews(saveInstanceState: Bundle?) {
        iv_Left.setOnClickListener {
            finish()
        }

        vp_container.adapter = CouponHistoryPagerAdapter(supportFragmentManager)
        // Keeps two pages on each side of the visible one alive, so switching between nearby tabs
        // does not recreate them.
        vp_container.offscreenPageLimit = 2
        tab_indicator.setupWithViewPager(vp_container)
        tab_indicator.setIndicatorRes(R.drawable.ic_indicator_blue)
        tab_indicator.setIndicatorTopOffset(2)
    }

}
