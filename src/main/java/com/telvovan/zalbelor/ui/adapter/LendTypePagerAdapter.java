/*
 * Supplies a view pager with two LendTimeFragment pages, built once in the constructor. Their
 * arguments differ only in lend_type, XPLAN for the first and PACKAGE for the second, and share
 * the same time type, day limit and unit. Page titles come from a parallel array indexed by the
 * same position.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.LendTimeFragment;

import java.util.ArrayList;
import java.util.List;

public class LendTypePagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are matched to fragments by index, so their order must follow the add order in
     * initFragments and both must keep the same length.
     */
    private String[] titles = new String[]{"循环出借", "单次出借"};
    private List<Fragment> fragments = new ArrayList<>();

    private String timeType;

    public LendTypePagerAdapter(FragmentManager fm, String timeType, int daysLimit, String daysLimitUnit) {
        super(fm);
        // timeType has to be set before initFragments runs, because both argument bundles read it
        // from the field.
        this.timeType = timeType;
        initFragments(daysLimit, daysLimitUnit);
    }

    private void initFragments(int daysLimit, String daysLimitUnit) {
        //循环出借
        Fragment xplanFragment = new LendTimeFragment();
        Bundle xplanBundle = new Bundle();
        xplanBundle.putString("lend_type", "XPLAN");
        xplanBundle.putString("lend_type_time", timeType);
        xplanBundle.putInt("lend_time", daysLimit);
        xplanBundle.putString("lend_time_unit", daysLimitUnit);
        xplanFragment.setArguments(xplanBundle);
        fragments.add(xplanFragment);
        //单次出借
        Fragment packageFragment = new LendTimeFragment();
        Bundle packageBundle = new Bundle();
        packageBundle.putString("lend_type", "PACKAGE");
        packageBundle.putString("lend_type_time", timeType);
        packageBundle.putInt("lend_time", daysLimit);
        packageBundle.putString("lend_time_unit", daysLimitUnit);
        packageFragment.setArguments(packageBundle);
        fragments.add(packageFragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond the titles array throws, so the array must keep pace with getCount.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
