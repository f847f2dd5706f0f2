/*
 * Hosts the tabbed project list: a ViewPager of child pages under a tab strip, plus a rate
 * calculator button and a switch between two page sets. A stored preference chooses the page set,
 * and compliance flags can force it on. setupPages rebuilds the adapter, titles and tab strip, and
 * the switch click flips the preference and rebuilds. The fragment listens on EventBus from
 * initViews until onDestroy, so other screens can select a tab, rebuild the pages or trigger a
 * guide overlay. Login state and theme level choose the title background, tab colors and switch
 * icons, which applyThemeLevel caches for updateVersionSwitch.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.AssignPositionEvent;
import com.telvovan.zalbelor.model.bean.GotoXplanListEvent;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.bean.NewProjectPageEvent;
import com.telvovan.zalbelor.model.bean.ParentFragmentVisibleBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGuideBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.adapter.FragmentTabAdapter;
import com.telvovan.zalbelor.ui.dialog.CalculatorFragment;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectsFragment extends AppBaseFragment{

    private ViewPager viewPager;
    private ImageView rateCalculatorIcon;
    private RelativeLayout titleLayout;
    private XTabLayout tabLayout;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Static, so the chosen tab outlives this instance. AssignPositionEvent sets it, and initViews
     * applies it to a new pager.
     */
    private static int selectedPosition = 0;
    private LinearLayout gotoOldVersionLayout;
    private ImageView versionChangeIcon;
    private TextView versionChangeText;
    private ParentFragmentVisibleBean parentVisibleBean;
    /**
     * This field and the two icon fields below hold resource IDs cached by applyThemeLevel.
     * updateVersionSwitch reads them, so they are 0 until the theme has been applied once.
     */
    private int textColor;
    private int oldVersionIconRes;
    private int newVersionIconRes;

    @Override
    protected Object createPresenter() {
        return defaultPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_projects;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. If the view is created again without
        // destroying the fragment, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewPager = (ViewPager)findViewFromLayout(rootView, R.id.viewpager);
        rateCalculatorIcon = (ImageView)findViewFromLayout(rootView, R.id.iv_RateCumputer);
        titleLayout = (RelativeLayout) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.rl_title);
        tabLayout = (XTabLayout) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tl_FragmentsGuide);
        gotoOldVersionLayout= (LinearLayout) findViewFromLayout(rootView, R.id.ll_goto_old_version);
        versionChangeIcon = (ImageView) findViewFromLayout(rootView, R.id.iv_version_change);
        versionChangeText= (TextView) findViewFromLayout(rootView, R.id.tv_version_change);
        boolean shouldEnableNewVersion = AppPreferences.getInstance(mContext).isUseNewLendVersion();
        // Either compliance flag turns the new version on and also persists that choice.
        if (ComplianceConfigManager.getInstance(mContext).isEnabled("show_new_lend_page")||ComplianceConfigManager.getInstance(mContext).isEnabled("force_show_new_lend_page")) {
            AppPreferences.getInstance(mContext).setUseNewLendVersion(true);
            shouldEnableNewVersion=true;
        }

        setupPages(shouldEnableNewVersion);


        rateCalculatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CalculatorFragment frag = new CalculatorFragment();
                // The platform FragmentManager is used here, not the support one that the rest of
                // the fragment uses.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                frag.show(fragmentManager, "1");
                VdsAgent.showDialogFragment(frag, fragmentManager, "1");
            }
        });

        gotoOldVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the current choice and flips it. The label is updated, the preference
                // saved, and the pages rebuilt.
                boolean enable=AppPreferences.getInstance(mContext).isUseNewLendVersion();
                updateVersionSwitch(!enable);
                AppPreferences.getInstance(mContext).setUseNewLendVersion(!enable);
                setupPages(!enable);
            }
        });

        adjustStatusBarPadding(rootView);
        tabLayout.setIndicatorTopOffset(2);
        // Applied after setupPages has set the adapter. ViewPager clamps indexes past the last
        // page.
        viewPager.setCurrentItem(selectedPosition);
        // Must run before any updateVersionSwitch call that reads the cached colors and icons; it
        // also makes one itself.
        applyThemeLevel(mUsingThemeSkinLevel);
        // Created at the end of initViews; onUserVisible reuses this one object for each
        // visibility post.
        parentVisibleBean=new ParentFragmentVisibleBean();
    }


    private void setupPages(boolean enable){
        pagerAdapter = null;
        // Each call builds a fresh adapter over the child fragment manager, so the page set can be
        // swapped at runtime.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(),enable);
        if(enable){
            // With the force flag on, the switch is hidden so the user cannot go back to the old
            // page set.
            if(ComplianceConfigManager.getInstance(mContext).isEnabled("force_show_new_lend_page")){
                gotoOldVersionLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(gotoOldVersionLayout, View.GONE);
            }else{
                gotoOldVersionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(gotoOldVersionLayout, View.VISIBLE);
            }
           // The new set has 3 pages, and a limit of 2 keeps all of them alive (the current page
           // plus 2). The old set has 4, so it uses 3.
           viewPager.setOffscreenPageLimit(2);
        }else{
            gotoOldVersionLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gotoOldVersionLayout, View.VISIBLE);
            viewPager.setOffscreenPageLimit(3);

        }
        // The title count must match the adapter's pages: 3 for the new set and 4 for the old one.
        String []tabTitles=tabTitles(enable);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are rebuilt from the new adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private String []tabTitles(boolean enable){
        if(enable){
            return  new String[] {"智能投标", "散标列表", "转让专区"};
        }else{
            return  new String[] {"X智投", "优选智投", "散标列表", "转让专区"};
        }
    }

    @Override
    public void themeSkinChanged(int themeLevel) {
        super.themeSkinChanged(themeLevel);
        applyThemeLevel(themeLevel);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if(AppPreferences.getInstance(mContext).isUseNewLendVersion()){
            // Only the new version posts the smart service guide event, carrying the result of the
            // first-use check.
            EventBus.getDefault().post(new SmartServiceGuideBean(AppPreferences.getInstance(getBaseActivity()).checkFirstUseSmartService()));
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Keeps the switch label in line with the preference each time the page shows. Only the
        // new version tells child pages that the parent is visible.
        if(AppPreferences.getInstance(mContext).isUseNewLendVersion()){
            updateVersionSwitch(true);
            parentVisibleBean.userVisible=getUserVisibleHint();
            EventBus.getDefault().post(parentVisibleBean);
        }else{
            updateVersionSwitch(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GotoXplanListEvent event) {
        // Positions 0 to 3 are accepted, and anything else is ignored.
        if (event.pos <= 3 && event.pos >= 0) {
            viewPager.setCurrentItem(event.pos);
        }
    }
    /**
     * Sticky, so an event posted before registration is still delivered once the fragment
     * registers. Only type 3 shows the guide, 500 ms later on the pager's handler.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(H5ShowGuidanceEvent event){
        if (event!=null&&event.type==3){

            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignPositionEvent event){
        // Stored even when no view exists yet, so initViews can apply it later. The range check
        // below mirrors the one used for GotoXplanListEvent.
        selectedPosition = event.positon;
        if("new".equals(event.type))
            EventBus.getDefault().post(new AssetPacketListFrag.NewerGuideEvent());
        if(viewPager!=null)
            if(selectedPosition >=0 && selectedPosition <= 3 )
                viewPager.setCurrentItem(selectedPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewProjectPageEvent event) {
        // Rebuilds the pages only. The saved preference and the switch label are left unchanged.
        setupPages(event.isNewProject());
    }

    public void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Highlights the tab strip in a padded rectangle. Touches outside the highlight do not
        // dismiss the guide.
        builder.setTargetViewId(com.renrun.aphone.app.R.id.tl_FragmentsGuide).setAlpha(0).setHighTargetCorner(10).setHighTargetPadding(10).setHighTargetGraphStyle(GuideBuilder.SHAPE_RECTANGLE).setHighTargetPaddingBottom(10).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new GuideBackgroundComponent(R.layout.component_first_see,R.drawable.bg_guide_type, 0, 0));
        GuideView guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(true);
        guideView.show(getActivity());
    }

    protected BasePresenter defaultPresenter() {
        return null;
    }

    private void adjustStatusBarPadding(View rootView)
    {
        // When the activity tints the status bar, tinting is turned off and the title is padded by
        // the status bar height, so the title background fills that area instead.
        SystemBarTintManager manager = ((AppBaseActivity)getActivity()).getSystemBarTintManager();
        if (manager.isStatusBarTintEnabled()) {
            manager.setStatusBarTintEnabled(false);
            int sbHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            titleLayout.setPadding(0, sbHeight, 0, 0);
        }
    }


    private void applyThemeLevel(int level){
        int indicatorColorRes;
        int indicatorIconRes=R.drawable.ic_indicator_white;
        int oldVersionIconRes=R.drawable.ic_goto_old_version;
        int newVersionIconRes=R.drawable.ic_goto_new_version;
        int textHintColorRes=R.color.textHintWihte;
        int textColorRes=R.color.textDefaultWhiteColor;


        boolean logged=AppPreferences.getInstance(mContext).isLoggedIn();

        // Logged-out users always get level 0 styling. Only levels 4 and 6 change the indicator,
        // the text colors and the switch icons; the other levels change only the background.
        // Unknown levels fall back to the level 0 background.
        switch (logged?level:0){
            case 0:
                indicatorColorRes=R.drawable.bg_user_top_title_level_0;

                break;
            case 1:
                indicatorColorRes=R.drawable.bg_user_top_title_level_1;

                break;
            case 2:
                indicatorColorRes=R.drawable.bg_user_top_title_level_2;

                break;
            case 3:
                indicatorColorRes=R.drawable.bg_user_top_title_level_3;

                break;
            case 4:
                indicatorColorRes=R.drawable.bg_user_top_title_level_4;
                indicatorIconRes=R.drawable.ic_indicator_pl;
                textColorRes=R.color.textColorLevel4;
                textHintColorRes=R.color.textColorHint2Level4;
                oldVersionIconRes=R.drawable.ic_goto_old_version_level_4;
                newVersionIconRes=R.drawable.ic_goto_new_version_level_4;
                break;
            case 5:
                indicatorColorRes=R.drawable.bg_user_top_title_level_5;
                break;
            case 6:
                indicatorColorRes=R.drawable.bg_user_top_title_level_6;
                indicatorIconRes=R.drawable.ic_indicator_gold;
                textColorRes=R.color.textColorLevel6;
                textHintColorRes=R.color.textColorHint2Level6;
                oldVersionIconRes=R.drawable.ic_goto_old_version_level_6;
                newVersionIconRes=R.drawable.ic_goto_new_version_level_6;
                break;
            case 7:
                indicatorColorRes=R.drawable.bg_user_top_title_level_7;
                break;
            default:
                indicatorColorRes=R.drawable.bg_user_top_title_level_0;

                break;
        }

        titleLayout.setBackgroundResource(indicatorColorRes);
        tabLayout.setIndicatorRes(indicatorIconRes);
        tabLayout.setTabTextColors(getResources().getColor(textHintColorRes), getResources().getColor(textColorRes));
        // Cached so updateVersionSwitch can restyle the switch later without rerunning this
        // method.
        this.textColor=textColorRes;
        this.oldVersionIconRes=oldVersionIconRes;
        this.newVersionIconRes=newVersionIconRes;
        updateVersionSwitch(AppPreferences.getInstance(mContext).isUseNewLendVersion());

    }
    private void updateVersionSwitch(boolean enable){
        versionChangeText.setTextColor(getResources().getColor(textColor));
        if(enable){
            versionChangeText.setText("回旧版");
            versionChangeIcon.setImageResource(oldVersionIconRes);
        }else{
            versionChangeText.setText("回新版");
            versionChangeIcon.setImageResource(newVersionIconRes);
        }
    }

    public int getStatusBarHeight(){
        int height=0;
        SystemBarTintManager manager = ((AppBaseActivity)getActivity()).getSystemBarTintManager();
        // adjustStatusBarPadding turns tinting off on the same manager, so once it has run this
        // returns 0.
        if (manager.isStatusBarTintEnabled()) {
            height= SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
        }
        return height;
    }

    public int getTitleHeight(){
        SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
        // The measured height is 0 until the title has been measured.
        return titleLayout.getMeasuredHeight();
    }

    /**
     * Height of the main screen's tab bar below this page; 0 until it is laid out.
     */
    public int getBottomBarHeight() {
        // Searches the host activity's views, so it also returns 0 when that activity has no such
        // bar.
        View tabBar = getActivity().findViewById(R.id.rg_TabButtonGroup);
        return tabBar == null ? 0 : tabBar.getHeight();
    }

}
