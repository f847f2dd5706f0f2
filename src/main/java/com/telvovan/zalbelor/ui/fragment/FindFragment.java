/*
 * Builds the discovery screen: a pull-to-refresh ListView whose header holds an entrance pager, an
 * auto-scrolling banner pager, a horizontal mall list and the welfare and talk sections, with
 * consult items as the list rows. initViews wires the views and asks the presenter for the theme
 * skin. The first time the fragment becomes visible it starts a refresh, and onRefreshBegin asks
 * the presenter for the screen data. The view-contract methods fill the header, store the target
 * URLs and hand out the adapters, and hideLoadingDialog ends the refresh animation. Row, mall-link
 * and welfare-image clicks open a web page only for a logged-in user and a non-empty URL.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.collection.GrowingIO;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IFindContract;
import com.telvovan.zalbelor.model.bean.FindBannerBean;
import com.telvovan.zalbelor.model.bean.FindConsultBean;
import com.telvovan.zalbelor.model.bean.FindEntranceBean;
import com.telvovan.zalbelor.model.presenter.FindPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.FindActivityPagerAdapter;
import com.telvovan.zalbelor.ui.adapter.FindBannerPagerAdapter;
import com.telvovan.zalbelor.ui.adapter.FindConsultAdapter;
import com.telvovan.zalbelor.ui.adapter.FindMallAdapter;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现Fragment
 */

public class FindFragment extends AppBaseFragment implements View.OnClickListener, IFindContract.IFindView {
    /**
     * Entrance pager and its dot indicator; setupIndicator gives the indicator one RadioButton per
     * page.
     */
    private ViewPager entrancePager;
    private RadioGroup entranceIndicator;
    private AutoSwitchViewPager bannerPager;
    private RadioGroup bannerIndicator;
    private RecyclerView mallRecyclerView;
    private LinearLayout mallLayout, mallMoreLayout;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private ImageView refreshImage;
    private FindActivityPagerAdapter entranceAdapter;
    private FindConsultAdapter consultAdapter;
    private FindMallAdapter mallAdapter;
    /**
     * Banner list taken from the banner adapter in setupBanners, used to collect titles for
     * GrowingIO tracking.
     */
    private List<FindBannerBean> bannerList;
    private TextView mallTitle, welfareTitle, mallDesc, welfareDesc, wtalkTitle, wtalkDesc, titleName;
    /**
     * Action URLs stored by setupWelfareTitle; they are null until then, and the click handler
     * treats null as empty.
     */
    private String welfareOneUrl, welfareTwoUrl;
    /**
     * Starts empty, so a click on the mall link before setupMallTitle opens nothing.
     */
    private String mallUrl = "";
    private ImageView welfareOneImage, welfareTwoImage;
    private LinearLayout titleLayout;


    @Override
    protected Object createPresenter() {
        return createFindPresenter();
    }


