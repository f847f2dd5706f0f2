/*
 * Supplies the coupon history pager with two CouponHistoryListFragment pages, one for used and one
 * for expired coupons, told apart by the fragment_type argument. The fragments are built once in
 * the constructor and returned by position.
 */
package com.telvovan.zalbelor.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.telvovan.zalbelor.ui.fragment.CouponHistoryListFragment

/**
 * Description: <CouponHistoryPagerAdapter> 卡券历史ViewPager的Adapter<br>
 */
class CouponHistoryPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private var fragments: ArrayList<Fragment>
    /**
     * Titles are indexed like the fragments: position 0 is used coupons with fragment_type 0,
     * position 1 is expired coupons with fragment_type 1.
     */
    private var titles = arrayOf("已使用", "已失效")

    init {
        fragments = ArrayList()
        val bundle1 = Bundle()
        bundle1.putInt("fragment_type", 0)
        val usedFragment = CouponHistoryListFragment()
        usedFragment.arguments = bundle1
        fragments.add(usedFragment)
        val bundle2 = Bundle()
        bundle2.putInt("fragment_type", 1)
        val expiredFragment = CouponHistoryListFragment()
        expiredFragment.arguments = bundle2
        fragments.add(expiredFragment)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
