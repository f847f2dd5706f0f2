/*
 * Application entry point that starts logging, crash reporting, analytics, networking,
 * preferences, push, the gesture-password return check and login when a process starts. The
 * main-process branch runs only when the process name exactly matches the app's name, and it fills
 * the static version and device fields that other code reads. GrowingIO, the tracker, the Lasso
 * API config, LitePal, the login SDK and MainAppLike come after that branch and run in every
 * process. The background callback stores a leave time that the foreground callback compares
 * against a resource interval to decide whether to ask for the gesture password again.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.telvovan.androidlib.base.BaseApplication;
import com.telvovan.androidlib.utils.AppUtils;
import com.telvovan.androidlib.utils.DeviceUtils;
import com.telvovan.androidlib.utils.ForegroundCallbacks;
import com.telvovan.lib.lasso.config.ApiConfig;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.lib.tracker.lifecycle.ITrackerContext;
import com.telvovan.lib.tracker.model.TrackerMode;
import com.telvovan.login.InitParams;
import com.telvovan.login.UIConfig;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.zalbelor.applike.MainAppLike;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.http.NetSecurity;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.service.AppInitService;
import com.telvovan.zalbelor.service.GetuiIntentService;
import com.telvovan.zalbelor.service.GetuiPushService;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.ChannelUtils;
import com.telvovan.zalbelor.utils.LogConfig;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.SignatureChecker;

import org.litepal.LitePal;

public class CustomApplication extends BaseApplication implements ITrackerContext {

    /**
     * Assigned only in the main process, so it stays null in any other process of the app.
     */
    public static CustomApplication instance;

    //添加静态块 加载库
    static {

        // Runs once when the class loads, before onCreate, so the native xlog code is present when
        // initXlog opens the appender. stlport_shared is loaded ahead of marsxlog.
        System.loadLibrary("stlport_shared");   //加载stlport的库
        System.loadLibrary("marsxlog");         //加载xlog的库

    }

    /**
     * These globals are assigned only inside the main-process branch of onCreate, so in other
     * processes they keep null or 0.
     */
    public static String versionName;
    public static int versionCode;
    public static String channel;
    public static String uuid;
    public static String sessionToken;
    public static String deviceModel;
    public static String deviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Everything from here through the signature check runs only in the main process, so push
        // and service processes skip this setup.
        if (isMainProcess()) {
            instance = this;
            initXlog();
            //Bugly
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
            //友盟统计
            UMConfigure.init(this, AppUtils.getMetaDataValue(getApplicationContext(), "UMENG_APPKEY"), ChannelUtils.getChannel(getApplicationContext(), "guanfang"), 1, "");

            // 日志输出控制
            LogConfig.init(this);
            // Umeng runs in debug mode and also records uncaught exceptions, alongside the Bugly
            // crash reporter started above.
            MobclickAgent.setDebugMode(true);
            MobclickAgent.setCatchUncaughtExceptions(true);

            // A fresh Configuration reset to defaults replaces the app's resource configuration,
            // so, for example, the font scale becomes 1.0 whatever the system font-size setting
            // is.
            Resources resources = getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            deviceId = DeviceUtils.getDeviceId(getApplicationContext());

            //初始化HTTP
            NetSecurity.getInstance(getApplicationContext());
            //初始化preference
            AppPreferences.getInstance(getApplicationContext());

            // Called after NetSecurity and AppPreferences have been created with the application
            // context.
            RetrofitUtils.init();

            //get相关全局参数
            versionName = AppUtils.getVersionName(getApplicationContext());
            versionCode = AppUtils.getVersionCode(getApplicationContext());
            deviceModel = AppUtils.getDeviceModel(getApplicationContext());
            channel = ChannelUtils.getChannel(getApplicationContext(), "guanfang");
            uuid = DeviceUtils.getUuid();
            // sessionToken is filled from the IMEI value kept in AppPreferences.
            sessionToken = AppPreferences.getInstance(this).getDeviceImei();

            // 初始化个推SDK
            PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
            // 注册个推消息处理Service
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);

            // The listener stores the leave time when the app goes to the background and may open
            // gesture verification when it returns.
            ForegroundCallbacks.init(this).addListener(createForegroundListener());

            startAppInitService();

            // Checked after all main-process setup, including the start of the init service. A
            // mismatch logs a debug line and ends the process with exit code 0.
            if (!new SignatureChecker(this).check()) {
                LogUtils.logDebug("签名异常");
                System.exit(0);
            }
        }

        // GrowingIO集成
        GrowingIO growingIO = GrowingIO.startWithConfiguration(this, new com.growingio.android.sdk.collection.Configuration()
                .trackAllFragments().setChannel(ChannelUtils.getChannel(this, "guanfang")));
        // 已登录用户设置userId
        String userId = AppPreferences.getInstance(this).getUid();
        // The uid goes to GrowingIO only when one is stored, so no user id is set for a logged-out
        // user.
        if (!TextUtils.isEmpty(userId)) {
            growingIO.setUserId(userId);
        }

        initTracker();
        //Lasso网络请求初始化
        ApiConfig.init(this);
        LitePal.initialize(this);

        initLogin();

        // MainAppLike.onCreate runs last, after login, LitePal and the API config are initialised.
        new MainAppLike().onCreate();
    }

    private boolean isMainProcess() {
        String processName = AppUtils.getProcessName(this, android.os.Process.myPid());
        // An empty process name counts as not main, and the match is exact, so a process whose
        // name carries a suffix such as ":push" is not main.
        return !TextUtils.isEmpty(processName) && processName.equals("com.renrun.aphone.app");
    }

    private void startAppInitService() {
        Intent intent = new Intent(getApplicationContext(), AppInitService.class);
        // Starts AppInitService as a started service. It is not bound here.
        startService(intent);
    }

    private ForegroundCallbacks.Listener createForegroundListener() {
        return new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground(Activity activity) {
                // The check is skipped for activities that are not AppBaseActivity and for those
                // that ask to ignore the gesture password.
                if (activity instanceof AppBaseActivity
                        && !((AppBaseActivity) activity).isIgnoreGesturePsd()) {
                    // Both times are cut to whole seconds before comparison. Leaving at 1,000,500
                    // ms gives 1000 s and returning at 1,400,900 ms gives 1400 s. That 400 s gap
                    // passes an interval of 300 but not one of 400, because the test is strictly
                    // greater.
                    long lastLeaveTime = AppPreferences.getInstance(activity).getUserLeaveTime() / 1000;
                    long currentTime = System.currentTimeMillis() / 1000;
                    int intervalTime = getResources().getInteger(R.integer.MIN_USER_LEAVE_TIME);
                    // Without a stored gesture password, the elapsed time alone never opens
                    // verification.
                    boolean hasGesturePsd = !TextUtils.isEmpty(AppPreferences.getInstance(activity).getGesturePsd());
                    if (currentTime - lastLeaveTime > intervalTime && hasGesturePsd) {
                        ActivityNavigator.openGesturePsdVerify(activity, true, 0);
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                // Stores milliseconds, and the foreground check divides by 1000, so both sides
                // must stay in that unit.
                AppPreferences.getInstance(getApplicationContext()).setUserLeaveTime(System.currentTimeMillis());
            }
        };
    }

    /**
     * 初始化XLog日志
     */
    private void initXlog() {
        // Readable logs go under the external files dir, while the internal files dir below is
        // passed as the Xlog cache directory.
        final String logPath = getExternalFilesDir(null) + "/log";

        // INFO and above are written asynchronously with file name prefix wdw, and console echo is
        // switched off right after.
        Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, getFilesDir() + "/xlog", logPath, "wdw", "");
        Xlog.setConsoleLogOpen(false);
        //init log printer
        Log.setLogImp(new Xlog());
    }

    private void initTracker() {
        // The tracker's device id is the channel string rather than the deviceId field. The
        // project name and RELEASE mode are set before initialize.
        Tracker.setDeviceId(ChannelUtils.getChannel(getApplicationContext(), "guanfang"));
        Tracker.setProjectName("sampleapp");
        Tracker.setMode(TrackerMode.RELEASE);
        Tracker.initialize(this);

    }

    private void initLogin() {
        // The UI config is built first because InitParams receives it through setUiConfig.
        final UIConfig uiConfig = new UIConfig.Builder()
                .setStatusBarFont(UIConfig.STATUS_BAR_FONT.DARK)
                .setTitleBarColor(getResources().getColor(R.color.textDefaultWhiteColor))
                .setCloseIconRes(R.drawable.ic_common_black_close)
                .setCloseIconName("ic_common_black_close")
                .setBackIconRes(R.drawable.wd_back_icon)
                .setTitleTextColor(getResources().getColor(R.color.textDefaultBlackColor))
                .setMainTextColor(getResources().getColor(R.color.textDefaultBlueColor))
                .setBtnTextColor(getResources().getColor(R.color.textDefaultWhiteColor))
                .setBtnDrawableRes(R.drawable.selector_common_round_long_button)
                .setAppLogoRes(R.drawable.icon_one_key_login_logo)
                .setLoginType(UIConfig.LOGIN_TYPE.BOTH)
                .setAuthLogoRes(R.drawable.icon_one_key_login_logo)
                .setAuthLogoName("icon_one_key_login_logo")
                .setMobileTextSize(18)
                .setMobileTextColor(getResources().getColor(R.color.textDefaultBlackColor))
                //添加注册协议
                .setCusProtocol2(new UIConfig.ProtocolBean("《示例网注册服务协议》",
                        "https://mobile.example/" + getResources().getString(R.string.web_register_contract)))
                .build();

        // Carrier one-key login keys come from string resources. The base URL is the mm_host
        // preference, read once here with "" as its default.
        WDLoginSDK.init(this, new InitParams.Builder()
                .setDebugMode(false)
                .setProductCode("tender")
                .setAppCode("YOUR_LOGIN_APP_CODE")
                .setChannelCode(ChannelUtils.getChannel(getApplicationContext(), "guanfang"))
                .setSource("")
                .setInviteUid("")
                .setOneKeyEnable(true)
                .setCmccAppId(getString(R.string.cmcc_app_id))
                .setCmccAppKey(getString(R.string.cmcc_app_key))
                .setCuccAppKey(getString(R.string.cucc_app_key))
                .setCuccPublicKey(getString(R.string.cucc_app_public_key))
                .setCtccAppId(getString(R.string.ctcc_app_id))
                .setCtccAppSecret(getString(R.string.ctcc_app_secret))
                .setProtocolUrlRegister("https://mobile.example/" + getResources().getString(R.string.web_register_contract))
                .setBaseUrl(AppPreferences.getInstance(this).getString("mm_host", ""))
                .setUiConfig(uiConfig)
                .build());

    }
}
