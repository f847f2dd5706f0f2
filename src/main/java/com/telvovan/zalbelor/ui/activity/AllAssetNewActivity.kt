/*
 * Hosts a two-page swipe view, with an asset fragment and an earnings fragment under a tab strip,
 * and opens on the page named by the "position" intent extra. initVariables reads that index and
 * clamps it. initViews then builds the pager adapter, binds the tab strip to the pager and selects
 * the page. When the screen first becomes visible and status bar tinting is on, tinting is
 * switched off and the root layout is padded down by the status bar height instead.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.fragment.MyAssetNewFragment
import com.telvovan.zalbelor.ui.fragment.MyEarnNewFragment
import com.telvovan.zalbelor.utils.SystemBarTintManager
import kotlinx.android.synthetic.main.activity_all_asset.*
import java.util.Objects
import kotlin.jvm.JvmField

/**
 * 我的资产新版页面
 */
@RouteNode(path = "/mine/assetsAndEarning",desc ="我的资产页面")
class AllAssetNewActivity : AppBaseActivity<Any>() {
    companion object {
        /** 我的收入页面对应的 tab index */
        @JvmField
        val EARNING_TAB_INDEX = 1
    }

    override fun createPresenter(): Any? {
        return createDefaultPresenter()
    }

    protected fun createDefaultPresenter(): Objects? {
        // Always returns null, so this screen runs without a presenter.
        return null
    }

    @JvmField
    @Autowired
    var selectedTab = 0//选中的Tab
    override fun initVariables() {
        selectedTab = intent.getIntExtra("position",0)
        // Any value outside 0..1 falls back to 0, so setCurrentItem in initViews gets one of the
        // two pages; for example, position 5 opens the asset page.
        if (selectedTab < 0 || 1 < selectedTab) selectedTab = 0
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_all_asset
    }

    override fun initViews(saveInstanceState: Bundle?) {
        val mAdapter = AssetPagerAdapter(viewFragmentManager)
        // A limit of 1 keeps the neighbouring page's fragment alive, so with only two pages both
        // fragments stay created while swiping.
        vp_FragmentContainer.offscreenPageLimit = 1
        vp_FragmentContainer.adapter = mAdapter
        tl_FragmentsGuide.setIndicatorRes(R.drawable.ic_indicator_blue)
        tl_FragmentsGuide.setIndicatorTopOffset(2)
        tl_FragmentsGuide.setupWithViewPager(vp_FragmentContainer)
        // Runs after the adapter is set, because the pager needs its pages before it can select
        // index selectedTab.
        vp_FragmentContainer.setCurrentItem(selectedTab)//设置跳转的Tab

        iv_Left.setOnClickListener {
            finish()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        applyStatusBarPadding(ll_RootView)
    }

    private fun applyStatusBarPadding(view: View) {
        val mTintManager = systemBarTintManager
        // Only when tinting is on: it is turned off and replaced by top padding equal to the
        // status bar height, so the root content starts below the status bar.
        if (mTintManager.isStatusBarTintEnabled()) {
            mTintManager.setStatusBarTintEnabled(false)
            view.setPadding(0, SystemBarTintManager.SystemBarConfig.getStatusBarHeight(resources), 0, 0)
        }
    }

    /**
     * Creates both fragments eagerly in its constructor, so getCount, getItem and getPageTitle all
     * read fixed, parallel data.
     */
    inner class AssetPagerAdapter : FragmentPagerAdapter {
        private val fragmentManager: FragmentManager
        private val mFragmentArrayList = ArrayList<Fragment>()
        /**
         * Indexed by the same position as mFragmentArrayList, so each added fragment needs a title
         * here or getPageTitle throws ArrayIndexOutOfBoundsException.
         */
        private var titles = arrayOf("我的资产", "我的收入")

        constructor(fm: FragmentManager) : super(fm){
            fragmentManager = fm
            addFragments()
        }

        override fun getCount(): Int {
            return mFragmentArrayList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // Returns the pre-built instance for the position instead of creating a new fragment
            // on each call.
            return mFragmentArrayList[position]
        }

        private fun addFragments() {
            mFragmentArrayList.add(MyAssetNewFragment())
            mFragmentArrayList.add(MyEarnNewFragment())

        }
    }
}
