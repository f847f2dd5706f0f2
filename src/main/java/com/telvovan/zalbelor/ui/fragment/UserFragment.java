/*
 * Runs the user tab of the main screen as the view side of a presenter contract. It binds the
 * layout's rows and starts in a logged-out form. Each time the tab becomes visible it switches
 * between the logged-in and logged-out layouts and, when logged in, asks the presenter for user
 * data. The presenter's results come back through the setup and enableMessageUnread methods, which
 * fill in the balance, VIP icon and hint texts. balanceValue and vipLevel are cached here so that
 * later balance masking and account-safety launches can reuse them. One click listener routes
 * every row by view id, and pull-to-refresh reruns the same data requests, ending when the loading
 * dialog is hidden.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IMainContract;
import com.telvovan.zalbelor.contract.IUserFragContract;
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.model.presenter.UserFragPresenter;
import com.telvovan.zalbelor.preferences.UserPreferences;
import com.telvovan.zalbelor.ui.ActivityLauncher;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.ToBeReceivedListActivity;
import com.telvovan.zalbelor.ui.adapter.TopViewPagerAdapter;
import com.telvovan.zalbelor.utils.InviteUtils;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * The generic arguments tie the base fragment to the user presenter and view contract;
 * createPresenter supplies the concrete presenter, and this instance acts as its view.
 */
public class UserFragment extends AppBaseFragment<IUserFragContract.UserPresenter, IUserFragContract.IUserView> implements IUserFragContract.IUserView {

    private AutoSwitchViewPager assetInfoPager;
    private CheckBox moneyLabelCheckBox;
    private LinearLayout topLoginLayout;
    private RadioGroup splashGroup;
    private TextView balanceText;
    private TextView investRecordHint;
    private TextView dueinDetailHint;
    private TextView autoTenderHint;
    private TextView redPacketHint;
    private TextView projectTransferHint;
    private TextView autoContentText;
    private TextView accountSafeHint;
    private ImageView topVipLevelIcon;
    private ImageView messageCenterIcon;
    private ImageView vipCenterNewIcon;
    private LinearLayout vipCenterShowArea;
    private LinearLayout autoContentLayout;
    private FrameLayout assetInfoContainer;
    private ImageView topPlaceHolder;
    private ImageView blankIcon;
    private LinearLayout topTitleLayout;
    private LinearLayout myBalanceLayout;
    private ImageView autoTenderIcon;


    private PtrClassicFrameLayout refreshLayout;
    private ScrollView rootScrollView;

    /**
     * Holds the last balance string received, kept unmasked so the hide toggle can show it again
     * without a new request.
     */
    private String balanceValue;
    private String dueinDetailText;
    /**
     * Placeholder text shown instead of the balance while hiding is on; it is loaded from
     * resources in initVariables.
     */
    private String hiddenBalanceText;

    /**
     * Stays at -1 until setupTopVipLevel stores a level; setupAccountSafe reads it to choose the
     * hint text, and openAccountSafe passes it to the next screen.
     */
    private int vipLevel = -1;
    /**
     * Mirrors the hasExecute flag from the last setupAccountSafe call and is forwarded when the
     * account-safety screen opens.
     */
    private boolean accountSafeEnabled = false;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_user;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        hiddenBalanceText = getResources().getString(R.string.asset_hide_str);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        RelativeLayout investRecordLayout = findViewFromLayout(rootView, R.id.rl_InvestRecord);
        RelativeLayout dueinDetailLayout = findViewFromLayout(rootView, R.id.rl_DueinDetail);
        RelativeLayout autoTenderLayout = findViewFromLayout(rootView, R.id.rl_AutoTender);
        RelativeLayout redPacketLayout = findViewFromLayout(rootView, R.id.rl_RedPacket);
        LinearLayout creditorTradeLayout = findViewFromLayout(rootView, R.id.ll_CreditorTrade);
        LinearLayout vipCenterLayout = findViewFromLayout(rootView, R.id.ll_VipCenter);
        LinearLayout invitationLayout = findViewFromLayout(rootView, R.id.ll_Invitation);
        LinearLayout loveBridgeLayout = findViewFromLayout(rootView, R.id.ll_LoveBridge);
        LinearLayout helpLayout = findViewFromLayout(rootView, R.id.ll_HelpAndFeedback);
        LinearLayout borrowMoneyLayout = findViewFromLayout(rootView, R.id.ll_BorrowMoney);
        LinearLayout accountSafeLayout = findViewFromLayout(rootView, R.id.ll_account_safe);
        LinearLayout phoneLayout = findViewFromLayout(rootView, R.id.ll_account_safeArea);

