/*
 * Shows the invest tab as two swipeable pages, one per text tab, with a half-screen-wide underline
 * cursor that slides under the selected tab. onCreateView sets up the title bar and then
 * initViews. initViews sizes the cursor, puts both child fragments into a pager adapter and wires
 * the page-change and tab-click listeners. Swipes and tab taps both end in updateTabColors and the
 * shared currentPage field. refreshVisibleFragment reads currentPage when the tab is shown again,
 * so only the page in view is refreshed.
 */
package com.telvovan.zalbelor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

public class MainInvest extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Page fragments in pager order: index 0 is the all-bid page and 1 the transfer page.
     * instantiateItem overwrites entries with the instances the pager actually attaches.
     */
    ArrayList<Fragment> fragments;
    private TextView allBidTab;
    private TextView transferBidTab;
    private RelativeLayout tab2Layout;
    public ImageView cursorImage;
    /**
     * Index of the selected page. It starts at 0, the pager's first page, and is the start
     * position of the next cursor animation.
     */
    int currentPage;
    private int selectedTabColor;
    private int unselectedTabColor;
    private InvestAllBid allBidFragment;
    private InvestTransferBid transferBidFragment;

    private List<String> pageTitles = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_fragments_invest, container, false);
        initTitleBar(contentView);
        initViews(contentView);
        return contentView;
    }

    private void initTitleBar(View view) {
        TextView titleName = (TextView) view.findViewById(R.id.tv_title);
        ImageView titleImg = (ImageView) view.findViewById(R.id.iv_title);
        ImageView backBtn = (ImageView) view.findViewById(R.id.ibtn_back);

        titleName.setVisibility(View.VISIBLE);
        titleName.setText(resources.getString(R.string.tabbar_invest));
        titleImg.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);

        callbacks.setupImmersiveStatusBar(view);
    }

    private void initViews(View view) {
        cursorImage = (ImageView) view.findViewById(R.id.cursor);
        // Sizes the cursor to half the screen width and 1dp high, so each of the two tabs spans
        // exactly one cursor width.
        initCursor();

        viewPager = (ViewPager) view.findViewById(R.id.vp_invest);
        allBidTab = (TextView) view.findViewById(R.id.tv_tab1);
        transferBidTab = (TextView) view.findViewById(R.id.tv_tab2);
        tab2Layout = (RelativeLayout) view.findViewById(R.id.rl_tab2);
        selectedTabColor = resources.getColor(R.color.light_blue);
        unselectedTabColor = resources.getColor(R.color.black);

        fragments = new ArrayList<Fragment>();
        allBidFragment = new InvestAllBid();
        transferBidFragment = new InvestTransferBid();
        fragments.add(allBidFragment);
        fragments.add(transferBidFragment);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass may return a fragment already held by the child fragment manager,
                // for example after the view is recreated, rather than the one from getItem.
                // Storing it in the list and the typed fields keeps refreshVisibleFragment calling
                // the attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (position == 0) {
                    allBidFragment = (InvestAllBid) fragment;
                } else if (position == 1) {
                    transferBidFragment = (InvestTransferBid) fragment;
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Pixel width of one tab, read once when the listener is created; on a 1080 px wide
            // screen it is 540.
            private int one = CommonHelper.getScreenWidth(getActivity()) / 2;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Built before currentPage is overwritten, so it starts at the old page's offset.
                // Moving from page 0 to 1 on a 1080 px screen slides the cursor from x 0 to x 540.
                Animation animation = new TranslateAnimation(currentPage * one, one * position, 0, 0);
                currentPage = position;
                // Keeps the cursor at the end offset after the 200 ms animation instead of
                // snapping back to its layout position.
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursorImage.startAnimation(animation);
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        allBidTab.setOnClickListener(this);
        transferBidTab.setOnClickListener(this);
        allBidTab.setText(resources.getText(R.string.invest_all_bid));
        transferBidTab.setText(resources.getText(R.string.invest_transfer_bid));

        // The pager opens on page 0, so the first tab starts highlighted.
        updateTabColors(0);
    }

    private void initCursor(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonHelper.getScreenWidth(getActivity()) / 2, CommonHelper.dip2px((Context) getActivity(), 1));
        params.gravity = Gravity.BOTTOM;
        cursorImage.setLayoutParams(params);
        // Fills the cursor with the same colour resource as the selected tab text.
        cursorImage.setImageResource(R.color.light_blue);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when becoming visible, and only the page the user is looking at.
        if(!hidden){
            refreshVisibleFragment();
        }
    }

    /**
     * Any index other than 0 or 1 leaves both colours unchanged.
     */
    private void updateTabColors(int tabIndex) {
        switch (tabIndex) {
            case 0:
                allBidTab.setTextColor(selectedTabColor);
                transferBidTab.setTextColor(unselectedTabColor);
                break;
            case 1:
                allBidTab.setTextColor(unselectedTabColor);
                transferBidTab.setTextColor(selectedTabColor);
                break;
        }
    }

    private void refreshVisibleFragment() {
        // The null checks guard against a call made before initViews has assigned the page fields.
        if (currentPage == 0 && allBidFragment != null) {
            allBidFragment.refreshList();
        }
        if (currentPage == 1 && transferBidFragment != null) {
            transferBidFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                // Colours are set at once. setCurrentItem then triggers onPageSelected when the
                // page actually changes, which moves the cursor and sets the same colours again.
                updateTabColors(0);
                viewPager.setCurrentItem(0);
                // Reports the tab tap to the app's event tracker under a fixed event id.
                ZalbeLor.trackEvent(getActivity(), "10010");
                break;
            case R.id.tv_tab2:
                updateTabColors(1);
                viewPager.setCurrentItem(1);
                ZalbeLor.trackEvent(getActivity(), "10011");
                break;
            default:
                break;
        }
    }
}
