/*
 * Supplies fragments to a ViewPager in the order they were added with addFragment, and reads tab
 * titles from a string array by the same position.
 */
package com.telvovan.zalbelor.ui.adapter.CommonAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager adapter for fragments with page titles
 **/
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Initialized at its declaration, so both constructors start with an empty list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for every page position, since it is indexed directly.
        return titles[position];
    }
}
