/*
 * Builds and runs the home screen as the view side of the home contract, backed by a
 * HomeFragPresenter that is given this fragment. The list view carries an inflated header (banner,
 * four config sections, project brief, notice, report, real-time trading, child fragments) and a
 * footer, with CommunityAdapter rows in between. Data loads on first visibility, on
 * pull-to-refresh and when the user id changes; each presenter request answers through the public
 * setter methods below. Fields set by those setters, such as the bid details, report link and
 * download link, are read later by the shared click listener. Scroll position, read state from
 * EventBus and lifecycle flags together drive the title bar, message icon, float button and the
 * real-time trading switcher.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IHomeFragContract;
import com.telvovan.zalbelor.model.bean.CommunityBean;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.model.bean.MessageReadStatusEvent;
import com.telvovan.zalbelor.model.bean.PlatformRealTimeTradingBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.HomeFragPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.adapter.BannerPagerAdapter;
import com.telvovan.zalbelor.ui.adapter.CommunityAdapter;
import com.telvovan.zalbelor.ui.adapter.RealTimeTradingAdapter;
import com.telvovan.zalbelor.ui.views.DragFloatActionButton;
import com.telvovan.zalbelor.ui.views.switchview.ISwitchLoadMoreListener;
import com.telvovan.zalbelor.ui.views.switchview.SwitchView;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.StaticConfigManager;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class HomeFragment extends AppBaseFragment<IHomeFragContract.HomePresenter> implements IHomeFragContract.IHomeView {



    /**
     * Created in setupListHeaders and exposed through getAdapter, so the presenter fills the
     * community rows without this fragment touching the data.
     */
    private CommunityAdapter listAdapter;
    /**
     * Messages from the last banner adapter; only their titles are used, for banner tracking in
     * setupBanners.
     */
    private List<MessageDetailListBean> banners;

    private ImageView refreshAnimImage, titleBackground, titleImage, topIconImage, messageIcon;


    private LinearLayout noticeLayout, reportLayout, communityLayout, dataLayout, masterLayout, vipLayout, gotoMoreLayout, realTimeTradingLayout;
    private RadioGroup splashRadioGroup;
    private TextView recommendHintText,  buyButton, noticeContentText, annualRateText, remainingAmountText, projectTypeText, projectTimeLimitText;
    private AutoSwitchViewPager bannerViewPager;

    private RelativeLayout titleLayout, loadAppDownloadTipsLayout;

    private FrameLayout bannerLayout;

    private ListView listView;

    private ImageView closeNoticeButton, reportImage, closeDownloadTipsButton;

    private PtrClassicFrameLayout ptrFrame;
    private DragFloatActionButton floatButton;
    private SwitchView realTimeTradingView;
    private RealTimeTradingAdapter realTimeAdapter;
    private SkeletonScreen skeletonScreen;

    /**
     * Loaded once in initViews; the scroll listener picks the left or right pair depending on
     * which edge the float button sits on.
     */
    private Animation slideInFromRight, slideInFromLeft, slideOutToRight, slideOutToLeft;

    /**
     * The bid fields are written only by saveProjectBidNo and read by the buy button click;
     * gotoMoreUrl and reportUrl hold the links their views open when tapped.
     */
    private String reportUrl, lastUid, gotoMoreUrl = "",  bidId, bidType, bidTitle, bidAmount, floatActivityUrl,bidExtra;
    /**
     * Rate from setupAnnualizedRate only; setupAnnualInterestRate changes the text but not this
     * value, and this value is what the buy flow receives.
     */
    private double annualizedRate;
    private int textRedColor, textBlackColor;
    /**
     * titleScrolledPastBanner is set by the scroll listener and messageRead by the EventBus
     * handler; updateMessageIcon combines the two into one of four image levels.
     */
    private boolean bidDisabled = false, messageRead = false, titleScrolledPastBanner = false;
    /**
     * True between onResume and onPause; refresh completion and new trading data start the
     * switcher only while it is set, so a paused screen never animates.
     */
    private boolean fragmentVisible = false;
    /**
     * Fixed once in initViews from the compliance flag; it guards every realTimeTradingView and
     * presenter call, because realTimeAdapter exists only when this was true at that moment.
     */
    private boolean realTimePurchaseEnabled = false;

    /**
     * Kept from the last call that showed the download tip, and passed to the market launcher when
     * the tip is tapped.
     */
    private String downloadUrl = "";


    /**
     * Delegates to createHomePresenter so a subclass can swap in another presenter without
     * overriding the base-class hook.
     */
    @Override
    protected IHomeFragContract.HomePresenter createPresenter() {
        return createHomePresenter();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * Starts lastUid as an empty string so onUserVisible always has a non-null value to compare
     * against before onFirstUserVisible records the real id.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        lastUid = "";
    }



    /**
     * Wires up every view once, in a set order: the banner views and list headers must exist
     * before the child fragments are placed in containers inside the header, and the title views
     * must be found before adjustTitleForStatusBar resizes them.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroyView; between the two, read-status
        // events update the message icon.
        EventBus.getDefault().register(this);

        slideInFromRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
        slideOutToRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);
        slideInFromLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_left);
        slideOutToLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_left);


        // Header and footer are inflated with no parent; the ListView gives them their layout
        // params when setupListHeaders adds them.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.component_home_main_header, null);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.component_home_footer, null);
        // Runs first so bannerViewPager and splashRadioGroup are set before any presenter answer
        // reaches setupBanners.
        initBannerViews(headerView);
        titleLayout = findViewFromLayout(rootView, R.id.fl_TopTitle);
        titleImage = (ImageView) findViewFromLayout(titleLayout, R.id.iv_TitleImg);
        messageIcon = findViewFromLayout(titleLayout, R.id.iv_message);
        titleBackground = (ImageView) findViewFromLayout(titleLayout, R.id.iv_TitleBackgroud);

        topIconImage = findViewFromLayout(headerView, R.id.tv_ProjectCategory);

        dataLayout = findViewFromLayout(headerView, R.id.ll_home_telvovan_data);
        masterLayout = findViewFromLayout(headerView, R.id.ll_home_telvovan_master);
        vipLayout = findViewFromLayout(headerView, R.id.ll_home_telvovan_vip);
        communityLayout = findViewFromLayout(headerView, R.id.ll_home_telvovan_community);


        annualRateText = findViewFromLayout(headerView, R.id.tv_AnnualInterestRate);
        remainingAmountText = findViewFromLayout(headerView, R.id.tv_RemainingAmount);
        projectTypeText = findViewFromLayout(headerView, R.id.tv_ProjectType);
        projectTimeLimitText = findViewFromLayout(headerView, R.id.tv_ProjectTimeLimit);
        recommendHintText = findViewFromLayout(headerView, R.id.tv_ProjectRecommondHint);
        buyButton = findViewFromLayout(headerView, R.id.tv_BuyRightNow);

        bannerLayout = findViewFromLayout(headerView, R.id.fl_BannerLayout);

        noticeLayout = findViewFromLayout(headerView, R.id.ll_TelvovanNotice);
        noticeContentText = findViewFromLayout(headerView, R.id.tv_NoticeContent);
        closeNoticeButton = findViewFromLayout(headerView, R.id.iv_CloseNotice);

        reportImage = findViewFromLayout(headerView, R.id.iv_report);
        reportLayout = findViewFromLayout(headerView, R.id.ll_report);

        ImageView data = findViewFromLayout(footerView, R.id.iv_data);
        ImageView info = findViewFromLayout(footerView, R.id.iv_info);
        gotoMoreLayout = findViewFromLayout(footerView, R.id.ll_goto_more);

        // Looked up through the other R class as written; the click listener matches it under that
        // same id.
        LinearLayout communityView_c = findViewFromLayout(headerView, com.renrun.aphone.app.R.id.ll_community);

        realTimeTradingLayout = (LinearLayout) findViewFromLayout(headerView, R.id.ll_real_time_trading);
        realTimeTradingView = (SwitchView) findViewFromLayout(headerView, R.id.sv_real_time_trading);

        ptrFrame = findViewFromLayout(rootView, R.id.listview_ptr_frame);

        listView = findViewFromLayout(rootView, R.id.listview);
        floatButton = findViewFromLayout(rootView, R.id.iv_FloatActivity);
        refreshAnimImage = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_PullRefreashAnim);
        loadAppDownloadTipsLayout = findViewFromLayout(rootView, R.id.rl_load_app_download_tips);
        closeDownloadTipsButton = findViewFromLayout(rootView, R.id.iv_close_load_download_tips);

        // Both colours are resolved once here; setupRemainingAmount uses the black one for its
        // styled text.
        textRedColor = getResources().getColor(R.color.textDefaultRedColor);
        textBlackColor = getResources().getColor(R.color.textDefaultBlackColor);

        initPullToRefresh();
        setupListHeaders(headerView, footerView);

        // Both child fragments go into containers in the header, so they are placed only after
        // setupListHeaders; each method checks isAdded first.
        initEvaluationFragment();
        initGrowthTaskFragment();

        View.OnClickListener clickListener = createClickListener();

        messageIcon.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);
        closeNoticeButton.setOnClickListener(clickListener);
        communityView_c.setOnClickListener(clickListener);
        reportImage.setOnClickListener(clickListener);
        data.setOnClickListener(clickListener);
        info.setOnClickListener(clickListener);
        gotoMoreLayout.setOnClickListener(clickListener);
        closeDownloadTipsButton.setOnClickListener(clickListener);
        loadAppDownloadTipsLayout.setOnClickListener(clickListener);

        // Needs titleLayout, bannerLayout and ptrFrame already found, since it changes their
        // heights.
        adjustTitleForStatusBar();

        LinearLayout topLayout = (LinearLayout)findViewFromLayout(headerView, R.id.ll_top_four);
        // A shimmer-free placeholder covers the four-section row until setupHomeConfig hides it
        // after the first section arrives.
        skeletonScreen = Skeleton.bind(topLayout).load(R.layout.layout_home_loading_view_text).shimmer(false).show();
        // Asks the presenter for the current skin level; the answer comes back through
        // setThemeSkin.
        getPresenter().getThemeSkin(mUsingThemeSkinLevel);

        // When the compliance key is off, realTimeAdapter stays null and realTimePurchaseEnabled
        // stays false, so every later trading call is skipped.
        if (ComplianceConfigManager.getInstance(getActivity()).isEnabled("real_time_purchase")) {
            realTimePurchaseEnabled = true;
            initRealTimeTrading();
        }
    }

    /**
     * Only acts when the activity has status-bar tint on: it turns the tint off and makes the
     * title bar, the banner and the refresh header taller by the status bar height, so content is
     * drawn under the status bar and still lines up.
     */
    private void adjustTitleForStatusBar() {
        SystemBarTintManager systemBarTintManager = ((AppBaseActivity) getActivity()).getSystemBarTintManager();
        //适配状态栏变色
        if (systemBarTintManager.isStatusBarTintEnabled()) {
            systemBarTintManager.setStatusBarTintEnabled(false);
            int topHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            //处理沉浸式状态栏问题
            ViewGroup.LayoutParams layoutParams1 = titleLayout.getLayoutParams();
            layoutParams1.height += topHeight;
            titleLayout.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = bannerLayout.getLayoutParams();
            layoutParams2.height += topHeight;
            bannerLayout.setLayoutParams(layoutParams2);

            // Example: with a 24 px status bar and 78 dp at 3x density (234 px), the refresh
            // header height becomes 258 px.
            ptrFrame.getHeader().setRefreshViewHeight(topHeight + DisplayUtils.dpToPx(getActivity(), 78.0F));
        }
    }

    /**
     * Configures the pull-down header: its image switches between an animated and a static
     * drawable, scales with the pull distance, and a pull starts a full reload. The title bar is
     * hidden while the header shows.
     */
    private void initPullToRefresh() {
        ptrFrame.getHeader().applyRefreshViewHeight();
        // Keeps the refreshing state for at least 800 ms, even when hideLoadingDialog calls
        // refreshComplete sooner.
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            // Plays the animated mascot while the refresh runs; onUIRefreshComplete puts back the
            // static image.
            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                Glide.with(getActivity())
                        .load(R.drawable.img_pull_down_refresh_mascot)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(refreshAnimImage);
            }

            // Resumes the switcher paused in onRefreshBegin, but only if the screen is still
            // resumed.
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                refreshAnimImage.setImageResource(R.drawable.img_pull_down_refresh_static);
                if (fragmentVisible && realTimePurchaseEnabled) {
                    realTimeTradingView.resumeSwitch();
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Clamps the pull fraction to 0.5 through 1: a fraction of 0.3 draws the image at
                // half size, and 1.4 draws it at full size.
                float scale = ptrIndicator.getCurrentPercent();
                scale = scale < 0.5f ? 0.5f : scale;
                scale = scale > 1f ? 1f : scale;
                refreshAnimImage.setScaleX(scale);
                refreshAnimImage.setScaleY(scale);
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the content view passed in, so a pull starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pauses the switcher so it does not move while new trading data is fetched; the
                // UI handler resumes it when the refresh completes.
                if (realTimePurchaseEnabled) {
                    realTimeTradingView.pauseSwitch();
                }
                loadHomeData();
                refreshNewerTask();
            }
        });
        // Hides the title bar while the pull header is on screen and brings it back afterwards;
        // each branch checks the current state so the analytics call fires only on a real change.
        ptrFrame.setPullViewListener(new PtrFrameLayout.PullViewListener() {
            @Override
            public void pullViewShow() {
                if (titleLayout.getVisibility() == View.VISIBLE) {
                    titleLayout.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(titleLayout, View.INVISIBLE);
                }
            }

            @Override
            public void pullViewHide() {
                if (titleLayout.getVisibility() == View.INVISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(titleLayout, View.VISIBLE);
                }
            }
        });
    }

    /**
     * Attaches the inflated header and footer, then sets the adapter. Rows open their invitation
     * link when tapped, and scrolling drives the float button and the title bar fade.
     */
    private void setupListHeaders(View headerView, View footerView) {
        // Adds the header and footer before setAdapter, so the list wraps the adapter with both
        // views in place.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listAdapter = new CommunityAdapter(mContext);

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions count the header, so getItemAtPosition is used rather than the
                // adapter; a null item or an empty url opens nothing.
                CommunityBean.Invitation info = (CommunityBean.Invitation) parent.getItemAtPosition(position);

                if (info != null && !TextUtils.isEmpty(info.url)) {
                    ActivityNavigator.openWebPage(mContext, info.url);
                }
            }
        });
        // One listener handles the float button and the title bar, whose fade is tied to how far
        // the banner has scrolled away.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Cached on the first scroll where the view has a non-zero height; zero means it has
            // not been laid out yet and is read again on the next event.
            private int pagerHeight, titleHeight;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch drag hides the button with a slide toward its edge; an x of 0 means it
                // sits on the left edge.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (floatButton.getVisibility() == View.VISIBLE) {
                        floatButton.setVisibility(View.GONE);
                        if (floatButton.getX() == 0) {
                            floatButton.startAnimation(slideOutToLeft);
                        } else {
                            floatButton.startAnimation(slideOutToRight);
                        }
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    // During a fling the button is hidden without animation.
                    if (floatButton.getVisibility() == View.VISIBLE) {
                        floatButton.setVisibility(View.GONE);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // When scrolling stops the button comes back, sliding in from its edge, but
                    // only if floatActivityUrl is non-empty and the button is hidden.
                    if (!TextUtils.isEmpty(floatActivityUrl) && floatButton.getVisibility() == View.GONE) {
                        floatButton.setVisibility(View.VISIBLE);
                        if (floatButton.getX() == 0) {
                            floatButton.startAnimation(slideInFromLeft);
                        } else {
                            floatButton.startAnimation(slideInFromRight);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the banner is still partly on screen, the title background alpha equals
                // offset divided by banner height: offset 120 over a 400 px banner gives 0.3.
                int listViewScrollOffset = getScrollOffset(view);
                pagerHeight = pagerHeight == 0 ? bannerViewPager.getHeight() : pagerHeight;
                titleHeight = titleHeight == 0 ? titleBackground.getHeight() : titleHeight;
                // A zero pagerHeight skips this branch and so avoids a divide by zero before
                // layout.
                if (pagerHeight > 0 && listViewScrollOffset <= pagerHeight) {
                    titleBackground.setAlpha((float) getScrollOffset(view) / pagerHeight);
                    // The title image shows once the banner part left on screen is shorter than
                    // the title: with a 100 px title, a 400 px banner and offset 320, only 80 px
                    // remain, so the image shows.
                    if (titleHeight > pagerHeight - listViewScrollOffset) {
                        titleImage.setImageDrawable(getResources().getDrawable(R.drawable.img_common_title_blue));
                        titleImage.setVisibility(View.VISIBLE);
                        titleScrolledPastBanner = true;
                    } else {
                        titleImage.setVisibility(View.GONE);
                        titleScrolledPastBanner = false;
                    }
                } else if (listViewScrollOffset > pagerHeight) {
                    // Once the banner is fully scrolled out, the background is opaque and the
                    // title image stays visible.
                    titleBackground.setAlpha(1f);
                    titleImage.setImageDrawable(getResources().getDrawable(R.drawable.img_common_title_blue));
                    titleImage.setVisibility(View.VISIBLE);
                    titleScrolledPastBanner = true;
                }

                // Runs on every scroll so the icon level follows titleScrolledPastBanner.
                updateMessageIcon();
            }

            // Estimates the scroll distance as the first visible position times the first child's
            // height, minus that child's top. Position 0 with top -120 gives 120; position 2 with
            // 300 px children and top -50 gives 650. An empty list gives 0.
            private int getScrollOffset(AbsListView view) {
                int listViewScrollOffset = 0;
                View firstChildView = view.getChildAt(0);
                if (firstChildView != null) {
                    int firstVisiblePosition = view.getFirstVisiblePosition();
                    listViewScrollOffset = firstVisiblePosition * firstChildView.getHeight() - firstChildView.getTop();
                }
                return listViewScrollOffset;
            }
        });
    }

    /**
     * Finds the banner pager and its indicator group, then places NewerTaskFragment in the
     * container under the banner; refreshNewerTask looks that child up later.
     */
    private void initBannerViews(View headerView) {
        bannerViewPager = findViewFromLayout(headerView, com.renrun.aphone.app.R.id.vp_BannerView);
        splashRadioGroup = findViewFromLayout(headerView, com.renrun.aphone.app.R.id.rg_Splash);

        //将NewerTaskFragment加入banner下

        FragmentNavigator.replaceFragment(getChildFragmentManager(), NewerTaskFragment.class, R.id.fl_FragmentContainer, null);

    }

    /**
     * Places the evaluation child with fixed options; the keys and values are read only by
     * PopularEvaluationFragment.
     */
    private void initEvaluationFragment() {
        if (isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("input_evaluation_type", 1);
            bundle.putInt("input_evaluation_interactive", 0);
            bundle.putBoolean("input_hide_goto_evaluation", true);
            bundle.putInt("input_evaluation_content_model", 0);
            bundle.putInt("input_evaluation_style", 4);

            FragmentNavigator.replaceFragment(getChildFragmentManager(),
                    PopularEvaluationFragment.class, R.id.frag_home_evaluation, bundle);
        }
    }

    /**
     * Places the growth task child; isAdded guards against using the child fragment manager while
     * detached.
     */
    private void initGrowthTaskFragment() {
        if (isAdded()) {
            FragmentNavigator.replaceFragment(getChildFragmentManager(),
                    GrowthTaskFragment.class, R.id.frag_growth_task, null);
        }
    }

    /**
     * Re-requests the skin resources for the new level; they come back through setThemeSkin.
     */
    @Override
    public void themeSkinChanged(int themeSkinLevel) {
        super.themeSkinChanged(themeSkinLevel);
        getPresenter().getThemeSkin(themeSkinLevel);
    }

    /**
     * Ends the pull-to-refresh state only when the base class actually dismissed a loading dialog,
     * and passes on the same result.
     */
    @Override
    public boolean hideLoadingDialog() {
        if(super.hideLoadingDialog()){
            ptrFrame.refreshComplete();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns the stored login flag and starts the login or registration flow when it is false, so
     * callers just stop when false comes back.
     */
    private boolean ensureLoggedIn() {
        boolean isLoggedIn = AppPreferences.getInstance(mContext).isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginOrRegFlow(mContext, 0);
        }
        return isLoggedIn;
    }

    /**
     * Passes this fragment as the view, so every presenter answer comes back through the IHomeView
     * methods here.
     */
    protected IHomeFragContract.HomePresenter createHomePresenter() {
        return new HomeFragPresenter(this);
    }



    /**
     * Binds a new banner adapter with its indicator group and starts auto-scroll every 3000 ms;
     * titles are sent for tracking only when there is at least one message.
     */
    @Override
    public void setupBanners(BannerPagerAdapter adapter) {
        bannerViewPager.setAdapter(adapter, splashRadioGroup);

        bannerViewPager.startAutoScroll(3000);
        banners = adapter.getMessages();
        if (banners != null && !banners.isEmpty()) {
            List<String> titles = new ArrayList<String>();
            for (MessageDetailListBean b : banners) {
                titles.add(b.title);
            }
            GrowingIO.getInstance().trackBanner(bannerViewPager, titles);
        }
    }

    /**
     * 设置首页
     * @param type 1.数据 2.大师 3.VIP 4.社区
     * @param num 数据
     * @param content 内容
     * @param thumb 图片
     * @param url 跳转路径
     * @param is_login 是否需要登陆 1.需要 其他不需要
     */
    @Override
    public void setupHomeConfig(int type,String num, String content,String thumb,String url,int is_login) {
        setupHomeSection(type,num, content,thumb,url,is_login);
        // Called on every section; after the first one the skeleton is gone and later calls only
        // hide it again.
        skeletonScreen.hide();
    }

    /**
     * Chooses the section by type: 1 data, 2 master, 3 VIP, 4 community. Any other type is ignored
     * and no view changes.
     */
    private void setupHomeSection(int type,String num, String content,String thumb,String url,int is_login){

        switch (type){
            case 1:
                bindSectionItem(dataLayout, num, content, thumb, url, is_login);
                break;
            case 2:
                bindSectionItem(masterLayout, num, content, thumb, url, is_login);
                break;
            case 3:
                bindSectionItem(vipLayout, num, content, thumb, url, is_login);
                break;
            case 4:
                bindSectionItem(communityLayout, num, content, thumb, url, is_login);
                break;
            default:
                break;
        }
    }

    /**
     * The last parameter is the is_login flag from setupHomeConfig: when it is 1 the click first
     * requires login; any other value opens the url at once.
     */
    private void bindSectionItem(View section,String num, String content,String thumb,final String url,final int type){
        TextView totalTradingText = findViewFromLayout(section, R.id.tv_TotalTrade);
        TextView tvTotalTradeLabel = (TextView) findViewFromLayout(section, R.id.tv_TotalTradeLabel);
        ImageView ivTotalTradeIcon = (ImageView) findViewFromLayout(section, R.id.iv_TotalTradeIcon);

        totalTradingText.setText(num);

        tvTotalTradeLabel.setText(content);
        // The icon loads only for a non-empty, valid URL; otherwise the layout's image is left
        // unchanged.
        if (!TextUtils.isEmpty(thumb) && URLUtil.isValidUrl(thumb)) {
            Glide.with(mContext)
                    .load(thumb)
                    .into(ivTotalTradeIcon);
        }
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(type==1){
                    if(ensureLoggedIn()){
                        ActivityNavigator.openWebPage(getActivity(),url);
                    }
                }else {
                    ActivityNavigator.openWebPage(getActivity(),url);
                }


            }
        });
    }

    @Override
    public void setupAnnualInterestRate(double rate, double subsidyRate) {
        // Example: rate 8.5 with subsidy 1.5 builds "8.5 + 1.5%"; the trailing space sets
        // unitStartIndex to 3, so the styled range runs from that space to the end.
        StringBuffer buffer = new StringBuffer(rate + " ");
        int unitStartIndex = buffer.length() - 1;
        if (subsidyRate > 0) {
            buffer.append("+ ").append(subsidyRate);
        }
        buffer.append("%");
        SpannableStringBuilder text = DisplayUtils.buildStyledText(getActivity(), buffer.toString(), 0, 20, unitStartIndex, buffer.length());
        annualRateText.setText(text);
    }

    /**
     * Same format as above without the subsidy part, and it also stores the rate that the buy
     * button hands to the lending screen.
     */
    @Override
    public void setupAnnualizedRate(double rate) {
        annualizedRate = rate;
        StringBuffer buffer = new StringBuffer(rate + " ");
        int unitStartIndex = buffer.length() - 1;
        buffer.append("%");
        SpannableStringBuilder text = DisplayUtils.buildStyledText(getActivity(), buffer.toString(), 0, 20, unitStartIndex, buffer.length());
        annualRateText.setText(text);
    }

    @Override
    public void setupRemainingAmount(double amount) {
        // The prefix is four characters plus a space, so styling from index 4 starts at that space
        // and covers the formatted amount.
        String info = "剩余金额 " + CommonUtils.formatGroupedAmount(amount);
        SpannableStringBuilder fontSizeSpan = DisplayUtils.buildStyledText(getActivity(), info, textBlackColor, 16, 4, info.length());
        String unitCurrency = " 元";
        // The currency unit is styled separately and appended after the amount.
        fontSizeSpan.append(DisplayUtils.buildStyledText(getActivity(), unitCurrency, textBlackColor, 0, 0, unitCurrency.length()));
        remainingAmountText.setText(fontSizeSpan);
    }

    @Override
    public void setupProjectType(String type) {
        projectTypeText.setText(type);
    }

    @Override
    public void setupProjectTimeLimit(String timeLimit) {
        projectTimeLimitText.setText(timeLimit);
    }

    @Override
    public CommunityAdapter getAdapter() {
        return listAdapter;
    }

    /**
     * The button shows only when there is an image string, and a click listener is added only when
     * the url parameter is non-empty.
     */
    @Override
    public void setupFloatActivity(String floatActivityImage, final String floatActivityUrl) {
        // Stores the image string in the field that the scroll listener checks, so after a scroll
        // the button reappears whenever an image was set.
        this.floatActivityUrl = floatActivityImage;
        if (!TextUtils.isEmpty(floatActivityImage)) {
            GlideWrapper.loadImage(getActivity(), floatActivityImage, floatButton, 0);
            floatButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(floatActivityUrl)) {
                floatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.openWebPage(getActivity(), floatActivityUrl);
                    }
                });
            }
        }
    }

    /**
     * Stores the current project's bid details for the buy button click. bidDisabled only records
     * the flag, while buyButtonDisabled changes the button's enabled state at once.
     */
    @Override
    public void saveProjectBidNo(String type, String id, String amount, String title, String tags, boolean bidDisabled, boolean buyButtonDisabled) {
        bidType = type;
        bidId = id;
        bidAmount = amount;
        bidTitle = title;
        bidExtra = tags;
        this.bidDisabled = bidDisabled;
        // The button is disabled when the flag is true; with bidId empty, a click on an enabled
        // button still does nothing.
        buyButton.setEnabled(!buyButtonDisabled);
    }

    @Override
    public void setupTopIcon(String topIcon) {
        if (!TextUtils.isEmpty(topIcon)) {
            Glide.with(getActivity())
                    .load(topIcon)
                    .into(topIconImage);
        }
    }

    /**
     * Shows the report block if it is hidden, loads its picture, and keeps the article link that
     * iv_report opens.
     */
    @Override
    public void showReport(String picUrl, String articleUrl) {
        if (reportLayout.getVisibility() == View.GONE) {
            reportLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(reportLayout, View.VISIBLE);
        }
        Glide.with(mContext)
                .load(picUrl)
                .into(reportImage);
        reportUrl = articleUrl;
    }

    @Override
    public void hideReport() {
        reportLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reportLayout, View.GONE);
    }

    /**
     * Both arguments are resource ids: a background drawable for the buy button and a colour used
     * for its text.
     */
    @Override
    public void setThemeSkin(int buttonBgId, int scrollBarColor) {
        buyButton.setBackground(getResources().getDrawable(buttonBgId));
        buyButton.setTextColor(getResources().getColor(scrollBarColor));
    }

    /**
     * When visible, the text is kept as the target link; hiding clears it to an empty string, so
     * the footer click then opens nothing.
     */
    @Override
    public void setCommunityGotoMoreVisible(boolean visible, String text) {
        if (visible) {
            gotoMoreLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gotoMoreLayout, View.VISIBLE);
            gotoMoreUrl = text;
        } else {
            gotoMoreLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gotoMoreLayout, View.GONE);
            gotoMoreUrl = "";
        }
    }

    /**
     * An empty or null list returns early and leaves the block as it is; hideRealTimeTrading
     * handles the empty case.
     */
    @Override
    public void setRealTimeTrading(List<PlatformRealTimeTradingBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // The compliance key is checked again on every call, so turning it off later hides the
        // block even while data keeps arriving.
        if (ComplianceConfigManager.getInstance(getActivity()).isEnabled("real_time_purchase")) {
            if (realTimeTradingLayout.getVisibility() == View.GONE) {
                realTimeTradingLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(realTimeTradingLayout, View.VISIBLE);
            }
            if (list != null && list.size() > 0) {
                realTimeAdapter.addData(list);
                // New data starts the switcher only while the fragment is resumed; otherwise
                // onResume starts it through resumeSwitch.
                if (fragmentVisible) {
                    realTimeTradingView.startSwitch();
                }
            }
        } else {
            realTimeTradingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(realTimeTradingLayout, View.GONE);
        }
    }

    /**
     * Hides the block only when the adapter has no items, so data already shown stays on screen
     * after a failed later load.
     */
    @Override
    public void hideRealTimeTrading() {
        if (realTimeAdapter.getCount() <= 0) {
            realTimeTradingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(realTimeTradingLayout, View.GONE);
        }
    }

    /**
     * The link is updated only when the tip is shown, so a hiding call keeps the last link.
     */
    @Override
    public void setLoadAppDownloadTipsInfo(boolean loadAppDownloadTipsIsVisible, String url) {
        int visibility = loadAppDownloadTipsIsVisible ? View.VISIBLE : View.GONE;
        loadAppDownloadTipsLayout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(loadAppDownloadTipsLayout, visibility);

        if (loadAppDownloadTipsIsVisible) {
            downloadUrl = url;
        }
    }

    @Override
    public void setupBuyButtonText(String text) {
        buyButton.setText(text);
    }

    /**
     * Nothing happens when updateTime is empty. Otherwise the text is set, a click opening the
     * link is added only for an http or https url, and the notice grows from 0 to 39 dp over 500
     * ms.
     */
    @Override
    public void showSystemUrgency(String updateTime, final String url) {
        if (!TextUtils.isEmpty(updateTime)) {
            noticeContentText.setText(updateTime);
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                noticeContentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.openWebPage(mContext, url);
                    }
                });
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, DisplayUtils.dpToPx(mContext, 39.0F));
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = noticeLayout.getLayoutParams();
                    layoutParams.height = val;
                    noticeLayout.setLayoutParams(layoutParams);
                }
            });
            // Makes the notice visible when the animation starts, so it grows from zero height
            // rather than appearing at full size.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(noticeLayout, View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Reverses the notice animation from 39 dp to 0 over 500 ms and sets the notice to GONE only
     * at the end, so it does not vanish before collapsing.
     */
    private void hideNoticeAnimated() {
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dpToPx(mContext, 39.0F), 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = noticeLayout.getLayoutParams();
                layoutParams.height = val;
                noticeLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                noticeLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(noticeLayout, View.GONE);
            }
        });
        animator.start();
    }

    /**
     * One listener is shared by every clickable view set up in initViews and branches on the view
     * id.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.iv_CloseNotice:
                        hideNoticeAnimated();
                        // Asks the presenter to save the urgency update time right after the
                        // notice closes.
                        getPresenter().saveSystemUrgencyUpdateTime();
                        break;
                    case R.id.iv_message:
                        ActivityNavigator.openMessageCenter(mContext);
                        break;
                    case R.id.iv_report:
                        ActivityNavigator.openWebPage(mContext, reportUrl);
                        break;
                    case R.id.rl_TelvovanData:
                        ActivityNavigator.openTelvovanDataWeb(mContext,
                                 "https://mobile.example/"+
                                        getResources().getString(R.string.web_telvovan_data));
                        break;
                    case R.id.ll_TelvovanFeature:
                        ActivityNavigator.openWebPage(mContext,
                                "https://mobile.example/"+
                                        getResources().getString(R.string.web_about_telvovan));
                        break;
                    // Opens a fixed forum address; the id comes from the other R class, matching
                    // the lookup in initViews.
                    case com.renrun.aphone.app.R.id.ll_community:
                        ActivityNavigator.openWebPage(mContext,
                                "https://forum.example"
                        );
                        break;
                    case R.id.ll_goto_more:
                        if (!TextUtils.isEmpty(gotoMoreUrl)) {
                            ActivityNavigator.openWebPage(mContext, gotoMoreUrl);
                        }
                        break;
                    // Requires a stored bidId and a logged-in user; bidAmount must hold an integer
                    // string because it is parsed here.
                    case R.id.tv_BuyRightNow:
                        if (!TextUtils.isEmpty(bidId) && ensureLoggedIn())
                            ActivityNavigator.openSmartServiceLend(mContext, annualizedRate,
                                    Integer.valueOf(bidAmount),
                                    bidTitle, bidId, bidExtra, bidType);
                        break;
                    // Closing the tip stores the first-download flag as false before hiding it.
                    case R.id.iv_close_load_download_tips:
                        AppPreferences.getInstance(mContext).setFirstDownloadApp(false);
                        loadAppDownloadTipsLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadAppDownloadTipsLayout, View.GONE);
                        break;
                    // Tapping the tip stores the same flag, then hands the stored downloadUrl to
                    // the market launcher with a fallback notice text.
                    case R.id.rl_load_app_download_tips:
                        loadAppDownloadTipsLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadAppDownloadTipsLayout, View.GONE);
                        AppPreferences.getInstance(mContext).setFirstDownloadApp(false);
                        CommonUtils.launchMarketOrNotify(mContext, downloadUrl, "请前往您手机上的应用市场下载示例APP");
                        break;
                    // Both footer links are read from the static config at click time, so changes
                    // to that config apply without reopening the screen.
                    case R.id.iv_data:
                        String dataUrl = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.INDEX_WD_DATA_URL);
                        ActivityNavigator.openWebPage(mContext, dataUrl);
                        break;
                    case R.id.iv_info:
                        String infoUrl = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.INDEX_INFORMATION_URL);
                        ActivityNavigator.openWebPage(mContext, infoUrl);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Levels: 0 is unread over the banner, 1 is read over the banner, 2 is unread past the banner,
     * 3 is read past the banner.
     */
    private void updateMessageIcon() {//根据已读状态和标题栏状态切换消息图标
        if (messageRead) {
            messageIcon.setImageLevel(titleScrolledPastBanner ? 3 : 1);
        } else {
            messageIcon.setImageLevel(titleScrolledPastBanner ? 2 : 0);
        }
    }

    /**
     * Delivered on the main thread, so the icon can be changed directly; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChangeEvent(MessageReadStatusEvent event) {
        if (event != null) {
            messageRead = event.hasRead;
            updateMessageIcon();
        }
    }


    /**
     * Finds the child by its simple class name tag and asks it to reload its status; it does
     * nothing while this fragment is detached or the child is not found.
     */
    private void refreshNewerTask() {//刷新newerTask
        if (isAdded()) {
            NewerTaskFragment newerTaskFragment = (NewerTaskFragment) getChildFragmentManager().findFragmentByTag(NewerTaskFragment.class.getSimpleName());
            if (newerTaskFragment != null) {
                newerTaskFragment.loadNewerStatus();
            }
        }

    }

    /**
     * Shows the message icon only for logged-in users, checked on every resume so a login or
     * logout elsewhere is reflected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPreferences.getInstance(mContext).isLoggedIn()) {
            messageIcon.setVisibility(View.VISIBLE);
        } else {
            messageIcon.setVisibility(View.GONE);
        }
        // Set before resumeSwitch so callbacks that come later see the fragment as visible.
        fragmentVisible = true;
        if (realTimePurchaseEnabled) {
            realTimeTradingView.resumeSwitch();
        }
    }

    /**
     * Clears the visible flag and pauses the switcher so it does not run in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        fragmentVisible = false;
        if (realTimePurchaseEnabled) {
            realTimeTradingView.pauseSwitch();
        }
    }

    /**
     * First time the user sees the screen: shows a loading dialog, loads all sections, fetches the
     * urgency notice, records the uid, and checks whether the download tip should show.
     */
    @Override
    protected void onFirstUserVisible() {
        showLoadingDialog(null);
        loadHomeData();

        getPresenter().getSystemUrgency();
        lastUid = getPresenter().getUid();
        // Posts the newer-task refresh so it runs on a later main-thread turn rather than inline.
        messageIcon.post(new Runnable() {
            @Override
            public void run() {
                refreshNewerTask();
            }
        });

        getPresenter().checkLoadAppTipsNeedShow();
    }

    /**
     * On later visits, a different uid from the one recorded triggers a full reload with a loading
     * dialog; the newer-task child is refreshed every time.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The null check covers a null recorded uid; a null uid from the presenter makes equals
        // return false and triggers a reload.
        if (lastUid != null && !lastUid.equals(getPresenter().getUid())) {
            showLoadingDialog(null);
            loadHomeData();
        }
        lastUid = getPresenter().getUid();
        refreshNewerTask();
    }

    /**
     * Creates the trading adapter and has the switcher ask the presenter for more entries when it
     * needs them; called only when the compliance key is on.
     */
    private void initRealTimeTrading() {
        realTimeAdapter = new RealTimeTradingAdapter(getActivity());
        realTimeTradingView.setAdapter(realTimeAdapter);
        realTimeTradingView.setLoadMoreFactor(1.0F);
        realTimeTradingView.setLoadMoreListener(new ISwitchLoadMoreListener() {
            @Override
            public void loadMore() {
                getPresenter().getRealTimeTrading();
            }
        });

    }

    /**
     * Starts every section request at once; each answer comes back through its own setter, and the
     * trading request is sent only when the feature is on.
     */
    private void loadHomeData() {
        getPresenter().loadProjectBriefInfo();
        getPresenter().getHomeBanners();
        getPresenter().getFloatActivity();
        getPresenter().getIndexConfig();
        getPresenter().getIndexReport();

        if (realTimePurchaseEnabled) {
            getPresenter().getRealTimeTrading();
        }
    }

    /**
     * Releases the switcher before the base teardown, then stops banner auto-scroll and
     * unregisters from EventBus, matching the registration in initViews.
     */
    @Override
    public void onDestroyView() {
        realTimeTradingView.releaseSwitch();
        super.onDestroyView();
        bannerViewPager.stopAutoScroll();
        EventBus.getDefault().unregister(this);
    }




}
