/*
 * Pages over a list of fragments supplied by the caller, one page per element in list order. Tab
 * titles are set separately through setTitles and matched to pages by index.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a given list of fragments, with optional tab titles (one per page).
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private String[] titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list reference is kept as given, so the page count and the pages follow whatever
        // that list holds.
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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
        // Returns null when no titles are set or the array is shorter than the page count; for
        // example, 2 titles for 3 pages leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
