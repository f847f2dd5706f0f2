/*
 * Shows the user's transfer-out lists in tabs backed by TransferOutPagerAdapter, opening on the
 * tab given by the position extra. The right icon depends on the selected tab: tab 0 opens a
 * full-screen filter popup, and any other tab opens a transfer rules web page. Choosing a filter
 * maps the checked radio button's tag to a TransferFilter and turns that into request parameters.
 * The parameters go to the first page's fragment only if it is cached and is a
 * TransferOutListFragment. The popup and the one filterParams map are created once and reused.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.TransferOutPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.TransferOutListFragment;
import com.telvovan.zalbelor.ui.views.CustomRadioGroup;

import java.util.HashMap;

/**
 * 申请债权界面
 */
@RouteNode(path = "/mine/debentureTransfer", desc = "债转")
public class TransferOutListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Set by the router injector and then overwritten in initVariables, where a missing extra
     * gives 0, the first tab.
     */
    @Autowired
    int position;
    private ViewPager viewPager;
    private ImageView filterIcon;
    private XTabLayout tabLayout;


    private PopupWindow filterPopup;
    private TransferOutPagerAdapter pagerAdapter;

    /**
     * Created eagerly and reused by buildFilterParams, which recreates it only if it has become
     * null.
     */
    private HashMap<String, String> filterParams = new HashMap<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_transfer_out_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The pager and the right icon use the app module's R ids, while the tab layout uses this
        // package's R.
        viewPager = (ViewPager) findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        filterIcon = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Right);
        tabLayout = (XTabLayout) findViewFromLayout(R.id.tl_transfeer);

        pagerAdapter = new TransferOutPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(createPageChangeListener());
        // ViewPager keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Called after the page-change listener is attached, so a non-zero start position updates
        // the filter icon. ViewPager clamps an out-of-range index.
        viewPager.setCurrentItem(position);


        tabLayout.setIndicatorRes(R.drawable.ic_indicator_blue);
        tabLayout.setIndicatorTopOffset(2);
        tabLayout.setupWithViewPager(viewPager);

        setupClickListeners();
    }

    private void setupClickListeners() {
        ImageView ivLeft = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
    }

    private void showFilterPopup() {
        // Final because the dismiss listener, built on the first call, captures it. Later calls
        // look the view up again, but that listener keeps the first instance.
        final TextView rightText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        // The popup is built only once. Later calls just show it again, keeping whatever filter
        // was last checked.
        if (filterPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.component_transfer_filter, null);
            CustomRadioGroup rgFilter = (CustomRadioGroup) contentView.findViewById(R.id.rg_check);
            rgFilter.setOnCheckedChangeListener(createFilterCheckListener());
            // Full-screen and focusable, so it takes touches until it is dismissed.
            filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    filterIcon.setImageResource(R.drawable.ic_common_blue_filter);
                    filterIcon.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rightText, View.GONE);
                }
            });
            filterPopup.setAnimationStyle(R.style.AnimPopWindowSlideFromTop);
            // A background drawable is set so that outside touches can dismiss the popup, which
            // PopupWindow requires on older platform versions.
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            rgFilter.check(R.id.rb_all);
        }
        // While the popup is shown, the text replaces the filter icon. onDismiss restores the icon
        // and hides the text again.
        rightText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rightText, View.VISIBLE);
        filterIcon.setVisibility(View.GONE);
        // Anchored under the title-bar text, not under the icon that was just hidden.
        filterPopup.showAsDropDown(rightText);
        VdsAgent.showAsDropDown(filterPopup, rightText);
    }

    //region 事件监听器创建

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateFilterIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private CustomRadioGroup.OnCheckedChangeListener createFilterCheckListener() {
        return new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // The checked button's tag holds the filter code. A tag that matches no code maps
                // to DEFAULT.
                View obj = group.findViewById(checkedId);
                String selectedKey = (String) obj.getTag();
                // Only page 0 receives filters. If that fragment is not cached yet the choice is
                // lost, but the popup still closes.
                if (pagerAdapter.getCachedFragment(0) != null
                        && pagerAdapter.getCachedFragment(0) instanceof TransferOutListFragment) {
                    ((TransferOutListFragment) pagerAdapter.getCachedFragment(0)).setFilter(
                            buildFilterParams(TransferFilter.getEnumByCode(selectedKey)));
                }
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        };
    }

    //endregion

    private HashMap<String, String> buildFilterParams(TransferFilter transferFilter) {
        // One map is cleared and refilled on each call, so the fragment gets the same instance
        // every time, holding only the latest filter.
        if (filterParams == null)
            filterParams = new HashMap<>();
        filterParams.clear();
        // For example, BETWEEN_9AND12 leaves only annualRateDuration=2 in the map. DEFAULT and ALL
        // match no case and leave it empty, which clears the filter.
        switch (transferFilter) {
            case UNDER_9:
                filterParams.put("annualRateDuration", "1");
                break;
            case BETWEEN_9AND12:
                filterParams.put("annualRateDuration", "2");
                break;
            case ABOVE_12:
                filterParams.put("annualRateDuration", "3");
                break;
            case UNDER_30_DAYS:
                filterParams.put("holdingDaysDuration", "1");
                break;
            case BETWEEN_30AND90_DAYS:
                filterParams.put("holdingDaysDuration", "2");
                break;
            case BETWEEN_90AND180_DAYS:
                filterParams.put("holdingDaysDuration", "3");
                break;
            case BETWEEN_180AND365_DAYS:
                filterParams.put("holdingDaysDuration", "4");
                break;
            case ABOVE_365_DAYS:
                filterParams.put("holdingDaysDuration", "5");
                break;
            case INTEREST:
                filterParams.put("useConpon", "true");
                break;
            case WITHOUT_INTEREST:
                filterParams.put("useConpon", "false");
                break;
            case DEDUCTION:
                filterParams.put("useRedPacket", "true");
                break;
            case WITHOUT_DEDUCTION:
                filterParams.put("useRedPacket", "false");
                break;
        }
        return filterParams;
    }

    private void updateFilterIcon(int index) {
        // Tab 0 shows the filter icon. Every other tab shows the question mark, whose tap opens
        // the rules page.
        if (index != 0) {
            filterIcon.setImageResource(R.drawable.ic_common_blue_question_mark);
        } else {
            filterIcon.setImageResource(R.drawable.ic_common_blue_filter);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case com.renrun.aphone.app.R.id.iv_Left:
                finish();
                break;
            case com.renrun.aphone.app.R.id.iv_Right:
                // Decided by the selected tab: tab 0 opens the filter popup, and any other tab
                // opens a web page whose path comes from a string resource.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    showFilterPopup();
                } else {
                    ActivityNavigator.openWebPage(mContext, "https://mobile.example/"
                            + mContext.getResources().getString(R.string.web_transfer_rule_instructions));
                }
                break;
        }
    }

    /**
     * Each constant pairs with the code that getEnumByCode matches against the checked radio
     * button's tag.
     */
    public enum TransferFilter {
        DEFAULT(""), ALL("all"),
        UNDER_9("9%以下"), BETWEEN_9AND12("9%-12%"), ABOVE_12("12%以上"),
        UNDER_30_DAYS("30天以下"), BETWEEN_30AND90_DAYS("30-90天"),
        BETWEEN_90AND180_DAYS("90-180天"), BETWEEN_180AND365_DAYS("180-365天"), ABOVE_365_DAYS("365天以上"),
        INTEREST("interest"), WITHOUT_INTEREST("without_interest"),
        DEDUCTION("deduction"), WITHOUT_DEDUCTION("without_deduction");

        private final String code;

        TransferFilter(final String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }

        public static TransferFilter getEnumByCode(String code) {
            for (TransferFilter status : TransferFilter.values()) {
                // Compares ignoring case and returns the first match in declaration order. A null
                // code matches nothing and yields DEFAULT.
                if (status.code.equalsIgnoreCase(code)) {
                    return status;
                }
            }
            return TransferFilter.DEFAULT;
        }
    }

}