        // The account-safety row always shows its "new" marker; nothing in this class hides it
        // again.
        ImageView ivNew = findViewFromLayout(accountSafeLayout, R.id.iv_icon_new);
        ivNew.setVisibility(View.VISIBLE);

        ImageView settingsIcon = findViewFromLayout(rootView, R.id.iv_Settings);
        topVipLevelIcon = findViewFromLayout(rootView, R.id.iv_TopVipLevel);
        messageCenterIcon = findViewFromLayout(rootView, R.id.iv_MessageCenter);
        myBalanceLayout = findViewFromLayout(rootView, R.id.ll_MyBalance);
        vipCenterShowArea = findViewFromLayout(rootView, R.id.ll_VipCenterShowArea);
        splashGroup = findViewFromLayout(rootView, R.id.rg_Splash);
        rootScrollView = findViewFromLayout(rootView, R.id.sv_RootScrollView);
        assetInfoPager = findViewFromLayout(rootView, R.id.vp_AssetInfo);
        moneyLabelCheckBox = findViewFromLayout(rootView, R.id.cb_MoneyLabel);
        topPlaceHolder = findViewFromLayout(rootView, R.id.iv_TopPlaceHolder);
        topTitleLayout = findViewFromLayout(rootView, R.id.ll_TopTitle);
        balanceText = findViewFromLayout(rootView, R.id.tv_Balance);
        investRecordHint = findViewFromLayout(rootView, R.id.tv_InvestRecordHint);
        dueinDetailHint = findViewFromLayout(rootView, R.id.tv_DueinDetailHint);
        autoTenderHint = findViewFromLayout(rootView, R.id.tv_AutoTenderlHint);
        redPacketHint = findViewFromLayout(rootView, R.id.tv_RedPacketHint);
        // The item rows reuse the same child ids (iv_LeftIcon, tv_ItemTitle, tv_ContentHint,
        // iv_icon_new). These lookups therefore search inside the row view rather than rootView,
        // so they reach the right instance.
        projectTransferHint = findViewFromLayout(creditorTradeLayout, R.id.tv_ContentHint);
        vipCenterNewIcon = findViewFromLayout(vipCenterLayout, R.id.iv_icon_new);
        accountSafeHint = findViewFromLayout(accountSafeLayout, R.id.tv_ContentHint);
        autoContentLayout = findViewFromLayout(rootView, R.id.ll_auto_content);
        autoContentText = findViewFromLayout(rootView, R.id.tv_auto_content);
        blankIcon = findViewFromLayout(rootView, R.id.iv_blank);
        autoTenderIcon = findViewFromLayout(rootView, R.id.iv_AutoTenderIcon);

        assetInfoContainer = findViewFromLayout(rootView, R.id.fl_AssetInfo);
        topLoginLayout = findViewFromLayout(rootView, R.id.ll_TopLogin);
        Button loginButton = findViewFromLayout(topLoginLayout, R.id.btn_Login);

        //初始化数据
        ImageView invitationIcon = findViewFromLayout(invitationLayout, R.id.iv_LeftIcon);

        // Icons and titles are set in code because every row shares one item layout. The titles
        // read membership club, invitation rewards, account security insurance, love bridge, help
        // and feedback, and borrow money.
        invitationIcon.setImageResource(R.drawable.ic_main_user_invitation);
        ((ImageView) findViewFromLayout(vipCenterLayout, R.id.iv_LeftIcon)).setImageResource(R.drawable.ic_main_user_vip);
        ((ImageView) findViewFromLayout(accountSafeLayout, R.id.iv_LeftIcon)).setImageResource(R.drawable.ic_account_safe);

        ((ImageView) findViewFromLayout(loveBridgeLayout, R.id.iv_LeftIcon)).setImageResource(R.drawable.ic_main_user_love_bridge);
        ((ImageView) findViewFromLayout(helpLayout, R.id.iv_LeftIcon)).setImageResource(R.drawable.ic_main_user_help_and_feedback);
        ((ImageView) findViewFromLayout(borrowMoneyLayout, R.id.iv_LeftIcon)).setImageResource(R.drawable.ic_main_user_borrow_money);

