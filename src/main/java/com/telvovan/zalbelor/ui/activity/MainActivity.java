/*
 * Hosts the four-tab main screen, where a RadioGroup of tab buttons drives a ViewPager of
 * fragments. It also holds the back-to-exit flow, the update, advertisement and permission
 * dialogs, and the chat client setup. A target tab comes from the launch or new intent, as an
 * index under "input_which_page" or as a page name that overrides it. A "project" target also
 * posts an AssignPositionEvent on the EventBus. On first visibility it fires a series of presenter
 * requests, whose IMainView callbacks here build dialogs or restyle the tabs, and login status
 * events start or tear down chat registration.
 */
package com.telvovan.zalbelor.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.ChatClient;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mars.xlog.Log;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.CustomApplication;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IMainContract;
import com.telvovan.zalbelor.model.bean.AssignPositionEvent;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.MainPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.service.DownloadApkService;
import com.telvovan.zalbelor.ui.adapter.HomePagerAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog;
import com.telvovan.zalbelor.ui.dialog.HomeAdvertisementDialog;
import com.telvovan.zalbelor.ui.dialog.NewVersionUpgradeDlg;
import com.telvovan.zalbelor.ui.dialog.TelvovanActivityDialog;
import com.telvovan.zalbelor.utils.ChannelUtils;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.RadioButtonUtils;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 主界面
 */

@RouteNode(path = "/main", desc = "主页")
public class MainActivity extends AppBaseActivity implements IMainContract.IMainView {


    /**
     * Filled from the intent extra "page"; a known name overrides the numeric tab index.
     */
    @Autowired
    String pageName;
    /**
     * Filled from the extra "position"; it is forwarded in AssignPositionEvent only when the page
     * is "project".
     */
    @Autowired
    int position;
    /**
     * Filled from the extra "type"; "new" shows the newcomer guide, and the value also travels in
     * AssignPositionEvent.
     */
    @Autowired
    String pageType;
    /**
     * Holds one fragment page per tab, and the tab listener uses the same index for the pager page
     * and the tab.
     */
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * 四个tab
     */
    private RadioButton homeTab, projectTab, findTab, userCenterTab;
    /**
     * 新手引导布局
     */
    private LinearLayout newerGuideLayout;
    private TextView closeView;

    /**
     * fragment适配器
     */
    private HomePagerAdapter tabAdapter;
    /**
     * Main-thread handler that times the two-second back-to-exit window.
     */
    private Handler handler;
    /**
     * Pending reset task for the exit window; non-null means a first BACK press happened within
     * the last two seconds.
     */
    private Runnable exitRunnable;
    /**
     * 是否需要再按一次退出
     */
    private boolean exitPending = true;
    /**
     * Tab index 0 to 3 in the order home, project, find, mine, matching indexOfPage and selectTab.
     */
    private int currentPage;
    /**
     * Built on the first permission denial and reused after that.
     */
    private CustomAlertDialog permissionDialog;
    /**
     * Holds the result of ChatClient init, so a false result makes the next initChatClient call
     * run the SDK setup again.
     */
    private boolean chatInitialized = false;

    protected IMainContract.IMainPresenter createMainPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Casts whatever getPresenter returns, which has to be the object built by createMainPresenter
     * through createPresenter.
     */
    public IMainContract.IMainPresenter getMainPresenter() {
        return (IMainContract.IMainPresenter) getPresenter();
    }

    @Override
    protected Object createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected void initVariables() {
        handler = new Handler();
        // Starts from the numeric index extra, defaulting to the home tab.
        currentPage = getIntent().getIntExtra("input_which_page", 0);
        pageType = getIntent().getStringExtra("type");
        // pageName here is the autowired field, not read from the intent; a non-empty name wins,
        // e.g. page "find" with input_which_page 3 ends on index 2.
        if (pageName != null && !TextUtils.isEmpty(pageName)) {
            currentPage = indexOfPage(pageName);
        }
        // If the tab buttons are not bound yet, selectTab only records the index; initViews
        // applies it by calling selectTab(currentPage) again.
        selectTab(currentPage);
        // For "project" the name is cleared and the position and type are broadcast, e.g. position
        // 3 and type "x" post AssignPositionEvent(3, "x").
        if ("project".equals(pageName)) {
            pageName = null;
            EventBus.getDefault().post(new AssignPositionEvent(position, pageType));
        }
    }

