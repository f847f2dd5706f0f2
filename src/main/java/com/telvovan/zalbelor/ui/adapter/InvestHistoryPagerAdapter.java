/*
 * Supplies three tabbed pages, each a new InvestHistoryListFrag. Each page is told which list to
 * show by an int stored under "input_fragment_type" in its arguments. The title for each page
 * comes from the titles array by the same position, so the order of titles and fragments must
 * match.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.InvestHistoryListFrag;

import java.util.ArrayList;

/**
 * 出借记录Adapter
 */
public class InvestHistoryPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are read by page position, so the array must have the same count and order as the
     * fragments built in createFragments.
     */
    private String[] titles = {"智投-单次出借", "智投-循环出借", "散标"};

    private ArrayList<InvestHistoryListFrag> fragments;
    private FragmentManager fragmentManager;

    public InvestHistoryPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragmentManager = fm;
        createFragments();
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
        return titles[position];
    }

    /**
     * Fragments are always created fresh with no tag lookup. In page order they receive type
     * values 2, 3 and 1, and the fragment itself interprets the value.
     */
    private void createFragments() {
        InvestHistoryListFrag singleFragment = new InvestHistoryListFrag();
        Bundle singleBundle = new Bundle();
        singleBundle.putInt("input_fragment_type", 2);
        singleFragment.setArguments(singleBundle);
        fragments.add(singleFragment);

        InvestHistoryListFrag loopFragment = new InvestHistoryListFrag();
        Bundle loopBundle = new Bundle();
        loopBundle.putInt("input_fragment_type", 3);
        loopFragment.setArguments(loopBundle);
        fragments.add(loopFragment);

        InvestHistoryListFrag scatterFragment = new InvestHistoryListFrag();
        Bundle scatterBundle = new Bundle();
        scatterBundle.putInt("input_fragment_type", 1);
        scatterFragment.setArguments(scatterBundle);
        fragments.add(scatterFragment);
    }
}
