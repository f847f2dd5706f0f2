/*
 * Pages between an auto-tender fragment and, when the constructor flag allows, a lazy-tender
 * fragment, with titles read from a parallel array by position. The flag is read once, in
 * initFragments. The page count therefore stays at one or two for the adapter's life.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.AutoTenderFragment;
import com.telvovan.zalbelor.ui.fragment.LazyTenderFragment;

import java.util.ArrayList;
import java.util.List;

public class TenderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The default titles have two entries, matching the most pages initFragments can add.
     */
    private String[] titles = {"预约自动投标", "懒人投标"};

    private boolean showLazyTab = false; //是否显示懒人投标页

    public TenderPagerAdapter(FragmentManager fm, boolean showLazyTab) {
        super(fm);
        this.showLazyTab = showLazyTab;
        initFragments();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }


    /**
     * Order matters: auto tender goes at position 0 and lazy tender at position 1, lining up with
     * titles[0] and titles[1].
     */
    private void initFragments() {//按照先后顺序，初始化几个Fragment
        AutoTenderFragment autoTenderFragment = AutoTenderFragment.newInstance();
        fragments.add(autoTenderFragment);
        if (this.showLazyTab) {
            fragments.add(LazyTenderFragment.newInstance());
        }
    }
}
