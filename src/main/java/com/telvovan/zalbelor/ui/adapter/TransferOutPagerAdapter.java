/*
 * Supplies a three-tab pager whose fragments are created lazily in getItem and remembered in a
 * SparseArray keyed by tab index. Repeated calls for a position therefore return the same
 * instance, and getCachedFragment lets callers reach a tab's fragment once it exists. The first
 * two tabs share TransferOutListFragment with fragment types 1 and 2. The third uses
 * TransferedOutListFragment with no arguments.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.telvovan.zalbelor.ui.fragment.TransferOutListFragment;
import com.telvovan.zalbelor.ui.fragment.TransferedOutListFragment;

/**
 * 转让记录
 */

public class TransferOutPagerAdapter extends FragmentPagerAdapter {
    //缓存已创建的fragment
    private SparseArray<Fragment> cachedFragments;
    /**
     * The tab constants equal the positions in getItem's switch and the indexes into titles.
     */
    public final int sellableTab = 0;
    public final int transferringTab = 1;
    public final int transferredTab = 2;
    private String[] titles = {"可转让", "转让中", "已转让"};

    public TransferOutPagerAdapter(FragmentManager fm) {
        super(fm);
        cachedFragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A position other than 0, 1 or 2 matches no case and returns null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = getCachedFragment(sellableTab);
                if (fragment == null) {
                    // Type 1 goes to the first tab and type 2 to the second, both under the key
                    // input_fragment_type.
                    fragment = createTransferOutFragment(1);
                    cachedFragments.put(sellableTab, fragment);
                }
                break;
            case 1:
                fragment = getCachedFragment(transferringTab);
                if (fragment == null) {
                    fragment = createTransferOutFragment(2);
                    cachedFragments.put(transferringTab, fragment);
                }
                break;
            case 2:
                fragment = getCachedFragment(transferredTab);
                if (fragment == null) {
                    fragment = createTransferredFragment();
                    cachedFragments.put(transferredTab, fragment);
                }
                break;
        }

        return fragment;
    }

    /**
     * Returns null for a tab whose fragment getItem has not yet created.
     */
    public Fragment getCachedFragment(int pos) {
        return cachedFragments.get(pos);
    }

    private Fragment createTransferOutFragment(int type) {
        Bundle bundle = new Bundle();
        Fragment fragment = new TransferOutListFragment();
        bundle.putInt("input_fragment_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment createTransferredFragment(){
        Fragment fragment = new TransferedOutListFragment();
        return fragment;
    }


    @Override
    public int getCount() {
        // Fixed at three to match the switch cases and the titles array.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
