/*
 * Hosts a two-page ViewPager kept in step with a RadioGroup of tabs. Checking a tab moves the
 * pager to that tab's index in the group, and selecting a page checks the radio button at the same
 * index, so tab order in the layout must match page order. Each page is a fresh
 * TransferedOutChildFragment that gets a type value through its arguments.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;

/**
 * 自己转出的债权
 */

public class TransferedOutListFragment extends AppBaseFragment {

    /**
     * Its child indices serve as page positions for both listeners below.
     */
    private RadioGroup tabGroup;
    private RadioButton distributeTab;
    private RadioButton investTab;
    private ViewPager pager;

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfered_out_list;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        tabGroup=(RadioGroup) findViewFromLayout(rootView,R.id.rg_transfered);
        distributeTab=(RadioButton) findViewFromLayout(rootView,R.id.rbtn_distribute);
        investTab=(RadioButton) findViewFromLayout(rootView,R.id.rbtn_x_invest);
        pager=(ViewPager) findViewFromLayout(rootView,com.renrun.aphone.app.R.id.vp_FragmentContainer);

        // One listener serves both tabs; only the newly checked button acts, so the other tab
        // being unchecked is ignored.
        CompoundButton.OnCheckedChangeListener listener=createTabCheckListener();
        distributeTab.setOnCheckedChangeListener(listener);
        investTab.setOnCheckedChangeListener(listener);

        // Checks the first tab before the adapter is set; the pager also starts on page 0, so both
        // agree on the first screen.
        distributeTab.setChecked(true);

        pager.setAdapter(new TransferedOutPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(createPageChangeListener());
        // With only two pages, a limit of 2 keeps both children alive while switching.
        pager.setOffscreenPageLimit(2);
    }

    private CompoundButton.OnCheckedChangeListener createTabCheckListener(){
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked){
                    // Example: checking the button at index 1 shows page 1. The page listener then
                    // checks that same button again, which is already checked and so brings no
                    // further change, ending the round trip.
                    pager.setCurrentItem(tabGroup.indexOfChild(compoundButton));
                }
            }
        };
    }

    private ViewPager.OnPageChangeListener createPageChangeListener(){
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Casts the group child at the page position, so each child at indices 0 and 1 must be
            // a RadioButton.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)tabGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Builds a new child on each call and passes the type under the argument key
     * input_fragment_type.
     */
    private TransferedOutChildFragment createChildFragment(int typePlan){
        Bundle bundle=new Bundle();
        TransferedOutChildFragment fragment=new TransferedOutChildFragment();
        bundle.putInt("input_fragment_type",typePlan);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 适配部分
     */
    private class TransferedOutPagerAdapter extends FragmentPagerAdapter{

        public TransferedOutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets type 1 and every other position gets type 2; getCount is fixed at 2,
            // so only positions 0 and 1 occur.
            if (position==0){
                return createChildFragment(
                        1
                );
            }else{
                return createChildFragment(
                        2
                );
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
