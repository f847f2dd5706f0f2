package com.telvovan.zalbelor;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.igexin.sdk.PushManager;
import com.telvovan.androidlib.utils.AppUtils;
import com.telvovan.androidlib.utils.DeviceUtils;
import com.telvovan.androidlib.utils.ForegroundCallbacks;
import com.telvovan.commonplugin.store.PluginStore;
import com.telvovan.lib.lasso.config.ApiConfig;
import com.telvovan.lib.tracker.db.EventDatabase;
import com.telvovan.zalbelor.model.http.NetSecurity;
import com.telvovan.zalbelor.model.http.CommonHandleResponse;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.StaticConfigManager;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.service.GetuiIntentService;
import com.telvovan.zalbelor.service.GetuiPushService;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.utils.ChannelUtils;
import com.telvovan.zalbelor.utils.LogConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalbelor.skymonitoring.floatwindow.FloatWindowManager;
import com.zalbelor.skymonitoring.screen.NetInfoManager;
import com.growingio.android.sdk.collection.GrowingIO;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.crud.DataMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * Why this exists: {@link CustomApplication#onCreate()} ends its main-process setup with
 * {@code SignatureChecker.check()}, which compares the package's signing certificate with the
 * release certificate and calls {@code System.exit(0)} when they differ. Builds on this host are
 * not signed with the release certificate, so the app cannot start under Robolectric. That check
 * stays in force in the app; tests and the README start command begin behind it through this
 * Application (set in robolectric.properties), which does the same setup, in the same order, with
 * CustomApplication's own (private) steps, and leaves out only the signature check.
 */
public class UnsignedTestApplication extends CustomApplication {

    @Override
    public void onCreate() {
        instance = this;
        // Each test starts the app anew, but one JVM keeps what an earlier test's app left in
        // statics (its preferences, its Retrofit and host, its screens' open flags, the static configuration and server switches, the dialogs shown once, the event bus and its sticky events, the file provider's folders, the monitoring tool's float window and network record, the tracker's and LitePal's databases,
        // still open on the earlier test's deleted data folder, and the tables LitePal made there); a new process has none of them.
        LoginOrRegFlowActivity.isActive = false;
        clearStatic(LoginConfirmActivity.class, "confirmVisible");
        clearStatic(AppPreferences.class, "instance");
        clearStatic(PluginStore.class, "instance");
        clearStatic(RetrofitUtils.class, "sSingleton");
        clearStatic(StaticConfigManager.class, "sInstance");
        clearStatic(ComplianceConfigManager.class, "sInstance");
        clearStatic(CommonHandleResponse.class, "reloginDialogShown");
        clearStatic(CommonHandleResponse.class, "maintenanceDialogShown");
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(FileProvider.class, "sCache");
        clearStatic(FloatWindowManager.class, "instance");
        clearStatic(NetInfoManager.class, "instance");
        clearStatic(EventDatabase.class, "instance");
        clearStatic(LitePal.class, "database");
        clearStatic(DataMapper.class, "created");
        step("initXlog");
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        UMConfigure.init(this, AppUtils.getMetaDataValue(getApplicationContext(), "UMENG_APPKEY"), ChannelUtils.getChannel(getApplicationContext(), "guanfang"), 1, "");
        LogConfig.init(this);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // A device always has an Android id (Robolectric leaves it unset); the server ties image codes to it.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        deviceId = DeviceUtils.getDeviceId(getApplicationContext());
        NetSecurity.getInstance(getApplicationContext());
        AppPreferences.getInstance(getApplicationContext());
        RetrofitUtils.init();
        versionName = AppUtils.getVersionName(getApplicationContext());
        versionCode = AppUtils.getVersionCode(getApplicationContext());
        deviceModel = AppUtils.getDeviceModel(getApplicationContext());
        channel = ChannelUtils.getChannel(getApplicationContext(), "guanfang");
        uuid = DeviceUtils.getUuid();
        sessionToken = AppPreferences.getInstance(this).getDeviceImei();
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
        ForegroundCallbacks.init(this).addListener((ForegroundCallbacks.Listener) step("createForegroundListener"));
        step("startAppInitService");
        // (CustomApplication's SignatureChecker.check() would run here.)

        GrowingIO growingIO = GrowingIO.startWithConfiguration(this, new com.growingio.android.sdk.collection.Configuration()
                .trackAllFragments().setChannel(ChannelUtils.getChannel(this, "guanfang")));
        String userId = AppPreferences.getInstance(this).getUid();
        if (userId != null && !userId.isEmpty()) {
            growingIO.setUserId(userId);
        }
        step("initTracker");
        ApiConfig.init(this);
        LitePal.initialize(this);
        step("initLogin");
        new com.telvovan.zalbelor.applike.MainAppLike().onCreate();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            if (Map.class.isAssignableFrom(field.getType())) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (Collection.class.isAssignableFrom(field.getType())) {
                ((Collection<?>) field.get(null)).clear();
            } else {
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }

    /** Runs one of CustomApplication's private setup steps. */
    private Object step(String name) {
        try {
            Method method = CustomApplication.class.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CustomApplication." + name, e);
        }
    }
}