    /**
     * Protected, so a subclass can override it to supply another presenter; getPresenter's result
     * is later cast to IFindPresenter.
     */
    protected IFindContract.IFindPresenter createFindPresenter() {
        return new FindPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The header is inflated without a parent and becomes the ListView header in
        // initConsultList, so its child views are looked up here before it is attached.
        View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.component_find_header, null);
        entrancePager = (ViewPager) findViewFromLayout(headerLayout, com.renrun.aphone.app.R.id.vp_BannerView);
        entranceIndicator = (RadioGroup) findViewFromLayout(headerLayout, com.renrun.aphone.app.R.id.rg_Splash);
        bannerPager = (AutoSwitchViewPager) findViewFromLayout(headerLayout, R.id.vp_BannerView_activity);
        bannerIndicator = (RadioGroup) findViewFromLayout(headerLayout, R.id.rg_Splash_activity);
        mallRecyclerView = (RecyclerView) findViewFromLayout(headerLayout, R.id.hlv);
        mallLayout=(LinearLayout)findViewFromLayout(headerLayout,R.id.ll_mall);
        // The mall section starts hidden.
        mallLayout.setVisibility(View.GONE);
        mallMoreLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_mall_more);
        mallTitle = (TextView) headerLayout.findViewById(R.id.tv_mall_tittle);
        mallDesc = (TextView) headerLayout.findViewById(R.id.tv_mall_desc);
        welfareTitle = (TextView) headerLayout.findViewById(R.id.tv_welfare_tittle);
        welfareDesc = (TextView) headerLayout.findViewById(R.id.tv_welfare_desc);
        welfareOneImage = (ImageView) headerLayout.findViewById(R.id.iv_welfare_one);
        welfareTwoImage = (ImageView) headerLayout.findViewById(R.id.iv_welfare_two);
        wtalkTitle = (TextView) headerLayout.findViewById(R.id.tv_wtalk_tittle);
        wtalkDesc = (TextView) headerLayout.findViewById(R.id.tv_wtalk_desc);
        titleLayout = (LinearLayout) (findViewFromLayout(view, com.renrun.aphone.app.R.id.rl_title));
        titleName = (TextView) findViewFromLayout(view, com.renrun.aphone.app.R.id.tv_title_name);
        listView = (ListView) findViewFromLayout(view, R.id.listview);
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(view, R.id.listview_ptr_frame);
        refreshImage = (ImageView) findViewFromLayout(view, com.renrun.aphone.app.R.id.iv_PullRefreashAnim);
        // Order matters here: the helpers below read listView, refreshLayout and titleLayout, so
        // every lookup must come first.
        initPullToRefresh();
        initConsultList(headerLayout);
        adjustStatusBarPadding(view);
        initMallList();
        mallMoreLayout.setOnClickListener(this);
        welfareOneImage.setOnClickListener(this);
        welfareTwoImage.setOnClickListener(this);
        //请求皮肤信息
        ((IFindContract.IFindPresenter) getPresenter()).getThemeSkin(mUsingThemeSkinLevel);

    }

    /**
     * Returns the login flag. When the user is not logged in it also opens the login confirmation
     * screen, so callers just skip their action on false.
     */
    private boolean ensureLoggedIn() {
        boolean isLoggedIn = AppPreferences.getInstance(mContext).isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginConfirm(mContext, 0);
        }
        return isLoggedIn;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // autoRefresh runs the full pull-to-refresh cycle, and its onRefreshBegin asks the
        // presenter for data, so the first load happens only when the user first sees the
        // fragment.
        refreshLayout.autoRefresh();
    }

    /**
     * Requests the skin for the new level from the presenter, as initViews does for the starting
     * level.
     */
    @Override
    public void themeSkinChanged(int level) {
        super.themeSkinChanged(level);
        //皮肤请求
        ((IFindContract.IFindPresenter) getPresenter()).getThemeSkin(level);
    }

    /**
     * The header height is applied first, the loading state lasts at least 800 ms, and
     * efreshUIHandler drives the mascot image during the pull.
     */
    private void initPullToRefresh() {
        refreshLayout.getHeader().applyRefreshViewHeight();
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.addPtrUIHandler(efreshUIHandler);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when listView itself cannot scroll further up, so it is
                // tested instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IFindContract.IFindPresenter) getPresenter()).getFindData();
            }

        });
    }

    /**
     * The header is added before the adapter is set, so it sits at list position 0 and the consult
     * rows follow it.
     */
    private void initConsultList(View headerLayout) {
        consultAdapter = new FindConsultAdapter(getContext());
        listView.addHeaderView(headerLayout);
        listView.setAdapter(consultAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the header gives a null item, because addHeaderView without data
                // stores null; the null check then skips it.
                FindConsultBean.WtalkListBean item = (FindConsultBean.WtalkListBean) parent.getItemAtPosition(position);
                // Login is checked before the URL, so a logged-out user is sent to login even for
                // a row with no URL.
                if (item != null && ensureLoggedIn()) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        ActivityNavigator.openWebPage(mContext, item.getUrl());
                    }
                }
            }
        });
    }


    /**
     * Requires the host to be an AppBaseActivity. When its status bar tint is on, the tint is
     * turned off and the title is padded down by the status bar height instead, and the refresh
     * header grows to that height plus 75 dp in pixels.
     */
    private void adjustStatusBarPadding(View view) {
        SystemBarTintManager manager = ((AppBaseActivity) getActivity()).getSystemBarTintManager();
        if (manager.isStatusBarTintEnabled()) {
            manager.setStatusBarTintEnabled(false);
            int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
            refreshLayout.getHeader().setRefreshViewHeight(statusBarHeight + DisplayUtils.dpToPx(getActivity(), 75));
        }
    }

    /**
     * The adapter is created once, and later calls only swap its entrances. The indicator is then
     * rebuilt to match the current page count, and a listener that keeps it in step with the pager
     * is added.
     */
    @Override
    public void setupEntranceBanner(List<FindEntranceBean> list) {
        if (entranceAdapter == null) {
            entranceAdapter = new FindActivityPagerAdapter(getChildFragmentManager(), getActivity(), list);
            entrancePager.setAdapter(entranceAdapter);
        } else {
            entranceAdapter.setEntrances(list);
        }
        setupIndicator(entranceIndicator, entranceAdapter.getCount());
        entrancePager.addOnPageChangeListener(createPageChangeListener(entranceIndicator));

    }

    /**
     * Scrolls automatically every 3000 ms with bannerIndicator as its indicator, then reports the
     * banner titles to GrowingIO only when there is at least one banner.
     */
    @Override
    public void setupBanners(FindBannerPagerAdapter adapter) {
        bannerPager.setAdapter(adapter, bannerIndicator);
        bannerPager.startAutoScroll(3000L);
        bannerList = adapter.getBanners();
        if (bannerList != null && !bannerList.isEmpty()) {
            List<String> titleList = new ArrayList<>();
            for (FindBannerBean b : bannerList) {
                titleList.add(b.title);
            }
            GrowingIO.getInstance();
            GrowingIO.trackBanner(bannerPager, titleList);
        }
    }

    /**
     * Returns the adapters built in initConsultList and initMallList, so both are null before
     * initViews runs.
     */
    @Override
    public FindConsultAdapter getFindConsultAdapter() {
        return consultAdapter;
    }

    @Override
    public FindMallAdapter getFindMallAdapter() {
        return mallAdapter;
    }

    /**
     * Stores url for the mall-link click; an empty url makes that click do nothing.
     */
    @Override
    public void setupMallTitle(String title, String desc, String url) {
        mallTitle.setText(" " + title);
        mallDesc.setText(desc);
        mallUrl = url;
    }

    /**
     * Both action URLs are stored even when empty. Each image loads only for a non-empty valid
     * URL; otherwise the image view keeps what it showed before.
     */
    @Override
    public void setupWelfareTitle(String tittle, String desc, String imgUrlOne, String actionUrlOne, String imgUrlTwo, String actionUrlTwo) {
        welfareTitle.setText(" " + tittle);
        welfareDesc.setText(desc);
        welfareOneUrl = actionUrlOne;
        welfareTwoUrl = actionUrlTwo;
        if (!TextUtils.isEmpty(imgUrlOne) && URLUtil.isValidUrl(imgUrlOne)) {
            Glide.with(mContext).load(imgUrlOne).into(welfareOneImage);
        }
        if (!TextUtils.isEmpty(imgUrlTwo) && URLUtil.isValidUrl(imgUrlTwo)) {
            Glide.with(mContext).load(imgUrlTwo).into(welfareTwoImage);
        }
    }

    @Override
    public void setupWtalkTitle(String wtalkTitle, String desc) {
        this.wtalkTitle.setText(" " + wtalkTitle);
        this.wtalkDesc.setText(desc);
    }

    /**
     * 设置皮肤
     *
     * @param textColor 文字颜色
     * @param titleBG   标题背景
     */
    @Override
    public void setThemeSkin(int textColor, int titleBG) {
        // Both arguments are resource ids: titleBG is set as the background resource, and
        // textColor is resolved through getResources before use.
        titleLayout.setBackgroundResource(titleBG);
        titleName.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Always adds one button, then publicSize - 1 more, so 3 pages give 3 dots with the first one
     * checked. For 0 or 1 pages the single button stays but the whole group is hidden.
     */
    public void setupIndicator(RadioGroup indicator, int publicSize) {
        RadioButton firstItem = createIndicatorButton(mContext);
        indicator.removeAllViews();
        indicator.addView(firstItem);
        if (publicSize <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < publicSize - 1; i++) {
                RadioButton button = createIndicatorButton(mContext);
                indicator.addView(button);
            }
            firstItem.setChecked(true);
        }
    }

    /**
     * Each dot uses the splash selector drawable and a left margin of 10, which setMargins takes
     * in pixels.
     */
    private RadioButton createIndicatorButton(Context context) {
        RadioButton button = new RadioButton(context);
        button.setButtonDrawable(R.drawable.selector_user_activity_splash);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        return button;
    }


    private ViewPager.OnPageChangeListener createPageChangeListener(final RadioGroup indicatorGroup) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the page position into the dot count; for example, position 4
                // with 3 dots checks dot 1. The RadioGroup keeps only that one checked.
                RadioButton button = (RadioButton) indicatorGroup.getChildAt(position % indicatorGroup.getChildCount());
                button.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Horizontal list of mall items; its data reaches it only through the adapter returned by
     * getFindMallAdapter.
     */
    private void initMallList() {
        mallAdapter = new FindMallAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mallRecyclerView.setLayoutManager(layoutManager);
        mallRecyclerView.setAdapter(mallAdapter);
    }

    /**
     * Ends the pull-to-refresh only when the base class actually hid a dialog, and returns that
     * same result.
     */
    @Override
    public boolean hideLoadingDialog() {
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshComplete();
        } else {
            return false;
        }
        return true;
    }


    /**
     * Drives the refresh mascot: an animated image plays while refreshing, a static one replaces
     * it on completion, and during a pull the image scales with pull progress.
     */
    private PtrUIHandler efreshUIHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            // Runs at the start of each refresh, loading the drawable through Glide with source
            // disk caching.
            Glide.with(getActivity()).load(R.drawable.img_pull_down_refresh_mascot).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(refreshImage);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            refreshImage.setImageResource(R.drawable.img_pull_down_refresh_static);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            float percent = indicator.getCurrentPercent();
            // Clamps the pull percent to the range 0.5 to 1, so 0.3 gives 0.5, 0.8 stays 0.8 and
            // 1.4 gives 1.
            float scale = percent < 0.5 ? 0.5f : percent > 1 ? 1 : percent;
            refreshImage.setScaleX(scale);
            refreshImage.setScaleY(scale);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer started in setupBanners once the view is gone.
        bannerPager.stopAutoScroll();
    }

    /**
     * Each of the three targets checks login first, then opens its stored URL only if that URL is
     * non-empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mall_more:
                if (ensureLoggedIn()) {
                    if (!TextUtils.isEmpty(mallUrl)) {
                        ActivityNavigator.openWebPage(mContext, mallUrl);
                    }
                }
                break;
            case R.id.iv_welfare_one:
                if (ensureLoggedIn()) {
                    if (!TextUtils.isEmpty(welfareOneUrl)) {
                        ActivityNavigator.openWebPage(mContext, welfareOneUrl);
                    }
                }
                break;
            case R.id.iv_welfare_two:
                if (ensureLoggedIn()) {
                    if (!TextUtils.isEmpty(welfareTwoUrl)) {
                        ActivityNavigator.openWebPage(mContext, welfareTwoUrl);
                    }
                }
                break;
        }
    }
}
