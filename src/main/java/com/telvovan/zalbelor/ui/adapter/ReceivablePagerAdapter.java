/*
 * Builds the two pages of the receivables screen when the pager first asks for each one.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.ReceivedListFragment;
import com.telvovan.zalbelor.ui.fragment.ToBeReceivedListFragment;

/**
 * The two pages of the receivables screen: to be received (0) and received (1).
 */
public class ReceivablePagerAdapter extends FragmentPagerAdapter {

    public ReceivablePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the received list. FragmentPagerAdapter calls this only
        // when it has no fragment for that position, so a new instance is made just then.
        return position == 0 ? new ToBeReceivedListFragment() : new ReceivedListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
