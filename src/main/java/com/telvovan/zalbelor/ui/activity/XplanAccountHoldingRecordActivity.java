/*
 * Shows the investment records as three tabs (applying, holding, exited) in a pager backed by
 * HoldingPagerAdapter. It opens on the tab given by the "input_current_page" extra, which
 * initVariables has to read before initViews wires up the title bar, adapter, tab strip and
 * starting page. No presenter is created and no data is loaded in this class.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IInvestHistoryActContract;
import com.telvovan.zalbelor.ui.adapter.HoldingPagerAdapter;

public class XplanAccountHoldingRecordActivity extends AppBaseActivity {

    private ViewPager viewPager;

    private int initialPage;

    @Override
    protected Object createPresenter() {
        return createHistoryPresenter();
    }

    /**
     * Returns null, so this screen has no presenter unless a subclass overrides this protected
     * method.
     */
    protected IInvestHistoryActContract.InvestHistoryPresenter createHistoryPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        initialPage = getIntent().getIntExtra("input_current_page", 0);
    }

    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        ((TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName)).setText("X智投账户");
        ((ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_account_holding_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        viewPager = (ViewPager) findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        XTabLayout tabLayout = (XTabLayout) findViewFromLayout(com.renrun.aphone.app.R.id.tl_FragmentsGuide);
        HoldingPagerAdapter pagerAdapter = new HoldingPagerAdapter(getSupportFragmentManager());
        String[] titles = new String[]{
                "申请中",
                "持有中",
                "已退出"
        };
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The limit equals the adapter's page count, 3 here, so every tab's fragment stays alive
        // while switching.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Set after setupWithViewPager so the tab strip follows the pager to the starting page.
        // ViewPager clamps an index outside 0 to 2 to the nearest valid page.
        viewPager.setCurrentItem(initialPage);

        tabLayout.setIndicatorTopOffset(2);
        tabLayout.setIndicatorRes(R.drawable.ic_indicator_blue);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }
}
