/*
 * Supplies a two-page pager whose fragments are built once in the constructor and kept in a list.
 * getCount, getItem and getPageTitle all index that same fixed order: ToBeReceivedListFragment
 * first and ReceivedListFragment second. Each fragment is paired with the title at the same index
 * in titles.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.ReceivedListFragment;
import com.telvovan.zalbelor.ui.fragment.ToBeReceivedListFragment;

import java.util.ArrayList;

public class RepaymentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are looked up by page position, so their order must match the order in which
     * addFragments adds the fragments.
     */
    private String[] titles = {"待回款", "已回款"};

    public RepaymentPagerAdapter(FragmentManager fragmentManager, int projectType) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        addFragments(projectType);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    private void addFragments(int projectType) {
        // One Bundle object carrying the project type under input_project_type is set as the
        // arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("input_project_type", projectType);

        ToBeReceivedListFragment toBeReceivedListFragment = new ToBeReceivedListFragment();
        toBeReceivedListFragment.setArguments(bundle);
        ReceivedListFragment receivedListFragment = new ReceivedListFragment();
        receivedListFragment.setArguments(bundle);

        fragments.add(toBeReceivedListFragment);
        fragments.add(receivedListFragment);
    }
}
