/*
 * Supplies two tab pages, the asset fragment and the earnings fragment, to a view pager, and takes
 * each page's title from a parallel array by position. Both fragments are created once in the
 * constructor and kept in a list, so every getItem call for a position returns the same instance.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.MyAssetFragment;
import com.telvovan.zalbelor.ui.fragment.MyEarnFragment;

import java.util.ArrayList;

/**
 * 资产/收益TAB展示的适配器
 */

public class AssetTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles pair with fragments by index: index 0 goes with MyAssetFragment and index 1 with
     * MyEarnFragment. Adding a page needs an entry in both places.
     */
    private String[] titles = {"我的资产", "我的收益"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;


    public AssetTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        addFragments();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Any position past the two titles throws ArrayIndexOutOfBoundsException, so positions
        // must stay below getCount.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 添加切换页面
     */
    private void addFragments() {
        fragments.add(new MyAssetFragment());
        fragments.add(new MyEarnFragment());
    }
}