        ((TextView) findViewFromLayout(vipCenterLayout, R.id.tv_ItemTitle)).setText("会员俱乐部");
        ((TextView) findViewFromLayout(invitationLayout, R.id.tv_ItemTitle)).setText("邀请有礼");
        ((TextView) findViewFromLayout(accountSafeLayout, R.id.tv_ItemTitle)).setText("账户安全险");
        ((TextView) findViewFromLayout(loveBridgeLayout, R.id.tv_ItemTitle)).setText("爱心桥");
        ((TextView) findViewFromLayout(helpLayout, R.id.tv_ItemTitle)).setText("帮助与反馈");
        ((TextView) findViewFromLayout(borrowMoneyLayout, R.id.tv_ItemTitle)).setText("我要借款");

        //设置OnClickListener
        View.OnClickListener listener = createClickListener();

        // All rows share one listener that dispatches on view id. For the safety row, the click
        // target registered below is the inner ll_account_safeArea view, not ll_account_safe
        // itself.
        investRecordLayout.setOnClickListener(listener);
        dueinDetailLayout.setOnClickListener(listener);
        autoTenderLayout.setOnClickListener(listener);
        redPacketLayout.setOnClickListener(listener);
        creditorTradeLayout.setOnClickListener(listener);
        vipCenterLayout.setOnClickListener(listener);
        invitationLayout.setOnClickListener(listener);
        helpLayout.setOnClickListener(listener);
        borrowMoneyLayout.setOnClickListener(listener);
        loveBridgeLayout.setOnClickListener(listener);

        myBalanceLayout.setOnClickListener(listener);

