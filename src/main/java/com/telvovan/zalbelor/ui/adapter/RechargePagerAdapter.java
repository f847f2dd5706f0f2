/*
 * Supplies the recharge screen's tab pages. The constructor builds the fragment list once, always
 * starting with the amount-input page and adding the transfer page only when transfer recharge is
 * allowed. The pager then reads pages, count and titles by position.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.NewTransferRechargeFragment;
import com.telvovan.zalbelor.ui.fragment.RechargeAmountInputFrag;

import java.util.ArrayList;
import java.util.List;

public class RechargePagerAdapter extends FragmentPagerAdapter {

  /**
   * Titles are looked up by the same position as fragments, so any array given to setTitles needs
   * at least as many entries as there are pages.
   */
  private String[] mTitles = {"快速充值", "转账充值"};
  private List<Fragment> mFragmentList = new ArrayList<>();

  private boolean isTransferRechargeCanUse = false; //是否可使用转账充值功能

  public RechargePagerAdapter(FragmentManager fm, boolean isTransferRechargeCanUse) {
    super(fm);
    this.isTransferRechargeCanUse = isTransferRechargeCanUse;
    initFragments();
  }

  public void setTitles(String[] titles) {
    mTitles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    return mFragmentList.get(position);
  }

  @Override
  public int getCount() {
    return mFragmentList.size();
  }

  private void initFragments() {
    RechargeAmountInputFrag firstFragment = new RechargeAmountInputFrag();
    mFragmentList.add(firstFragment);
    if (isTransferRechargeCanUse) {
      NewTransferRechargeFragment secondFragment = new NewTransferRechargeFragment();
      mFragmentList.add(secondFragment);
    }
  }

  /**
   * Returns the live list itself, so changes made through it alter what the pager shows.
   */
  public List<Fragment> getFragmentList() {
    return mFragmentList;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mTitles[position];
  }

}
