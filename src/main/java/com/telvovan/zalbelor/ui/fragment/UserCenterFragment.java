/*
 * Builds the user-center screen: a header with avatar, VIP badge and message icon, an asset
 * summary, a balance row, an activity banner and a two-column asset-management grid, switching
 * between logged-in and logged-out layouts from the presenter's login state. The presenter fetches
 * data and calls back into the setup* view methods, which cache the last values in fields so the
 * hide-assets checkbox and pull-to-refresh can redraw without a new request. onFirstUserVisible,
 * onResume, onUserVisible and the pull-to-refresh handler start the fetches, and hideLoadingDialog
 * ends the refresh animation. Theme-skin values recolor the header and are passed on to other
 * fragments, while EventBus carries guide, message-read and project-page events in and out.
 * initViews must run before the other methods, because nearly all of them use the views it binds.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IMainContract;
import com.telvovan.zalbelor.contract.IUserFragContract;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.bean.MessageReadStatusEvent;
import com.telvovan.zalbelor.model.bean.NewProjectPageEvent;
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.model.bean.UserCenterAssetManageBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.model.presenter.UserFragPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.adapter.AssetMangeAdapter;
import com.telvovan.zalbelor.ui.adapter.UserActivityBannerPagerAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.CustomScrollView;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.RouterManager;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is both the presenter's view (IUserView) and the click listener of the asset grid,
 * so it receives pushed data and item taps alike.
 */
public class UserCenterFragment extends AppBaseFragment implements IUserFragContract.IUserView, AssetMangeAdapter.IItemClickListener {
    /**
     * Sentinel held in vipLevel until setupTopVipLevel stores a real level; -1 matches no case in
     * that method's switch.
     */
    private static final int VIP_LEVEL_NULL = -1;
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it makes the parent presenter
     * reload bank-deposit status and the noob dialog.
     */
    private static final int REQUEST_BANK_DEPOSIT = 1;

    private LinearLayout titleLayout;
    private LinearLayout pullRefreshLayout;
    private RecyclerView assetRecyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private CustomScrollView scrollView;
    private ImageView userHead;
    private ImageView iconView;
    private ImageView topVipLevel;
    private ImageView topCrown;
    private ImageView messageCenterIcon;
    private ImageView calendarIcon;
    private RelativeLayout billsLayout;
    private CheckBox moneyLabelCheck;
    private LinearLayout loginLayout;
    private RelativeLayout assetLayout;
    private TextView totalAssetText;
    private TextView myAssetText;
    private TextView yesterdayEarningText;
    private TextView yesterdayEarningLabel;
    private TextView totalEarningText;
    private TextView totalEarningLabel;
    private View lineView;
    private TextView availableBalanceText;
    private LinearLayout myBalanceLayout;
    private TextView freezeText;
    private TextView rechargeText;
    private TextView activityText;
    private View activityDivider;
    private FrameLayout bannerLayout;

    //活动banner相关
    private ViewPager bannerPager;
    private RadioGroup bannerIndicator;
    /**
     * One entry is picked at random each time a skin is applied and each time a refresh starts;
     * the array must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
     */
    private String[] pullTexts;
    /**
     * A random entry replaces the total-asset figure while assets are hidden, so it must also be
     * non-empty.
     */
    private String[] moneyTexts;
    /**
     * Loaded in initVariables and shown in place of every other hidden amount (earnings, balance,
     * due-in hint).
     */
    private String hideText;
    private ImageView billsIcon;
    /**
     * Set by showBills and opened when the bills icon is tapped; it stays null until showBills has
     * run.
     */
    private String billsUrl;
    private ImageView versionChangedIcon;
    private TextView versionChangedText;
    private TextView revocationText;

    //资产管理item数据
    private AssetMangeAdapter assetAdapter;
    /**
     * Kept as direct references so the hint setters can change a bean's description in place and
     * just notify the adapter, with no search of the list.
     */
    private UserCenterAssetManageBean dueinItem;
    private UserCenterAssetManageBean investRecordItem;
    /**
     * chestItem and borrowItem are the optional grid entries: added by initAssetList or
     * addPendingItems when logged in, and taken out by removeOptionalItems when logged out.
     */
    private UserCenterAssetManageBean chestItem;
    private UserCenterAssetManageBean transferItem;
    private UserCenterAssetManageBean borrowItem;
    private View unloginArc;
    private View assetManagerDivider;

    //借款dialog相关
    private CustomDialog borrowDialog;
    /**
     * Set when the borrow dialog is shown and cleared by either of its buttons; showBorrowDialog
     * reads it together with isAdded to avoid showing the dialog twice.
     */
    private boolean borrowDialogShown;

    //用于刷新数据
    private String balance;
    /**
     * freezeHint and userType come from setupBalance; the freeze-text click reads userType to
     * choose the history page argument.
     */
    private String freezeHint;
    private String yesterdayEarning;
    /**
     * Last total earning and total asset, redrawn when the hide checkbox changes or a
     * pull-to-refresh starts.
     */
    private double totalEarning;
    private double totalAsset;
    private String userType;

    private int vipLevel = VIP_LEVEL_NULL;
    /**
     * Holds a color resource id, not a color value; it is resolved with getColor wherever it is
     * used, and setThemeSkin replaces it.
     */
    private int defaultTextColor = R.color.textDefaultWhiteColor;
    /**
     * Drawable resource the scroll listener gives the title bar once the total-asset text scrolls
     * out of view; setThemeSkin replaces it.
     */
    private int titleBackground = R.drawable.bg_user_top_title_level_0;
    private boolean accountSafe = false;
    /**
     * Read by setThemeSkin to choose between the skin's unread and normal message icons.
     */
    private boolean messageUnread = false;
    /**
     * Shared source for random pull-to-refresh texts and hidden-asset texts.
     */
    private Random random = new Random();

