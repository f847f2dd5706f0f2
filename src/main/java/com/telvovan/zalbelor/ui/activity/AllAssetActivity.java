/*
 * Shows asset pages in a ViewPager driven by AssetTabPagerAdapter and linked to an XTabLayout,
 * opening on the page index given as "input_which_fragment" (default 0). The back arrow and the
 * right-hand text both finish the activity. On first visibility, the root layout gets a top
 * padding equal to the status bar height, but only while the tint manager reports tinting enabled.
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
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.adapter.AssetTabPagerAdapter;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

/**
 * 资产总览
 */

@Deprecated()
public class AllAssetActivity extends AppBaseActivity {

    private ViewPager viewPager;
    private LinearLayout rootView;
    private int initialFragment;

    @Override
    protected Object createPresenter() {
        return getPresenter();
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        initialFragment = getIntent().getIntExtra("input_which_fragment", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_asset;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView imgBack = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        TextView txtRight = (TextView) findViewFromLayout(R.id.tv_right);
        txtRight.setText(" 新版");
        rootView = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_RootView);
        viewPager = (ViewPager) findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);//  定义viewpager
        XTabLayout tableLayout = (XTabLayout) findViewFromLayout(com.renrun.aphone.app.R.id.tl_FragmentsGuide);//tabLayout
        AssetTabPagerAdapter assetTabPagerAdapter = new AssetTabPagerAdapter(getViewFragmentManager());//适配器
        // Keeps one page on each side of the current one alive, so switching to a neighbour does
        // not rebuild it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(assetTabPagerAdapter);//给ViewPager设置适配器
        // Called after setAdapter so the tab layout finds the adapter when it links to the pager.
        tableLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        View.OnClickListener clickListener = createBackListener();
        imgBack.setOnClickListener(clickListener);
        txtRight.setOnClickListener(clickListener);
        // Selected last, once the adapter is set; ViewPager clamps an index beyond the page count
        // to the last page.
        viewPager.setCurrentItem(initialFragment);
    }

    private View.OnClickListener createBackListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()){
                    case com.renrun.aphone.app.R.id.iv_Left:
                    case R.id.tv_right:
                        // Both ids reach the same finish, so the "新版" label acts as a second back
                        // button.
                        AllAssetActivity.this.finish();
                        break;
                }
            }
        };
    }

    /**
     * 在视图第一次可见时执行方法
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Deferred to first visibility; rootView must already have been set by initViews.
        applyStatusBarPadding(rootView);
    }

    /**
     * 动态设置StatusBar高度的顶部Padding
     */
    private void applyStatusBarPadding(final View view){
        SystemBarTintManager manager = getSystemBarTintManager();
        // Padding is applied only when the tint manager reports the condition, and setStatusBarTintEnabled(false) makes
        // the later calls skip it so it is not added twice.
        if(manager.isStatusBarTintEnabled()){
            manager.setStatusBarTintEnabled(false);
            // Replaces all four paddings: top becomes the status bar height, while left, right and
            // bottom become 0.
            view.setPadding(0, SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources()), 0, 0);
        }
    }
}
