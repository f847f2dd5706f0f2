/*
 * Supplies a view pager with a fixed list of tab fragments, built once in the constructor. When
 * smartService is true there are three pages: SmartServiceFragment, ProjectListFragment and
 * TransferInListFragment. Otherwise there are four, starting with XplanServiceFragment and
 * AssetPacketListFrag. Titles come from a separate array indexed by the same position, so it needs
 * at least getCount() entries.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvovan.zalbelor.ui.fragment.AssetPacketListFrag;
import com.telvovan.zalbelor.ui.fragment.ProjectListFragment;
import com.telvovan.zalbelor.ui.fragment.SmartServiceFragment;
import com.telvovan.zalbelor.ui.fragment.TransferInListFragment;
import com.telvovan.zalbelor.ui.fragment.XplanServiceFragment;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private boolean smartService;

    private String[] titles = {"优选智投","散标列表","X智投","转让专区"};

    public FragmentTabAdapter(FragmentManager fm, boolean smartService) {
        super(fm);
        this.smartService = smartService;
        initFragments();
    }

    @Override
    public int getCount() {
        return fragments.size();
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

    /**
     * Clears first so a repeat call cannot duplicate pages. The last two fragments are shared by
     * both layouts, so ProjectListFragment sits at position 1 or 2 depending on smartService.
     */
    private void initFragments() {
        fragments.clear();
        if (smartService) {
            fragments.add(new SmartServiceFragment());
        } else {
            fragments.add(new XplanServiceFragment());
            fragments.add(new AssetPacketListFrag());
        }
        fragments.add(new ProjectListFragment());
        fragments.add(new TransferInListFragment());
    }
}