    /**
     * Default icons for the version toggle; setThemeSkin overwrites both so later toggles use the
     * current skin's icons.
     */
    private int oldVersionIcon = R.drawable.ic_goto_old_version;
    private int newVersionIcon = R.drawable.ic_goto_new_version;

    /**
     * Hide flag last passed to setupTopViewPagerAdapter, reused when a pull-to-refresh redraws the
     * figures.
     */
    private boolean hideAssets;

    /**
     * Last due-in hint with an empty value replaced by the default text; stored even before the
     * adapter exists so a later redraw has a value.
     */
    private String dueinHint;

    /**
     * Delegates to newUserPresenter so a subclass can supply its own presenter.
     */
    @Override
    protected Object createPresenter() {
        return newUserPresenter();
    }

    @Override
    protected void initVariables() {
        // hideText must be loaded here, before initViews, because showLoggedOutView masks values
        // during view setup.
        super.initVariables();
        hideText = getResources().getString(R.string.asset_hide_str);
    }

    /**
     * Factory point for the presenter; the cast to IUserFragContract.UserPresenter throughout the
     * class depends on this return type.
     */
    protected IUserFragContract.UserPresenter newUserPresenter() {
        return new UserFragPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_user_center;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Several ids (title, close icon, borrow and lend buttons, banner pager, indicator,
        // refresh layout) come from a second R class, and the click switch must use that same
        // class for them to match.
        titleLayout = findViewFromLayout(view, com.renrun.aphone.app.R.id.ll_title);
        pullTexts = getResources().getStringArray(R.array.pullTexts);
        moneyTexts = getResources().getStringArray(R.array.moneyText);

        pullRefreshLayout = findViewFromLayout(view, R.id.ll_PullRefreash);
        assetRecyclerView = findViewFromLayout(view, R.id.rv_asset_manage);
        scrollView = findViewFromLayout(view, R.id.sv_RootScrollView);
        billsIcon = findViewFromLayout(view, R.id.iv_bills);
        billsLayout = findViewFromLayout(view, R.id.ll_bills);
        ImageView closeIcon = findViewFromLayout(view, com.renrun.aphone.app.R.id.iv_close);
        topVipLevel = findViewFromLayout(view, R.id.iv_TopVipLevel);
        topCrown = findViewFromLayout(view, R.id.iv_topCrown);
        messageCenterIcon = findViewFromLayout(view, R.id.iv_MessageCenter);
        calendarIcon = findViewFromLayout(view, R.id.iv_calendar);
        assetLayout = findViewFromLayout(view, R.id.rl_asset);
        loginLayout = findViewFromLayout(view, R.id.ll_TopLogin);
        // The borrow and lend buttons are looked up inside loginLayout, so they belong to the
        // logged-out panel that showLoggedOutView makes visible.
        Button borrowButton = findViewFromLayout(loginLayout, com.renrun.aphone.app.R.id.btn_borrow);
        Button lendButton = findViewFromLayout(loginLayout, com.renrun.aphone.app.R.id.btn_lend);

        moneyLabelCheck = findViewFromLayout(view, R.id.cb_MoneyLabel);

        totalAssetText = findViewFromLayout(view, R.id.tv_total_asset);
        myAssetText = findViewFromLayout(view, R.id.tv_my_asset);
        yesterdayEarningText = findViewFromLayout(view, R.id.tv_earning_yesterday);
        yesterdayEarningLabel = findViewFromLayout(view, R.id.tv_earning_yesterday_text);
        totalEarningText = findViewFromLayout(view, R.id.tv_totall_earning);
        totalEarningLabel = findViewFromLayout(view, R.id.tv_total_earning_text);
        lineView = findViewFromLayout(view, R.id.v_line);

        availableBalanceText = findViewFromLayout(view, R.id.tv_available_balance);
        myBalanceLayout = findViewFromLayout(view, R.id.ll_MyBalance);
        freezeText = findViewFromLayout(view, R.id.tv_freeze);
        rechargeText = findViewFromLayout(view, R.id.tv_recharge);

        bannerPager = findViewFromLayout(view, com.renrun.aphone.app.R.id.vp_BannerView);
        activityDivider = findViewFromLayout(view, R.id.tv_activity_divider);
        bannerIndicator = findViewFromLayout(view, com.renrun.aphone.app.R.id.rg_Splash);
        bannerLayout = findViewFromLayout(view, R.id.fl_BannerLayout);
        activityText = findViewFromLayout(view, R.id.tv_activity);

        //init listener
        View.OnClickListener listener = createClickListener();

        userHead = findViewFromLayout(view, R.id.iv_user_head);
        TextView accountSettingText = findViewFromLayout(view, R.id.tv_account_setting);
        RelativeLayout customerServiceLayout = findViewFromLayout(view, R.id.rl_customer_service);
        TextView messageCenterText = findViewFromLayout(view, R.id.tv_messageCenter);
        RelativeLayout feedbackLayout = findViewFromLayout(view, R.id.rl_feedback);

        LinearLayout yesterdayEarnLayout = findViewFromLayout(view, R.id.ll_yesterday_earn);
        LinearLayout totalEarnLayout = findViewFromLayout(view, R.id.ll_total_earn);

        revocationText = findViewFromLayout(view, R.id.tv_revocation);
        versionChangedIcon = findViewFromLayout(view, R.id.iv_version_changed);
        versionChangedText = findViewFromLayout(view, R.id.tv_version_changed);
        TextView exclusiveInterestText = findViewFromLayout(view, R.id.tv_exclusive_interest);
        assetManagerDivider = findViewFromLayout(view, R.id.view_asset_manager_divider);
        unloginArc = findViewFromLayout(view, R.id.iv_unlogin_arc);

        yesterdayEarnLayout.setOnClickListener(listener);
        totalEarnLayout.setOnClickListener(listener);
        userHead.setOnClickListener(listener);
        borrowButton.setOnClickListener(listener);
        lendButton.setOnClickListener(listener);
        topVipLevel.setOnClickListener(listener);
        messageCenterIcon.setOnClickListener(listener);
        calendarIcon.setOnClickListener(listener);

        totalAssetText.setOnClickListener(listener);
        totalEarningText.setOnClickListener(listener);
        yesterdayEarningText.setOnClickListener(listener);
        myBalanceLayout.setOnClickListener(listener);

        accountSettingText.setOnClickListener(listener);
        customerServiceLayout.setOnClickListener(listener);
        messageCenterText.setOnClickListener(listener);
        feedbackLayout.setOnClickListener(listener);
        freezeText.setOnClickListener(listener);
        closeIcon.setOnClickListener(listener);
        billsIcon.setOnClickListener(listener);
        revocationText.setOnClickListener(listener);
        versionChangedIcon.setOnClickListener(listener);
        versionChangedText.setOnClickListener(listener);
        exclusiveInterestText.setOnClickListener(listener);

        // Runs before initAssetList, while assetAdapter is still null; the hint setters and
        // removeOptionalItems guard against that, and initAssetList then builds the list from the
        // current login state.
        showLoggedOutView();
        // Binds refreshLayout and iconView; it has to come before initStatusBar, which pads the
        // refresh header, and before any setThemeSkin call.
        initScrollAndRefresh(view);
        initStatusBar(view);
        initVersionSwitch();
        initAssetList();
        // EventBus throws when the same subscriber registers twice, and initViews can run again
        // when the view is recreated, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so the bus no longer holds this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called from every setupBalance; it restores the checkbox from the stored preference and
     * attaches a listener that redraws the cached values.
     */
    private void initMoneyLabel() {
        moneyLabelCheck.setChecked(AppPreferences.getInstance(mContext).isHideAsset());
        moneyLabelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the new state, reads it back and redraws balance, due-in hint and top
                // figures from the cached fields with no new request.
                AppPreferences.getInstance(mContext).setHideAsset(isChecked);
                boolean hideAssets = AppPreferences.getInstance(getActivity()).isHideAsset();
                setupBalance(balance, freezeHint, userType, hideAssets);
                setupDueinDetailHint(dueinHint, hideAssets);
                setupTopViewPagerAdapter(totalEarning, totalAsset, yesterdayEarning, hideAssets);
            }
        });
    }

    /**
     * When the compliance flag forces the new lend page, the toggle is hidden and the new version
     * is persisted, so the label drawn below always reads as new. Runs from initViews and
     * onUserVisible so a changed flag applies on return.
     */
    private void initVersionSwitch(){
        if (ComplianceConfigManager.getInstance(mContext).isEnabled("force_show_new_lend_page")) {
            versionChangedIcon.setVisibility(View.GONE);
            versionChangedText.setVisibility(View.GONE);
            AppPreferences.getInstance(mContext).setUseNewLendVersion(true);
        }

        boolean isUseNewLendVersion = AppPreferences.getInstance(mContext).isUseNewLendVersion();
        updateVersionView(isUseNewLendVersion, oldVersionIcon, newVersionIcon, defaultTextColor);
    }

    /**
     * The label shows the version a tap would switch to: when the new version is in use it shows
     * the old-version icon and the back-to-old text, and the reverse otherwise.
     */
    private void updateVersionView(boolean isUseNewLendVersion, int oldVersionIcon, int newVersionIcon, int textColorId){
        if (isUseNewLendVersion){
            versionChangedIcon.setImageResource(oldVersionIcon);
            versionChangedText.setText("回旧版");
        } else{
            versionChangedIcon.setImageResource(newVersionIcon);
            versionChangedText.setText("回新版");
        }

        int color = getResources().getColor(textColorId);
        versionChangedText.setTextColor(color);
    }

    /**
     * Fixed order: position, due-in, trade record, optional chest, money flow, transfer, optional
     * borrow. addPendingItems inserts the chest at index 3, which depends on the three fixed items
     * coming first.
     */
    private void initAssetList() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);

        List<UserCenterAssetManageBean> assetList = new ArrayList<>();
        assetList.add(new UserCenterAssetManageBean(R.drawable.icon_position, "资产持仓", "当前持有资产管理", "lendapp://" + "mine/position"));
        dueinItem = new UserCenterAssetManageBean(R.drawable.icon_duein_detail, "待收明细", "待收明细", "lendapp://" + "mine/duein?model=list&position=0&tableIndex=-1");
        assetList.add(dueinItem);

        investRecordItem = new UserCenterAssetManageBean(R.drawable.icon_invest_record, "交易记录", "我的交易记录明细", "lendapp://" + "mine/investmentRecord?position=0");
        assetList.add(investRecordItem);

        chestItem = new UserCenterAssetManageBean(R.drawable.icon_chest, "百宝箱", "暂无可用", "lendapp://" + "treasureBox");
        boolean logged = AppPreferences.getInstance(mContext).isLogin();
        boolean chestEntranceEnabled = ComplianceConfigManager.getInstance(mContext).isEnabled("chest_entrance_visible");
        // The chest needs both the compliance flag and a logged-in user; logged out, the list
        // starts with five items.
        if (chestEntranceEnabled && logged) assetList.add(chestItem);

        assetList.add(new UserCenterAssetManageBean(R.drawable.icon_asset_inout, "资金流水", "资金明细,尽在掌握", "lendapp://mine/moneyRunningWater?position=" + AssetInoutListType.TRANS_CODE_ALL));

        transferItem = new UserCenterAssetManageBean(R.drawable.icon_creditor_trade, "债权转让", "持有资产,灵活转让", "lendapp://" + "mine/debentureTransfer?position=" + 0);
        assetList.add(transferItem);
        // The borrow target comes from the presenter rather than a fixed route, so onItemClick may
        // treat it as a web URL.
        borrowItem = new UserCenterAssetManageBean(R.drawable.icon_borrow_money, "我要借钱", "资金周转,快速放款",((IUserFragContract.UserPresenter) getPresenter()).getBorrowMoneyUrl());
        if (logged) assetList.add(borrowItem);

        assetAdapter = new AssetMangeAdapter(mContext, assetList);
        assetAdapter.setItemClickListener(this);

        assetRecyclerView.setLayoutManager(manager);
        assetRecyclerView.setAdapter(assetAdapter);
        // Nested scrolling is off so the grid moves with the outer scroll view instead of
        // scrolling on its own.
        assetRecyclerView.setNestedScrollingEnabled(false);
        assetRecyclerView.setHasFixedSize(true);
    }

    /**
     * Sticky subscription, so an event posted before registration is still delivered once
     * registered; only type 2 shows the balance guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final H5ShowGuidanceEvent event){
        if (event == null || event.type != 2)
            return;

        // The 500 ms delay is posted on the balance row so the guide is laid out after the view
        // has had time to measure.
        myBalanceLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 500);
    }

    /**
     * Highlights the balance row by id with 10 px of horizontal padding; the guide can be
     * cancelled, and touches outside it are not passed through.
     */
    public void showGuide(){
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.ll_MyBalance)
                .setAlpha(0)
                .setPaddingLeft(+10)
                .setPaddingRight(+10)
                .setPaddingTop(0)
                .setPaddingBottom(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_user, 30, 0));
        GuideView guideView = builder.createGuide();
        guideView.setCancelable(true);
        guideView.show(getActivity());
    }

    /**
     * Targets the grid's first child, the position item, and does nothing when the grid has not
     * laid out any child yet.
     */
    private void showPositionGuide(){
        final GuideBuilder builder = new GuideBuilder();
        if (assetRecyclerView.getChildAt(0)!=null){
            builder.setTargetView(assetRecyclerView.getChildAt(0))
                    .setAlpha(0)
                    .setPaddingLeft(+10)
                    .setPaddingRight(+10)
                    .setPaddingTop(0)
                    .setPaddingBottom(0)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.addComponent(new GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_my_position, 0, -30));
            GuideView guideView = builder.createGuide();
            guideView.setCancelable(true);
            guideView.show(mContext);
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment can only sit inside that activity.
     */
    @Override
    public IMainContract.IMainPresenter getParentPresenter() {
        return ((MainActivity) getActivity()).getMainPresenter();
    }

    /**
     * Loads the avatar as a circle, with the default head image as placeholder.
     */
    @Override
    public void setUserHeadImg(String imgUrl) {
        GlideWrapper.loadCircleImage(mContext, userHead, imgUrl, R.drawable.ic_default_user_head);
    }

    /**
     * Asks the presenter for the skin at the new level, tells MainActivity, then walks the
     * fragments of this FragmentManager and one level of their children, calling themeSkinChanged
     * on each AppBaseFragment. If this fragment is among them, its override requests the skin
     * again.
     */
    @Override
    public void themeLevelDemotion(int level) {
        //改变当前页面皮肤级别
        ((IUserFragContract.UserPresenter) getPresenter()).getThemeSkin(level);

        //通知主页面刷新逻辑
        ((MainActivity) getActivity()).themeSkinChanged(level);

        //通知主Pager页面进行切换
        List<Fragment> list = getFragmentManager().getFragments();
        if (list != null){
            for (Fragment fragment : list){
                if (fragment instanceof AppBaseFragment){
                    ((AppBaseFragment) fragment).themeSkinChanged(level);
                    List<Fragment> innerList = fragment.getChildFragmentManager().getFragments();
                    if (innerList != null){
                        for (Fragment innerFrag : innerList){
                            if (innerFrag instanceof AppBaseFragment){
                                ((AppBaseFragment) innerFrag).themeSkinChanged(level);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a skin received from the presenter. Text color and title background are stored first
     * so later scroll changes, colorText and version toggles use them.
     */
    @Override
    public void setThemeSkin(int colorTextId, int arrowDrawableId, int topBgId, int topVipLevelBgId,
                             int calendarDrawableId, int moneyLabelDrawableId, int msgNormalId,
                             int msgUnreadId, int pullToRefreshToggleImage, int pullToRefreshToggleDrawable,
                             int pullToRefreshCenterImage, int rechargeTextColorId, int rechargeBgId,
                             boolean showCrown, int oldVersionIcon, int newVersionIcon) {
        defaultTextColor = colorTextId;
        titleBackground = topBgId;

        // The value is an index into pullTexts; colorText then tints the chosen text with the
        // color just stored in defaultTextColor, so storing must come first.
        int color = random.nextInt(pullTexts.length);
        refreshLayout.getHeader().setPullText(colorText(pullTexts[color]));
        refreshLayout.getHeader().setPullRotateViewRes(pullToRefreshCenterImage);
        refreshLayout.getHeader().setPullProgressRes(pullToRefreshToggleDrawable);
        refreshLayout.getHeader().setPullLogoRes(pullToRefreshToggleImage);

        // The header is set up first and then applyPullView applies all the new resources at once.
        refreshLayout.getHeader().applyPullView();

        // Matches the scroll listener's state: the title gets the skin background only while
        // iconView is visible, and is transparent otherwise.
        if (iconView.getVisibility() == View.VISIBLE) {
            titleLayout.setBackgroundResource(topBgId);
        } else {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        pullRefreshLayout.setBackgroundResource(arrowDrawableId);
        topVipLevel.setBackgroundResource(topVipLevelBgId);

        totalAssetText.setTextColor(getResources().getColor(colorTextId));
        myAssetText.setTextColor(getResources().getColor(colorTextId));
        yesterdayEarningText.setTextColor(getResources().getColor(colorTextId));
        yesterdayEarningLabel.setTextColor(getResources().getColor(colorTextId));
        totalEarningText.setTextColor(getResources().getColor(colorTextId));
        totalEarningLabel.setTextColor(getResources().getColor(colorTextId));

        lineView.setBackgroundColor(getResources().getColor(colorTextId));

        calendarIcon.setImageDrawable(getResources().getDrawable(calendarDrawableId));
        Drawable drawable = getResources().getDrawable(moneyLabelDrawableId);
        moneyLabelCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // The message icon depends on the last unread state from enableMessageUnread, so the skin
        // does not clear the unread badge.
        if (messageUnread){
            messageCenterIcon.setImageResource(msgUnreadId);
        } else {
            messageCenterIcon.setImageResource(msgNormalId);
        }

        if (showCrown){
            topCrown.setVisibility(View.VISIBLE);
        } else {
            topCrown.setVisibility(View.GONE);
        }

        rechargeText.setTextColor(getResources().getColor(rechargeTextColorId));
        rechargeText.setBackgroundResource(rechargeBgId);
        this.oldVersionIcon = oldVersionIcon;
        this.newVersionIcon = newVersionIcon;

        // Redraws the version toggle with the skin's icons and text color.
        boolean isUseNewLendVersion = AppPreferences.getInstance(mContext).isUseNewLendVersion();
        updateVersionView(isUseNewLendVersion, oldVersionIcon, newVersionIcon, defaultTextColor);
    }

    /**
     * When the activity tints the status bar, tinting is turned off and the placeholder, title bar
     * and refresh header are padded by the status-bar height, so content starts below the bar.
     */
    private void initStatusBar(View root) {
        SystemBarTintManager mStatusBarManager = ((AppBaseActivity) getActivity()).getSystemBarTintManager();
        if (mStatusBarManager.isStatusBarTintEnabled()) {
            //状态栏高度需手动处理
            mStatusBarManager.setStatusBarTintEnabled(false);
            ImageView placeholder = findViewFromLayout(root, R.id.iv_TopPlaceHolder);
            int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            placeholder.setPadding(0, statusBarHeight, 0, 0);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
            refreshLayout.getHeader().setExtraTopPadding(statusBarHeight);
        }
    }

    /**
     * hitRect is captured once from the scroll view. On each scroll, getLocalVisibleRect tells
     * whether the total-asset text is still partly on screen: visible gives a transparent title,
     * scrolled away gives the skin's title background.
     */
    private void initScrollAndRefresh(View root) {
        final Rect hitRect = new Rect();
        scrollView.getHitRect(hitRect);
        TextView totalIncomeTextView = findViewFromLayout(root, R.id.tv_total_asset);
        iconView = findViewFromLayout(root, R.id.iv_icon);

        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                if (totalAssetText.getLocalVisibleRect(hitRect)) {
                    iconView.setVisibility(View.GONE);
                    titleLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    iconView.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(titleBackground);
                }
            }
        });
        refreshLayout = findViewFromLayout(root, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.getHeader().applyPullView();
        // A pull is allowed only when the scroll view is at its top and the user is logged in, so
        // logged-out users cannot start a refresh.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
                boolean loginStatus = ((IUserFragContract.UserPresenter) getPresenter()).isLogin();
                return canDoRefresh && loginStatus;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                int color = random.nextInt(pullTexts.length);
                refreshLayout.getHeader().setPullText(colorText(pullTexts[color]));
                setupTopViewPagerAdapter(totalEarning, totalAsset, yesterdayEarning, hideAssets);
                refreshAll();
            }
        });

        // Header height is 120 dp in pixels, and the loading state lasts at least 800 ms even if
        // the data arrives sooner.
        refreshLayout.getHeader().setRefreshViewHeight(DisplayUtils.dip2px(mContext, 120f));
        refreshLayout.setLoadingMinTime(800);
    }

    /**
     * Caches the values for later redraws. Amounts are formatted with grouping and two decimals;
     * while hidden, total earning and yesterday's earning show hideText and total asset shows a
     * random moneyTexts entry. yesterdayEarning is shown as given.
     */
    @Override
    public void setupTopViewPagerAdapter(double totalEarning, double totalAsset, String yesterdayEarning, boolean hideMoney) {
        this.totalEarning = totalEarning;
        this.totalAsset = totalAsset;
        this.yesterdayEarning = yesterdayEarning;
        this.hideAssets = hideMoney;

        totalEarningText.setText(hideMoney ? hideText : CommonUtils.formatGroupedTwoDecimals(totalEarning));
        this.totalAssetText.setText(hideMoney ? moneyTexts[random.nextInt(moneyTexts.length)] : CommonUtils.formatGroupedTwoDecimals(totalAsset));
        this.yesterdayEarningText.setText(hideMoney ? hideText : yesterdayEarning);
    }

    /**
     * 刷新账户余额数据
     */
    @Override
    public void setupBalance(String balance, String freeze, String memberType, boolean hideMoney) {
        this.balance = balance;
        balance = hideMoney ? hideText : balance;
        this.availableBalanceText.setText(balance);
        freezeHint = freeze;
        userType = memberType;
        // An empty or null freeze text hides the freeze row; any other text shows it and makes it
        // tappable.
        if (!TextUtils.isEmpty(freeze)){
            freezeText.setVisibility(View.VISIBLE);
            freezeText.setText(freeze);
        } else {
            freezeText.setVisibility(View.GONE);
        }

        initMoneyLabel();
    }

    @Override
    public void setupTopVipLevel(int level) {
        vipLevel = level;
        switch (level) {
            case 0:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip0);
                break;
            case 1:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip1);
                break;
            case 2:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip2);
                break;
            case 3:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip3);
                break;
            case 4:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip4);
                break;
            case 5:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip5);
                break;
            case 6:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip6);
                break;
            case 7:
                topVipLevel.setImageResource(R.drawable.ic_main_user_top_vip7);
                break;
            default:
                break;
        }
        ((IUserFragContract.UserPresenter) getPresenter()).getUserBills(level);
    }

    @Override
    public void setupAccountSafe(boolean accountSafe, boolean isTestAccount) {
        this.accountSafe = accountSafe;
    }

    @Override
    public void setupActivityBanner(List<UserActivityBannerBean> beanList) {
        if (activityText.getVisibility() == View.GONE) {
            activityText.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            activityDivider.setVisibility(View.VISIBLE);
        }
        UserActivityBannerPagerAdapter adapter = new UserActivityBannerPagerAdapter(getChildFragmentManager(), mContext, beanList);
        bannerPager.setAdapter(adapter);
        setupBannerIndicator(bannerIndicator, adapter.getCount());
        bannerPager.addOnPageChangeListener(createPageListener(bannerIndicator));
    }

    @Override
    public void hideActivityBanner() {
        activityText.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        activityDivider.setVisibility(View.GONE);
    }

    @Override
    public void showBills(String imgUrl, String url) {
        if (billsLayout.getVisibility() == View.GONE) {
            billsLayout.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(imgUrl).into(billsIcon);
        billsUrl = url;
    }

    @Override
    public void hideBills() {
        billsLayout.setVisibility(View.GONE);
    }

    @Override
    public void setupInvestRecordHint(boolean isLogout) {
        String desc = "我的交易记录明细";
        if (assetAdapter != null && investRecordItem != null){
            investRecordItem.setAssetItemDesc(desc);
            assetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupDueinDetailHint(String dueinHintInfo,boolean hideMoney) {
        dueinHint = TextUtils.isEmpty(dueinHintInfo) ? "暂无待收" : dueinHintInfo;
        if (assetAdapter != null && dueinItem != null){
            if (hideMoney) {
                dueinHintInfo = hideText;
            } else {
                dueinHintInfo = dueinHint;
            }
            dueinItem.setAssetItemDesc(dueinHintInfo);
            assetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupAutoTenderHint(float autoTenderRate, String desc) {
    }

    @Override
    public void setupRedPacketHint(int availableCount) {
        if (assetAdapter != null && chestItem != null){
            String desc;
            if (availableCount < 0) {
                desc = "";
            } else if (availableCount == 0) {
                desc = "暂无可用";
            } else {
                desc = availableCount + "张可用";
            }
            chestItem.setAssetItemDesc(desc);
            assetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupProjectTransferHint(int transferingProjectCount) {
        String desc;
        if (assetAdapter != null && transferItem != null){
            if (transferingProjectCount <= 0) {
                desc = "持有资产,灵活转让";
            } else {
                desc = transferingProjectCount + "笔转让中";
            }
            transferItem.setAssetItemDesc(desc);
            assetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void enableMessageUnread(boolean unread) {
        messageUnread = unread;
        int level = AppPreferences.getInstance(mContext).getUserThemeSkin();
        if (level == 4){
            int drawableId = unread ? R.drawable.icon_message_unread_level_4 : R.drawable.icon_message_normal_level_4;
            messageCenterIcon.setImageResource(drawableId);
        } else if (level == 6){
            int drawableId = unread ? R.drawable.icon_message_unread_level_6 : R.drawable.icon_message_normal_level_6;
            messageCenterIcon.setImageResource(drawableId);
        } else {
            int drawableId = unread ? R.drawable.icon_message_unread : R.drawable.icon_message_normal;
            messageCenterIcon.setImageResource(drawableId);
        }
        EventBus.getDefault().post(new MessageReadStatusEvent(unread));
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (((IUserFragContract.UserPresenter) getPresenter()).isLogin()) {
            ((IUserFragContract.UserPresenter) getPresenter()).getUserInfo();
            ((IUserFragContract.UserPresenter) getPresenter()).getUserHeadImg();
            ((IUserFragContract.UserPresenter) getPresenter()).getVipLevelChange();
        }
        ((IUserFragContract.UserPresenter) getPresenter()).getUserActivityBanner();
        ((IUserFragContract.UserPresenter) getPresenter()).getThemeSkin(mUsingThemeSkinLevel);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAssetState();
        if (((IUserFragContract.UserPresenter) getPresenter()).isLogin()) {
            refreshAccountInfo();
            if (AppPreferences.getInstance(mContext).checkFirstSeeNewFeature()){
                topVipLevel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPositionGuide();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void themeSkinChanged(int level) {
        super.themeSkinChanged(level);
        ((IUserFragContract.UserPresenter) getPresenter()).getThemeSkin(level);
    }

    @Override
    protected void onUserVisible() {
        refreshAssetState();
        if (((IUserFragContract.UserPresenter) getPresenter()).isLogin()) {
            ((IUserFragContract.UserPresenter) getPresenter()).getUserInfo();
            ((IUserFragContract.UserPresenter) getPresenter()).getUserHeadImg();
            ((IUserFragContract.UserPresenter) getPresenter()).getVipLevelChange();
        }

        initVersionSwitch();
    }

    /**
     * Used only by pull-to-refresh, which is already limited to logged-in users, so no login check
     * is made here.
     */
    private void refreshAll(){
        refreshAccountInfo();
        ((IUserFragContract.UserPresenter) getPresenter()).getUserInfo();
        ((IUserFragContract.UserPresenter) getPresenter()).getUserHeadImg();
        ((IUserFragContract.UserPresenter) getPresenter()).getVipLevelChange();
        ((IUserFragContract.UserPresenter) getPresenter()).getUserActivityBanner();
    }

    /**
     * Balance, repayment and other account data are requested separately; each reply arrives
     * through its own setup method.
     */
    private void refreshAccountInfo(){
        ((IUserFragContract.UserPresenter) getPresenter()).getUserAccountInfo();
        ((IUserFragContract.UserPresenter) getPresenter()).getUserRepayInfo();
        ((IUserFragContract.UserPresenter) getPresenter()).getUserOtherInfo();
    }

    @Override
    public boolean hideLoadingDialog() {
        if (super.hideLoadingDialog()){
            refreshLayout.refreshComplete();
            return true;
        }
        return false;
    }

    /**
     * Login-gated entries call checkLogin, which opens the login confirmation and returns false
     * for a logged-out user, so the target page is never opened then.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.btn_borrow:
                        showBorrowDialog();
                        break;
                    case com.renrun.aphone.app.R.id.btn_lend:
                        ActivityNavigator.openLoginConfirm(mContext, 1);
                        break;
                    case R.id.iv_Settings:
                        ActivityNavigator.openSettings(mContext, ((IUserFragContract.UserPresenter) getPresenter()).getMemberType());
                        break;
                    case R.id.iv_MessageCenter:
                    case R.id.tv_messageCenter:
                        ActivityNavigator.openMessageCenter(getActivity());
                        break;
                    case R.id.ll_VipCenter:
                    case R.id.iv_TopVipLevel:
                        if (checkLogin()) {
                            ActivityNavigator.openWebPage(mContext, ((IUserFragContract.UserPresenter) getPresenter()).getVipCenterUrl());
                        }
                        break;
                    case R.id.iv_user_head:
                    case R.id.tv_account_setting:
                        ActivityNavigator.openSettings(mContext, ((IUserFragContract.UserPresenter) getPresenter()).getMemberType());
                        break;
                    case R.id.iv_calendar:
                        if (checkLogin()) {
                            ActivityNavigator.openRepaymentDataOfType(mContext, RepaymentDataActivity.ReceivableType.TOBERECEIVED, RepaymentDataActivity.MODEL_CALENDAR, RepaymentDataActivity.PROJECT_NOT_SPECIFY);
                        }
                        break;
                    case R.id.iv_bills:
                        ActivityNavigator.openWebPage(mContext, billsUrl);
                        break;
                    // Hides the bills row and has the presenter save the bill update time.
                    case com.renrun.aphone.app.R.id.iv_close:
                        hideBills();
                        ((IUserFragContract.UserPresenter) getPresenter()).saveUserBillUpdateTime();
                        break;
                    case R.id.rl_customer_service:
                        if (checkLogin()) {
                            ActivityNavigator.openCustomerService(mContext);
                        }
                        break;
                    case R.id.rl_feedback:
                        ActivityNavigator.openWebPage(getActivity(), getString(R.string.str_question_survey_url));
                        break;
                    case R.id.tv_revocation:
                        ActivityNavigator.openRecordsRechargeWithdrawFragment(mContext);
                        break;
                    case R.id.tv_totall_earning:
                    case R.id.tv_total_earning_text:
                    case R.id.ll_total_earn:
                        ActivityNavigator.openAllAssetNew(mContext, 1);
                        break;
                    case R.id.tv_total_asset:
                        ActivityNavigator.openAllAssetNew(mContext, 0);
                        break;
                    case R.id.tv_earning_yesterday:
                    case R.id.ll_yesterday_earn:
                        ActivityNavigator.openYesterdayEarning(mContext);
                        break;
                    case R.id.ll_MyBalance:
                        if (checkLogin()) {
                            ActivityNavigator.openMyBalance(getActivity());
                        }
                        break;
                    // userType was cached by setupBalance; XPLAN passes 1, PACKAGE passes 0 and
                    // any other value, including empty, passes 2.
                    case R.id.tv_freeze:
                        if ("XPLAN".equals(userType)) {
                            ActivityNavigator.openInvestHistory(mContext, 1);
                        } else if ("PACKAGE".equals(userType)) {
                            ActivityNavigator.openInvestHistory(mContext, 0);
                        } else {
                            ActivityNavigator.openInvestHistory(mContext, 2);
                        }
                        break;
                    // Reads the stored version, persists its inverse, redraws the label and posts
                    // the new value; the ternary below is the same inverse.
                    case R.id.iv_version_changed:
                    case R.id.tv_version_changed:
                        boolean isUseNewLendVersion = AppPreferences.getInstance(mContext).isUseNewLendVersion();
                        AppPreferences.getInstance(mContext).setUseNewLendVersion(!isUseNewLendVersion);
                        updateVersionView(!isUseNewLendVersion, oldVersionIcon, newVersionIcon, defaultTextColor);
                        postNewProjectEvent(isUseNewLendVersion == true ? false : true);
                        break;
                    case R.id.ll_LoveBridge:
                        if (checkLogin()) {
                            ActivityNavigator.openWebPage(mContext, ((IUserFragContract.UserPresenter) getPresenter()).getLoveBridgeUrl());
                        }
                        break;
                    case R.id.tv_exclusive_interest:
                        if (checkLogin()){
                            ActivityNavigator.openExclusiveInterest(mContext);
                        }
                        break;
                    case R.id.ll_Invitation:
                        if (checkLogin()) {
                            ActivityNavigator.openWebPage(mContext, AgreementUrls.getInvitationUrl(getActivity()));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //资产item点击事件回调
    @Override
    public void onItemClick(int position) {
        List<UserCenterAssetManageBean> assetData = assetAdapter.getAssetData();
        String targetPage = assetData.get(position).getAssetItemTargetPage();
        if (targetPage.contains("http://") || targetPage.contains("https://")){
            ActivityNavigator.openWebPage(mContext, targetPage);
            return;
        }

        if (targetPage.contains("gotoAutoTender")){
            if (checkLogin()){
                checkBankDeposit();
            }
        } else {
            if (checkLogin()){
                RouterManager.openUri(mContext, targetPage, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_BANK_DEPOSIT:
                if (Activity.RESULT_OK == resultCode){
                    showLoadingDialog(null);
                    getParentPresenter().getBankDepositStatus();
                    getParentPresenter().getNoobDialog();
                }
                break;
        }
    }

    /**
     * borrow dialog
     */
    private void showBorrowDialog() {
        if (borrowDialog == null) {
            borrowDialog = new CustomDialog();
            borrowDialog.setMessageGravity(Gravity.CENTER);
            borrowDialog.setMessage(getString(R.string.str_borrow_app_tips));
            borrowDialog.setLeftButtonText("取消");
            borrowDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    borrowDialogShown = false;
                    borrowDialog.dismiss();
                }
            });
            borrowDialog.setRightButtonText("马上借款");
            borrowDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    borrowDialogShown = false;
                    // Opens the market for the stored package name, or shows the given message
                    // when that is not possible.
                    String packageName = AppPreferences.getInstance(mContext).getCreditLoanPackageName();
                    CommonUtils.launchMarketOrNotify(mContext, packageName, "请前往您手机上的应用市场下载借款助手APP");
                }
            });
        }

        if (!borrowDialogShown || !borrowDialog.isAdded()) {
            borrowDialogShown = true;
            borrowDialog.show(getChildFragmentManager(), "borrowConfirmDialog");
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Casts mContext to MainActivity and selects the project tab before posting, so the event
     * arrives while that page is current.
     */
    private void postNewProjectEvent(final boolean useNewVersion) {
        ((MainActivity)mContext).selectProjectTab();
        EventBus.getDefault().post(new NewProjectPageEvent(useNewVersion));
    }

    /**
     * 用户已登录时显示模式
     */
    private void showLoggedInView() {
        assetLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        myBalanceLayout.setVisibility(View.VISIBLE);
        userHead.setVisibility(View.VISIBLE);
        topVipLevel.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        assetManagerDivider.setVisibility(View.VISIBLE);
        unloginArc.setVisibility(View.GONE);
        setupInvestRecordHint(false);
        addPendingItems();
    }

    /**
     * The contains checks prevent duplicates, since this runs on every resume while logged in. The
     * chest goes to index 3, ahead of money flow, and borrow is appended; the adapter is notified
     * only when something changed.
     */
    private void addPendingItems() {
        List<UserCenterAssetManageBean> assetData = assetAdapter.getAssetData();
        boolean hasChanged = false;

        if (ComplianceConfigManager.getInstance(mContext).isEnabled("chest_entrance_visible")){
            //add chest item if not in list
            if(chestItem != null && !assetData.contains(chestItem)) {
                assetData.add(3, chestItem);
                hasChanged = true;
            }
        }
        //add borrow item if not in list
        if (borrowItem != null && !assetData.contains(borrowItem)) {
            assetData.add(borrowItem);
            hasChanged = true;
        }

        if (hasChanged) {
            assetAdapter.notifyDataSetChanged();
        }
    }

    //用户未登录时显示模式
    private void showLoggedOutView() {
        billsLayout.setVisibility(View.GONE);
        assetLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        myBalanceLayout.setVisibility(View.GONE);
        userHead.setVisibility(View.GONE);
        topVipLevel.setVisibility(View.INVISIBLE);
        titleLayout.setVisibility(View.GONE);
        assetManagerDivider.setVisibility(View.GONE);
        unloginArc.setVisibility(View.VISIBLE);

        setupInvestRecordHint(true);
        setupDueinDetailHint("暂无待收",false);
        setupProjectTransferHint(-1);

        setupBalance("0.00", "", "",false);

        enableMessageUnread(false);
        setupAccountSafe(false, false);
        removeOptionalItems();
    }

    /**
     * The null check is needed because initViews calls this before initAssetList creates the
     * adapter.
     */
    private void removeOptionalItems() {
        if (assetAdapter != null) {
            List<UserCenterAssetManageBean> assetData = assetAdapter.getAssetData();
            boolean hasChanged = false;
            if (chestItem != null && assetData.contains(chestItem)) {
                assetData.remove(chestItem);
                hasChanged = true;
            }
            if (borrowItem != null && assetData.contains(borrowItem)) {
                assetData.remove(borrowItem);
                hasChanged = true;
            }

            if (hasChanged) {
                assetAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses the logged-in or logged-out layout from the presenter's login state; both branches
     * update the grid items.
     */
    private void refreshAssetState(){
        setupAutoTenderHint(((IUserFragContract.UserPresenter) getPresenter()).getAutoRate(), "");
        boolean isLogged = ((IUserFragContract.UserPresenter) getPresenter()).isLogin();
        if (isLogged) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
    }

    /**
     * Returns the login state, and for a logged-out user also opens the login confirmation with
     * argument 0.
     */
    private boolean checkLogin() {
        boolean isLogin = ((IUserFragContract.UserPresenter) getPresenter()).isLogin();
        if (!isLogin) {
            ActivityNavigator.openLoginConfirm(mContext, 0);
        }
        return isLogin;
    }

    /**
     * A valid deposit account opens the auto-tender page; an invalid one leads to no action in
     * this class.
     */
    private void checkBankDeposit(){
        showLoadingDialog(null);
        ((IUserFragContract.UserPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                ActivityNavigator.openAutoTender(getActivity());
            }

            @Override
            public void onAccountInvalid(String title, String url) {
            }
        });
    }

    //banner切换指示器设置
    public void setupBannerIndicator(RadioGroup bannerIndicator, int size) {
        RadioButton radioButton = createIndicatorButton(mContext);
        bannerIndicator.removeAllViews();
        bannerIndicator.addView(radioButton);
        if (size <= 1) {
            bannerIndicator.setVisibility(View.GONE);
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < size - 1; i++) {
                bannerIndicator.addView(createIndicatorButton(mContext));
            }
            radioButton.setChecked(true);
        }
    }

    /**
     * setMargins works in pixels, so the 10 px gap between dots does not scale with screen
     * density.
     */
    private RadioButton createIndicatorButton(Context context) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setButtonDrawable(R.drawable.selector_user_activity_splash);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    private ViewPager.OnPageChangeListener createPageListener(final RadioGroup radioGroup) {
        return new  ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps a page to a dot even if the pager has more pages than buttons;
                // for example, page 4 with 3 buttons checks button 1. The group always holds at
                // least one button, so there is no division by zero.
                RadioButton checkItem = (RadioButton) radioGroup.getChildAt(position % radioGroup.getChildCount());
                checkItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Tints the whole text with the current defaultTextColor; SPAN_EXCLUSIVE_INCLUSIVE would also
     * tint text added at the end.
     */
    private SpannableString colorText(String text) {
        SpannableString message = new SpannableString(text);
        message.setSpan(new ForegroundColorSpan(getResources().getColor(defaultTextColor)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return message;
    }
}
