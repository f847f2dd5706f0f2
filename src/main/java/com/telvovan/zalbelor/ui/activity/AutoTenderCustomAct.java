/*
 * Deprecated screen that shows a title bar and a tabbed pager: initViews sets the title and a back
 * button, then binds a ViewPager holding TenderPagerAdapter pages to a TabLayout so that each tab
 * selects one page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.adapter.TenderPagerAdapter;

/**
 * @desc 自动投标
 **/
@Deprecated
public class AutoTenderCustomAct extends AppBaseActivity {

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auto_tender_custom;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        ViewPager viewPager = (ViewPager) findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        TabLayout tabLayout = (TabLayout) findViewFromLayout(com.renrun.aphone.app.R.id.tl_FragmentsGuide);

        // The pager gets the activity's support fragment manager, so the activity owns the page
        // fragments.
        TenderPagerAdapter adapter = new TenderPagerAdapter(getSupportFragmentManager(), true);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Setting the offscreen limit to the page count keeps every page created, so switching
        // tabs never tears a page down and rebuilds it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        TextView copyAll = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        ImageView leftBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);

        title.setText("设置自动投标");
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it; the back arrow then
                // acts like the system back key.
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    /**
     * Returns null, so createPresenter gives this screen no presenter.
     */
    protected BasePresenter createDefaultPresenter() {
        return null;
    }
}
