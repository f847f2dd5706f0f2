/*
 * Supplies the two tabs under the community page, each a DiscoveryCommunityPostFragment told
 * through its arguments which post list to show. Both fragments are created once in the
 * constructor and returned by position, so tab order and title order must stay matched.
 */
package com.telvovan.zalbelor.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.telvovan.zalbelor.ui.fragment.DiscoveryCommunityPostFragment

/**
 * Description: <CommunityPagerAdapter> 社区页面之下的ViewPager的Adapter<br>
 */
class CommunityPagerAdapter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    /**
     * The index of each title must match the fragment order in addFragments: 0 is the hottest
     * posts and 1 the latest.
     */
    private var titles = arrayOf("最热", "最新")
    private val fragments: ArrayList<DiscoveryCommunityPostFragment>

    init {
        fragments = ArrayList()

        addFragments()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * post_type 0 pairs with the hottest tab, post_type 1 with the latest tab.
     */
    private fun addFragments() {
        val hotFragment = DiscoveryCommunityPostFragment()
        val data1 = Bundle()
        data1.putInt("post_type", 0)
        hotFragment.arguments = data1
        fragments.add(hotFragment)

        val latestFragment = DiscoveryCommunityPostFragment()
        val data2 = Bundle()
        data2.putInt("post_type", 1)
        latestFragment.arguments = data2
        fragments.add(latestFragment)
    }
}