    /**
     * Maps a page name to its tab index; any unknown name falls back to 0, the home tab.
     */
    private int indexOfPage(String pageName) {
        switch (pageName) {
            case "home":
                return 0;
            case "project":
                return 1;
            case "find":
                return 2;
            case "mine":
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // initChatClient sets up the SDK only if it is not yet initialized, but it always asks the
        // presenter to register chat.
        initChatClient();
        getMainPresenter().getTabResource();
        //检查更新
        getMainPresenter().checkUpdate(ChannelUtils.getChannel(mContext, "guanfang"), CommonUtils.getVersionName((Context) mContext));
        //获取开户状态
        getMainPresenter().getBankDepositStatus();
        //申请读取手机状态权限并保存设备标识
        requestPhoneState();
        //上传IDFA
        if (AppPreferences.getInstance(this).isNeedUploadIdfa())
            getMainPresenter().uploadIdfa();
        //检查是否有首页红包活动
        if (AppPreferences.getInstance(this).isLoggedIn()) {
            // Logged-in and guest users go through different advertisement requests.
            getMainPresenter().getHomeAdvertisement();
        } else {
            getMainPresenter().getHomeAdvertisementNoLogin();
        }
        //获取定向广告弹窗
        getMainPresenter().getHomeDirectionalAd();

        getMainPresenter().getNoobDialog();
    }

    @Override
    public void themeSkinChanged(int skinLevel) {
        super.themeSkinChanged(skinLevel);
        // Passes the new skin level on; setupTabUrl also falls back to the current level when its
        // icon URLs are incomplete.
        getMainPresenter().getThemeSkin(skinLevel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy, so onLoginStatusEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
        viewPager = (ViewPager) findViewFromLayout(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = createTabListener();
        tabGroup = (RadioGroup) findViewFromLayout(R.id.rg_TabButtonGroup);
        homeTab = (RadioButton) findViewFromLayout(R.id.rbtn_HomeTab);
        projectTab = (RadioButton) findViewFromLayout(R.id.rbtn_ProjectsListTab);
        findTab = (RadioButton) findViewFromLayout(R.id.rbtn_FindTab);
        userCenterTab = (RadioButton) findViewFromLayout(R.id.rbtn_UserCenterTab);
        newerGuideLayout = (LinearLayout) findViewFromLayout(R.id.ll_newer_guide);
        closeView = (TextView) findViewFromLayout(R.id.tv_close);
        // All four buttons share one listener that maps the checked button to a pager page by its
        // position in the RadioGroup, so the button order in the layout must match the adapter's
        // page order.
        homeTab.setOnCheckedChangeListener(onCheckedChangeListener);
        projectTab.setOnCheckedChangeListener(onCheckedChangeListener);
        findTab.setOnCheckedChangeListener(onCheckedChangeListener);
        userCenterTab.setOnCheckedChangeListener(onCheckedChangeListener);
        homeTab.setChecked(true);
        String findTabUrl = StaticConfigManager.getInstance(this).getString(StaticConfigKey.FIND_TAB_URL);
        tabAdapter = new HomePagerAdapter(getSupportFragmentManager(), findTabUrl);
        viewPager.setAdapter(tabAdapter);
        //所有tab页面都保留在内存中
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        // Re-applies the tab chosen in initVariables now that the buttons exist; checking a button
        // fires the listener, which moves the pager.
        selectTab(currentPage);
        noOp();

        // The newcomer guide appears only for type "new", and its close view hides it; the
        // VdsAgent calls pass each visibility change and click on to the tracking SDK.
        if ("new".equals(pageType)) {
            newerGuideLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) newerGuideLayout, View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    newerGuideLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) newerGuideLayout, View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the xlog appender together with the activity.
        Log.appenderClose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Same routing as initVariables, but read straight from the new intent; here a missing
        // "position" becomes 0, while the syringe keeps the field's current value.
        this.currentPage = intent.getIntExtra("input_which_page", 0);
        this.pageType = intent.getStringExtra("type");
        this.pageName = intent.getStringExtra("page");
        this.position = intent.getIntExtra("position", 0);
        if (pageName != null && !TextUtils.isEmpty(pageName)) {
            currentPage = indexOfPage(pageName);
        }
        selectTab(currentPage);
        if ("project".equals(pageName)) {
            pageName = null;
            EventBus.getDefault().post(new AssignPositionEvent(position, pageType));
        }

    }

    private CompoundButton.OnCheckedChangeListener createTabListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Unchecked callbacks from the button being left are ignored, so each tab switch
                // moves the pager once.
                if (isChecked)
                    viewPager.setCurrentItem(tabGroup.indexOfChild(buttonView));
            }
        };
    }

    /**
     * Stores the index even while the buttons are null so a later call can apply it; a value
     * outside 0 to 3 is stored but checks no button.
     */
    private void selectTab(int page) {
        this.currentPage = page;
        if (homeTab == null || projectTab == null || userCenterTab == null) return;
        switch (page) {
            case 0:
                homeTab.setChecked(true);
                break;
            case 1:
                projectTab.setChecked(true);
                break;
            case 2:
                findTab.setChecked(true);
                break;
            case 3:
                userCenterTab.setChecked(true);
                break;
        }
    }

    /**
     * Public entry for jumping to the project tab, index 1.
     */
    public void selectProjectTab() {
        selectTab(1);
    }



    /**
     * BACK takes two presses: for example, a press at 0 ms sets exitPending and schedules a reset
     * at 2000 ms, and the key is consumed with a toast. A press at 800 ms finds exitRunnable set,
     * clears exitPending, cancels the reset and finishes. A press at 2500 ms finds the window
     * already reset and shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            armExitConfirm();
            if (exitPending) {
                showToast("再按一次退出程序");
                return true;
            }
            // Removes the pending reset so it does not run after finish.
            cancelExitConfirm();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no window pending it opens one and keeps exitPending true; with one pending it clears
     * exitPending so onKeyDown goes on to exit.
     */
    private void armExitConfirm() {
        if (exitRunnable == null) {
            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    // Window expired; clearing exitRunnable lets the next BACK open a new window.
                    exitPending = false;
                    exitRunnable = null;
                }
            };
            exitPending = true;
            handler.postDelayed(exitRunnable, 2000);
        } else {
            exitPending = false;
        }

    }

    private void cancelExitConfirm() {
        // Does nothing when no window is pending or the handler is not set up yet.
        if (handler == null || exitRunnable == null) return;
        handler.removeCallbacks(exitRunnable);
    }

    @Override
    public void showForceUpdateDialog(String versionName, String versionDesc,
                                      final String downloadUrl, final String defaultDownloadUrl) {
        // Forced update: the only button hands both download addresses to the presenter, and
        // unlike showUpdateDialog no second listener is passed.
        NewVersionUpgradeDlg dlg = NewVersionUpgradeDlg.newInstance(
                versionName,
                versionDesc,
                false,
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getMainPresenter().forceUpdateApp(downloadUrl, defaultDownloadUrl);
                    }
                }, null);
        dlg.showAllowingStateLoss(getViewFragmentManager(), dlg.getClass().getSimpleName());
    }

    @Override
    public void showUpdateDialog(String versionName, String versionDesc,
                                 final String downloadUrl, final String defaultDownloadUrl) {
        // Optional update: the confirm button downloads through DownloadApkService, and the other
        // button has the presenter record an ignore time.
        NewVersionUpgradeDlg dlg =
                NewVersionUpgradeDlg.newInstance(
                        versionName,
                        versionDesc,
                        true,
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Intent intent = new Intent(mContext, DownloadApkService.class);
                                // These extra keys, spelling included, must match the ones
                                // DownloadApkService reads.
                                intent.putExtra("input_download_url", downloadUrl);
                                intent.putExtra("input_defalut_download_url", defaultDownloadUrl);
                                mContext.startService(intent);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                getMainPresenter().flagIgnoreUpdateTime();
                            }
                        });
        dlg.showAllowingStateLoss(getViewFragmentManager(), dlg.getClass().getSimpleName());
    }

    @Override
    public void showHomeRedPacketDialog(HomeAdvertisementDialog dialog) {
        if (!dialog.isAdded()) {//防止重复添加
            dialog.showAllowingStateLoss(getSupportFragmentManager(), HomeAdvertisementDialog.class.getSimpleName());
        }
    }


    @Override
    public void showBannerDialog(String imageUrl, String detailUrl) {
        TelvovanActivityDialog dialog = TelvovanActivityDialog.newInstance(imageUrl, detailUrl);
        dialog.showAllowingStateLoss(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showDirectionalAdDialog(List<DirectionalADBean> list) {
        // Shows one dialog per ad, all under the same tag, so several can be on screen together;
        // an empty list shows nothing.
        for (DirectionalADBean bean : list) {
            TelvovanActivityDialog dialog = TelvovanActivityDialog.newInstance(bean.getPictureUrl(), bean.getDetailUrl());
            dialog.showAllowingStateLoss(getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * 更换底部主tab图标
     *
     * @param homeIconNormalUrl         首页未选中
     * @param homeIconSelectedUrl       首页选中
     * @param projectIconNormalUrl      借款未选中
     * @param projectIconSelectedUrl    借款选中
     * @param findIconNormalUrl         发现未选中
     * @param findIconSelectedUrl       发现选中
     * @param userCenterIconNormalUrl   个人中心未选中
     * @param userCenterIconSelectedUrl 个人中心选中
     * @param normalTextColor           未选中文本色值
     * @param selectedTextColor         选中文本色值
     */
    @Override
    public void setupTabUrl(String homeIconNormalUrl, String homeIconSelectedUrl, String projectIconNormalUrl, String projectIconSelectedUrl,
                            String findIconNormalUrl, String findIconSelectedUrl, String userCenterIconNormalUrl,
                            String userCenterIconSelectedUrl, String normalTextColor, String selectedTextColor) {


        //图标地址不全时按当前皮肤重新获取
        if (TextUtils.isEmpty(homeIconNormalUrl)
                || TextUtils.isEmpty(projectIconNormalUrl)
                || TextUtils.isEmpty(findIconNormalUrl)
                || TextUtils.isEmpty(userCenterIconNormalUrl)) {
            // Only the four normal URLs decide this; the selected URLs are passed on without a
            // check.
            getMainPresenter().getThemeSkin(mUsingThemeSkinLevel);
            return;
        }

        // Both colors are shared by all four tabs.
        int homeIconDefaultColor, homeIconSelectedColor;
        try {
            //防止服务器返回无#色值
            if (!normalTextColor.startsWith("#")) {
                // For example "FF6600" becomes "#FF6600" before parsing, while a value that
                // already starts with "#" is left as it is.
                normalTextColor = "#" + normalTextColor;
            }
            if (!selectedTextColor.startsWith("#")) {
                selectedTextColor = "#" + selectedTextColor;
            }

            homeIconDefaultColor = Color.parseColor(normalTextColor);
            homeIconSelectedColor = Color.parseColor(selectedTextColor);
        } catch (IllegalArgumentException e) {
            // Any string Color.parseColor rejects, such as "#ZZZ", lands here, and both colors
            // fall back to the resource values even if only one was bad.
            LogUtils.logError("unknow color");
            homeIconDefaultColor = getResources().getColor(R.color.textMainTabUnselect);
            homeIconSelectedColor = getResources().getColor(R.color.textMainTab);
        }
        //State Drawable:Normal + Selected + TextColor(State List)
        RadioButtonUtils.setNetworkCompoundDrawables(getClass(), homeIconNormalUrl, homeIconSelectedUrl,
                homeIconDefaultColor, homeIconSelectedColor, homeTab);
        RadioButtonUtils.setNetworkCompoundDrawables(getClass(), projectIconNormalUrl, projectIconSelectedUrl,
                homeIconDefaultColor, homeIconSelectedColor, projectTab);
        RadioButtonUtils.setNetworkCompoundDrawables(getClass(), findIconNormalUrl, findIconSelectedUrl,
                homeIconDefaultColor, homeIconSelectedColor, findTab);
        RadioButtonUtils.setNetworkCompoundDrawables(getClass(), userCenterIconNormalUrl, userCenterIconSelectedUrl,
                homeIconDefaultColor, homeIconSelectedColor, userCenterTab);

    }

    /**
     * 更换底部主tab图标
     */
    @Override
    public void setupTabRes(int homeIconNormalRes, int homeIconSelectedRes,
                            int projectIconNormalRes, int projectIconSelectedRes,
                            int userFoundIconNormalRes, int userFoundIconSelectedRes,
                            int userCenterIconNormalRes, int userCenterIconSelectedRes,
                            int normalEntryColorRes, int SelectedEntryColorRes) {
        //State Drawable + Color State
        RadioButtonUtils.setStateDrawables(getResources().getDrawable(homeIconNormalRes), getResources().getDrawable(homeIconSelectedRes),
                getResources().getColor(normalEntryColorRes), getResources().getColor(SelectedEntryColorRes), homeTab);
        // Every id must name an existing resource, or getDrawable and getColor throw
        // Resources.NotFoundException; the find tab takes the userFound pair.
        RadioButtonUtils.setStateDrawables(getResources().getDrawable(projectIconNormalRes), getResources().getDrawable(projectIconSelectedRes),
                getResources().getColor(normalEntryColorRes), getResources().getColor(SelectedEntryColorRes), projectTab);
        RadioButtonUtils.setStateDrawables(getResources().getDrawable(userFoundIconNormalRes), getResources().getDrawable(userFoundIconSelectedRes),
                getResources().getColor(normalEntryColorRes), getResources().getColor(SelectedEntryColorRes), findTab);
        RadioButtonUtils.setStateDrawables(getResources().getDrawable(userCenterIconNormalRes), getResources().getDrawable(userCenterIconSelectedRes),
                getResources().getColor(normalEntryColorRes), getResources().getColor(SelectedEntryColorRes), userCenterTab);
    }

    private void noOp() {
    }

    /**
     * 获取手机状态权限
     */

    private void requestPhoneState() {
        // Asks for READ_PHONE_STATE; the Boolean passed to onNext tells whether it was granted.
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    public void handlePermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // A token that is already set is kept; only an empty one is filled
                            // with the device id, which is also saved as the device IMEI in
                            // preferences.
                            if (TextUtils.isEmpty(CustomApplication.sessionToken)) {
                                CustomApplication.sessionToken = CommonUtils.getDeviceId2(getApplicationContext());
                                AppPreferences.getInstance(MainActivity.this).setDeviceImei(CustomApplication.sessionToken);
                            }
                        } else {
                            // A denial opens the prompt that leads to the app's settings.
                            showPermissionDialog(MainActivity.this);
                        }
                    }
                });

    }

    public void showPermissionDialog(final Context context) {
        // Built once with the context of the first call and reused on later denials.
        if (null == this.permissionDialog) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setTitle("提示:")
                    .setMessage(context.getResources().getString(R.string.permission_msg))
                    .setLeftButtonText("取消")
                    .setRightButtonText("设置")
                    .setRightButtonListener(new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:" URI points the app-details settings screen at this
                            // app, where the user can grant the permission.
                            Uri uri = Uri.parse("package:"
                                    + context.getPackageName());
                            intent.setData(uri);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setLeftButtonListener(new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            this.permissionDialog = builder.create();
        }
        // Shown on each call, whether the dialog was just built or reused.
        permissionDialog.show();
        VdsAgent.showDialog((Dialog) permissionDialog);
    }

    /**
     * 登录状态改变时初始化或退出聊天
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEventBean event) {
        // A login registers the user's chat account; the SDK setup is skipped if already
        // initialized. A logout resets the flag, so the next login initializes again.
        if (event.isLogin()) {
            initChatClient();
        } else {//退出登录
            chatInitialized = false;
            getMainPresenter().logoutIMChat();
        }

    }

    /**
     * 初始化聊天客户端
     */
    private void initChatClient() {
        if (!chatInitialized) {//SDK初始化只需执行一次
            ChatClient.Options options = new ChatClient.Options();
            options.setAppkey(getString(R.string.hx_app_key));//appkey
            options.setTenantId(getString(R.string.hx_tenant_id));//tenant_id
            options.setKefuRestServer(getString(R.string.hx_kefu_server));//kefu_rest_server
            options.setRestServer(getString(R.string.hx_rest_server));//rest_server
            options.setChatServer(getString(R.string.hx_chat_server));
            // The port string resource must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            options.setChatPort(Integer.valueOf(getString(R.string.hx_chat_port)));
            options.showVisitorWaitCount();
            options.showAgentInputState();
            options.setConsoleLog(false);//关闭控制台日志
            // Storing init's result means a failed init is retried on the next call rather than
            // marked done.
            chatInitialized = ChatClient.getInstance().init(mContext, options);
        }
        // Registration runs whether or not init succeeded, and on each call, so a login after a
        // guest's start registers the user.
        registerChat();
    }

    private void registerChat() {
        // The registration request itself is left to the presenter.
        getMainPresenter().registerIMChat();
    }

}
