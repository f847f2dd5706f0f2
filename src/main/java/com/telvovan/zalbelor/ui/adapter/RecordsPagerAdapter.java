/*
 * Builds the recharge and withdrawal record pages, each a RecordsRechargeWithdrawListFrag made for
 * its own type, and gives each page a tab title.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.RecordsRechargeWithdrawListFrag;

/**
 * The record pages: recharges (0) and withdrawals (1), each a records list of its type.
 */
public class RecordsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed in step with TYPES: entry i is the title of the page built from TYPES[i]. Both
     * arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"充值记录", "提现记录"};
    private static final int[] TYPES = {RecordsRechargeWithdrawListFrag.FRAGMENT_TYPE_RECHARGE,
            RecordsRechargeWithdrawListFrag.FRAGMENT_TYPE_WITHDRAW};

    public RecordsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RecordsRechargeWithdrawListFrag.getInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        // The count comes from TYPES, so adding a type without a matching title makes getPageTitle
        // throw for that position.
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
