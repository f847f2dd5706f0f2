/*
 * Hosts the auto-tender settings pages in a ViewPager with a tab strip; the screen has no
 * presenter. A compliance switch read with the key "lazy_auto_tender" decides what
 * TenderPagerAdapter receives and how the tabs look. When the switch is off, a single title is set
 * and the tab gets a white indicator, larger text and no bold. When it is on, a blue indicator is
 * used. The right icon in the title bar opens an instructions web page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.TenderPagerAdapter;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

/**
 * func: 设置自动投标
 */

@RouteNode(desc = "设置自动投标", path = "/mine/autoBIdSetting")
public class AutoTenderActivity extends AppBaseActivity {
    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auto_tender;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        ViewPager viewPager = (ViewPager) findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        XTabLayout tabLayout = (XTabLayout) findViewFromLayout(com.renrun.aphone.app.R.id.tl_FragmentsGuide);
        // The flag is read only once, during view setup; a later change does not rebuild the
        // pager.
        boolean isOpenAuto = ComplianceConfigManager.getInstance(mContext).isEnabled("lazy_auto_tender");
        TenderPagerAdapter pagerAdapter = new TenderPagerAdapter(getSupportFragmentManager(), isOpenAuto);
        if (!isOpenAuto) {
            pagerAdapter.setTitles(new String[]{"预约自动投标"});
            tabLayout.setIndicatorRes(R.drawable.ic_indicator_white);
            // The indicator offset differs by branch: -2 here and 2 when the switch is on. The
            // 20sp text size is converted to pixels for both the normal and the selected state.
            tabLayout.setIndicatorTopOffset(-2);
            tabLayout.setTabTextSize(DisplayUtils.sp2px(mContext, 20.0F));
            tabLayout.setTabTextSelectedSize(DisplayUtils.sp2px(mContext, 20.0F));
            tabLayout.setTabTextSelectedBold(false);
        } else {
            tabLayout.setIndicatorRes(R.drawable.ic_indicator_blue);
            tabLayout.setIndicatorTopOffset(2);
        }
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays created while swiping
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitleBar() {
        ImageView iv_left = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ImageView iv_right = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Right);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AutoTenderActivity.this.onBackPressed();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The address is a fixed base joined with the web_autotender_instructions string
                // resource, so pointing at a different page means changing that resource.
                String url = "https://mobile.example/" + getResources().getString(R.string.web_autotender_instructions);
                ActivityNavigator.openWebPage(mContext, url);
            }
        });
    }
}
