/*
 * Supplies a fragment pager with three list fragments of the same class, told apart only by the
 * integer "input_fragment_type" argument, and titles them from a parallel string array. The
 * constructor builds all three fragments up front, so getCount is fixed at three and getItem just
 * indexes the list.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.XplanAccountHoldingListFrag;

import java.util.ArrayList;

public class HoldingPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private String[] titles = {"申请中", "持有中", "已退出"};
    private ArrayList<XplanAccountHoldingListFrag> fragments = new ArrayList<>();

    public HoldingPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        initFragments();
    }

    /**
     * Titles are read by position, so a replacement array needs at least three entries. This
     * setter does not refresh the pager.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Position, argument value and default title line up by index: position 0 gets type 1 under
     * "申请中", position 1 gets type 2, and position 2 gets type 3.
     */
    private void initFragments() {
        XplanAccountHoldingListFrag frag0 = new XplanAccountHoldingListFrag();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("input_fragment_type", 1);
        frag0.setArguments(bundle0);
        fragments.add(0, frag0);

        XplanAccountHoldingListFrag frag1 = new XplanAccountHoldingListFrag();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("input_fragment_type", 2);
        frag1.setArguments(bundle1);
        fragments.add(1, frag1);

        XplanAccountHoldingListFrag frag2 = new XplanAccountHoldingListFrag();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("input_fragment_type", 3);
        frag2.setArguments(bundle2);
        fragments.add(2, frag2);
    }
}