        loginButton.setOnClickListener(listener);
        settingsIcon.setOnClickListener(listener);
        topVipLevelIcon.setOnClickListener(listener);
        messageCenterIcon.setOnClickListener(listener);
        phoneLayout.setOnClickListener(listener);
        //设置其他控件的状态
        showLoggedOutState();
        // initPullToRefresh must run before initSystemBar, because initSystemBar reads
        // refreshLayout's header, which would still be null if the order were reversed.
        // showLoggedOutState runs first so the page starts logged out until a visibility callback
        // checks the real state.
        initPullToRefresh(rootView);
        initSystemBar();
    }

    @Override
    protected IUserFragContract.UserPresenter createPresenter() {
        return new UserFragPresenter(this);
    }

    @Override
    public IMainContract.IMainPresenter getParentPresenter() {
        // Assumes the hosting activity is MainActivity; any other host throws ClassCastException
        // on this cast.
        return ((MainActivity) getActivity()).getMainPresenter();
    }

    private void initSystemBar() {
        SystemBarTintManager tintManager = ((AppBaseActivity) getActivity()).getSystemBarTintManager();
        // The page is drawn behind the status bar only while tinting is enabled. In that case
        // tinting is turned off, and the placeholder, title padding and refresh header are each
        // pushed down by the status bar height. For example, with a 24px status bar and a 100px
        // placeholder, the placeholder becomes 124px and the title gets 24px of top padding.
        if (tintManager.isStatusBarTintEnabled()) {
            tintManager.setStatusBarTintEnabled(false);

            ViewGroup.LayoutParams params = topPlaceHolder.getLayoutParams();
            params.height += SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            topPlaceHolder.setLayoutParams(params);

            int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
            topTitleLayout.setPadding(0, statusBarHeight, 0, 0);
            refreshLayout.getHeader().setExtraTopPadding(statusBarHeight);
        }
    }

    private void initPullToRefresh(View rootView) {
        refreshLayout = findViewFromLayout(rootView, R.id.fl_PullToRefresh);
        refreshLayout.getHeader().applyPullView();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the scroll view is at its top and a user is logged
                // in, so logged-out users can never start these requests.
                boolean checkContent = PtrDefaultHandler.checkContentCanBePulledDown(frame, rootScrollView, header);
                boolean isLogin = getPresenter().isLogin();

                return checkContent && isLogin;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reuses the same requests as the visibility callbacks; the refresh indicator is
                // closed later in hideLoadingDialog.
                requestUserData();
            }
        });

        refreshLayout.setPullViewListener(new PtrFrameLayout.PullViewListener() {
            @Override
            public void pullViewShow() {
                // While the pull header is visible the title bar is transparent so the header
                // shows through; once the header hides, the bar returns to an opaque blue.
                topTitleLayout.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void pullViewHide() {
                topTitleLayout.setBackgroundColor(0xFF3DACF2);
            }

        });
    }

    @Override
    public void setupTopViewPagerAdapter(double balanceTotal, double income, double uncollectedPrincipal, boolean showAsset) {

        // The adapter calls this when balance visibility is toggled. It re-reads the hide
        // preference and redraws the cached values, so balanceValue must already hold the latest
        // balance.
        TopViewPagerAdapter.OnBalanceRefreshListener listener = new TopViewPagerAdapter.OnBalanceRefreshListener() {
            @Override
            public void onBalanceRefresh() {
                boolean isHiddeBalance = UserPreferences.getInstance(getActivity()).isHideBalance();
                setupBalance(balanceValue, "", isHiddeBalance);
                setupDueinDetailHint(dueinDetailText, isHiddeBalance);
            }
        };

        TopViewPagerAdapter adapter = new TopViewPagerAdapter(mContext, balanceTotal, income, moneyLabelCheckBox, listener);
        assetInfoPager.setAdapter(adapter, splashGroup);
        assetInfoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The trace enter and exit calls bracket the label update.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Pages alternate by parity: even positions label the amount as total assets in
                // yuan, odd positions as cumulative earnings in yuan. For example, position 3
                // gives 3 % 2 = 1, which selects the earnings label.
                switch (position % 2) {
                    case 0:
                        moneyLabelCheckBox.setText("我的资产(元)");
                        break;
                    case 1:
                        moneyLabelCheckBox.setText("累计收益(元)");
                        break;
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void setupBalance(String balance, String subsidy, boolean isHiddeBalance) {
        // The raw value is cached before masking so that a later unmask can show it. For example,
        // with hiding on, "1200.00" is stored but the view shows hiddenBalanceText.
        balanceValue = balance;
        String str = isHiddeBalance ? hiddenBalanceText : balance;
        balanceText.setText(str);
    }

    @Override
    public void setupTopVipLevel(int netVipLevel) {
        // The level is stored even when it falls outside 0 to 6; such values leave the previous
        // icon in place.
        vipLevel = netVipLevel;
        switch (netVipLevel) {
            case 0:

                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip0);
                break;
            case 1:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip1);
                break;
            case 2:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip2);
                break;
            case 3:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip3);
                break;
            case 4:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip4);
                break;
            case 5:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip5);
                break;
            case 6:
                topVipLevelIcon.setImageResource(R.drawable.ic_main_user_top_vip6);
                break;
        }
    }

    @Override
    public void setupAccountSafe(boolean  hasExecute, boolean canOpenSafe) {
        accountSafeEnabled = hasExecute;

        // Visibility depends only on canOpenSafe, while the text depends first on hasExecute and
        // then on the cached vipLevel.
        if (canOpenSafe) {
            accountSafeHint.setVisibility(View.VISIBLE);
        } else {
            accountSafeHint.setVisibility(View.GONE);
        }

        // If hasExecute is true the text reads "protected". If it is false with vipLevel 2, it
        // reads "one share to claim". If it is false with vipLevel still -1 or 0, it reads
        // "claimable from V1 upward". The result therefore depends on whether setupTopVipLevel ran
        // before this call.
        if (hasExecute) {
            accountSafeHint.setText("保障中");
        } else if (vipLevel >= 1) {
            accountSafeHint.setText("1份待领取");
        }else {
            accountSafeHint.setText("V1及以上可领取");
        }

    }

    @Override
    public void setupActivityBanner(List<UserActivityBannerBean> bannerList) {
    }

    @Override
    public void hideActivityBanner() {

    }

    @Override
    public void setupInvestRecordHint(boolean isRead) {
        // Passing true hides the hint; passing false shows fixed text meaning "bid record
        // details". showLoggedInState passes false, so logged-in users see the hint until a later
        // call passes true.
        if (isRead) {
            investRecordHint.setVisibility(View.GONE);
        } else {
            investRecordHint.setVisibility(View.VISIBLE);
            investRecordHint.setText("投标记录明细");
        }
    }

    @Override
    public void setupDueinDetailHint(String dueinDetailText, boolean isHiddeBalance) {
    }

    @Override
    public void setupAutoTenderHint(float maxAnnualRate, String autoTenderrDateLine) {
        // A negative rate is the hide sentinel, and showLoggedOutState passes -1 for it. Any other
        // value is shown through float concatenation: for example, 8.5f gives "最高8.5%收益" (up to
        // 8.5% return), and 8f appears as "8.0".
        if (maxAnnualRate < 0) {
            autoTenderHint.setVisibility(View.GONE);
        } else {
            autoTenderHint.setVisibility(View.VISIBLE);
            autoTenderHint.setText("最高" + maxAnnualRate + "%收益");
        }


        // TextUtils.isEmpty treats null and "" the same way: both hide the date line and show the
        // blank icon in its place.
        if (TextUtils.isEmpty(autoTenderrDateLine)) {
            autoContentLayout.setVisibility(View.GONE);
            blankIcon.setVisibility(View.VISIBLE);
        } else {
            autoContentLayout.setVisibility(View.VISIBLE);
            blankIcon.setVisibility(View.GONE);
            autoContentText.setText(autoTenderrDateLine);
        }
    }

    @Override
    public void setupRedPacketHint(int count) {
        // A negative count hides the hint, which is the logged-out sentinel. Zero shows "no offers
        // available", and a positive count shows that number; for example, 3 gives "3个可用" (3
        // available).
        if (count < 0) {
            redPacketHint.setVisibility(View.GONE);
        } else if (count == 0) {
            redPacketHint.setVisibility(View.VISIBLE);
            redPacketHint.setText("暂无可用优惠");
        } else {
            redPacketHint.setVisibility(View.VISIBLE);
            redPacketHint.setText(count + "个可用");
        }
    }

    @Override
    public void setupProjectTransferHint(int count) {
        // Unlike the red-packet hint, a count of zero also hides this one. For example, 2 shows
        // "2笔转让中" (2 transfers in progress).
        if (count <= 0) {
            projectTransferHint.setVisibility(View.GONE);
        } else {
            projectTransferHint.setVisibility(View.VISIBLE);
            projectTransferHint.setText(count + "笔转让中");
        }
    }

    @Override
    public void enableMessageUnread(boolean isUnread) {
        if (isUnread) {
            messageCenterIcon.setImageResource(R.drawable.ic_main_user_message_unread);
        } else {
            messageCenterIcon.setImageResource(R.drawable.ic_main_user_message_normal);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Login state is rechecked on each visibility change so that a login or logout made
        // elsewhere shows up here; data is requested only when logged in.
        updateLoginState();
        if (getPresenter().isLogin()) {
            requestUserData();
        }

        // The VIP area shows only when the presenter has a VIP centre URL. This check and the
        // "new" marker are set on first visibility only; onUserVisible does not re-evaluate them.
        vipCenterShowArea.setVisibility(TextUtils.isEmpty(getPresenter().getVipCenterUrl()) ? View.GONE : View.VISIBLE);
        vipCenterNewIcon.setVisibility(getPresenter().hasVipCenterNewFunction() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onUserVisible() {
        updateLoginState();
        if (getPresenter().isLogin()) {
            requestUserData();
        }
    }

    @Override
    public boolean hideLoadingDialog() {
        // Pull-to-refresh is completed only when the base class reports that it actually hid a
        // dialog, and this method returns that same result.
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshCompleteNow();
            return true;
        }
        return false;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Tracing hooks are entered before the dispatch and exited after it, so every
                // click is recorded whichever branch runs.
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Most targets go through checkLoginOrRedirect first. Help, borrowing, login,
                // settings and the message centre open without a login check.
                switch (v.getId()) {
                    // The top VIP icon and the VIP row share one branch, which opens the VIP
                    // centre URL in a web view.
                    case R.id.iv_TopVipLevel:
                    case R.id.ll_VipCenter:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startWebView(getActivity(), getPresenter().getVipCenterUrl());
                        }
                        break;


                    case R.id.ll_MyBalance:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startMyBalance(getActivity());
                        }
                        break;
                    case R.id.rl_InvestRecord:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startInvestRecord(getActivity(), 0);
                        }
                        break;
                    case R.id.rl_DueinDetail:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startReceivableList(getActivity(), ToBeReceivedListActivity.ReceivableType.TOBERECEIVED);
                        }
                        break;
                    case R.id.rl_AutoTender:
                        if (checkLoginOrRedirect()) {
                            openAutoTender();

                        }
                        break;
                    case R.id.rl_RedPacket:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startRedPacket(getActivity());
                        }
                        break;
                    case R.id.ll_CreditorTrade:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startCreditorTrade(getActivity(), 0);
                        }
                        break;

                    case R.id.ll_account_safeArea:
                        if (checkLoginOrRedirect()) {
                            openAccountSafe();
                        }
                        break;
                    case R.id.ll_Invitation:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startWebView(getActivity(), InviteUtils.getInvitationUrl(getActivity()));
                        }
                        break;
                    case R.id.ll_LoveBridge:
                        if (checkLoginOrRedirect()) {
                            ActivityLauncher.startWebView(getActivity(), getPresenter().getLoveBridgeUrl());
                        }
                        break;
                    case R.id.ll_HelpAndFeedback:
                        ActivityLauncher.startHelpAndFeedback(getActivity());
                        break;
                    case R.id.ll_BorrowMoney:
                        ActivityLauncher.startWebView(getActivity(), getPresenter().getBorrowMoneyUrl());
                        break;
                    case R.id.btn_Login:
                        // The login button passes 1 as the second argument, while the redirect in
                        // checkLoginOrRedirect passes 0.
                        ActivityLauncher.startLogin(mContext, 1);
                        break;
                    case R.id.iv_Settings:
                        ActivityLauncher.startSettings(getActivity(), getPresenter().getMemberType());
                        break;
                    case R.id.iv_MessageCenter:
                        ActivityLauncher.startMessageCenter(getActivity());
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A RESULT_OK there shows the loading dialog and asks the
        // parent activity's presenter for the bank deposit status; any other code gets only the
        // superclass handling.
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    showLoadingDialog(null);
                    getParentPresenter().getBankDepositStatus();
                }
                break;
        }
    }

    /**
     * Returns the login state and, when logged out, also starts the login screen, so callers
     * simply skip their action on false.
     */
    private boolean checkLoginOrRedirect() {
        boolean isLogin = getPresenter().isLogin();
        if (!isLogin) {
            ActivityLauncher.startLogin(mContext, 0);
        }
        return isLogin;
    }

    private void openAccountSafe() {
        // The loading dialog is shown before the asynchronous deposit-registration check. The
        // screen opens only from onAccountValid, using accountSafeEnabled and vipLevel as they
        // stand when the callback runs.
        showLoadingDialog(null);
        getPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                ActivityLauncher.startAccountSafe(getActivity(), accountSafeEnabled, vipLevel);
            }

            @Override
            public void onAccountInvalid(String info, String url) {
            }
        });
    }

    private void openAutoTender() {
        // Uses the same registration gate as openAccountSafe and opens auto tender when the
        // account is valid.
        showLoadingDialog(null);
        getPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                ActivityLauncher.startAutoTender(getActivity());
            }

            @Override
            public void onAccountInvalid(String info, String url) {
            }
        });
    }


    /**
     * Only changes visibility and the invest hint; the other hints keep their current values until
     * the presenter's results replace them.
     */
    private void showLoggedInState() {
        assetInfoContainer.setVisibility(View.VISIBLE);
        topLoginLayout.setVisibility(View.GONE);


        myBalanceLayout.setVisibility(View.VISIBLE);


        topVipLevelIcon.setVisibility(View.VISIBLE);
        setupInvestRecordHint(false);
    }

    private void showLoggedOutState() {
        // Resets the hints, balance and message icon using the sentinels each setup method
        // recognises: -1 for counts and rate, empty strings and false flags. This way no earlier
        // user's data stays visible.
        assetInfoContainer.setVisibility(View.GONE);
        topLoginLayout.setVisibility(View.VISIBLE);

        myBalanceLayout.setVisibility(View.GONE);


        // INVISIBLE keeps the icon's space in the title bar, unlike GONE, so the title layout does
        // not shift between states.
        topVipLevelIcon.setVisibility(View.INVISIBLE);
        setupInvestRecordHint(true);
        setupDueinDetailHint("", false);
        setupAutoTenderHint(-1, "");
        setupRedPacketHint(-1);
        setupProjectTransferHint(-1);
        // Hiding is forced off so the zero balance reads "0.00", and balanceValue is overwritten
        // with it.
        setupBalance("0.00", "", false);
        enableMessageUnread(false);
        setupAccountSafe(false,false);
    }

    private void updateLoginState() {
        if (getPresenter().isLogin()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    /**
     * Sends the three presenter requests in order; both visibility callbacks and pull-to-refresh
     * use it.
     */
    private void requestUserData() {
        getPresenter().getUserFragInfo();
        getPresenter().getUserInfo();
        getPresenter().getVipLevelChange();
    }


}
