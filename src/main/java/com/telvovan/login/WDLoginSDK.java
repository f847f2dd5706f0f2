/*
 * Entry point of the login library: init stores the application context, sets up the base
 * architecture, the data manager singleton and the activity watcher, copies InitParams into
 * CommonInfo statics and, when allowed, starts one-key login. The start methods record the
 * caller's callback and entry activity class, then open either the one-key auth page or the
 * default login flow. login and logout set or remove the key_is_login preference, and that flag
 * decides whether initOneKeyLogin builds an implementation and runs the pre-login loop. init must
 * run first, since the other methods read the statics and the LoginDataManager instance it sets
 * up.
 */
package com.telvovan.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.utils.ArchitectureUtils;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.lifecycle.ActivityWatcher;
import com.telvovan.login.listener.ILoginCallback;
import com.telvovan.login.listener.LoginCallbackDefault;
import com.telvovan.login.onekey.IOneKeyLogin;
import com.telvovan.login.onekey.OneKeyLoginUtil;
import com.telvovan.login.ui.modify.WDModifyPasswordActivity;

import java.util.List;
import java.util.Map;

public class WDLoginSDK {

    /**
     * Set only by init and null until then; logout passes it to initOneKeyLogin, so logout before
     * init hands that method a null context.
     */
    private static Context mContext;

    /**
     * Null until initOneKeyLogin passes its checks and the util returns an implementation; login
     * does not clear it, and a failed check leaves the previous value in place.
     */
    private static IOneKeyLogin mOneKeyLoginImpl;

    /**
     * Replaced by a new LoginCallbackDefault on every start call and null before the first one.
     */
    private static ILoginCallback mLoginCallBackDefault;

    /**
     * 初始化参数
     *
     * @param applicationContext 全局application
     * @param params             相关配置参数
     */
    public static void init(@NonNull Context applicationContext, @NonNull InitParams params) {
        mContext = applicationContext;
        //初始化脚手架
        ArchitectureUtils.init(mContext);
        // LoginDataManager.init must come before initLoginConfig and initOneKeyLogin, because both
        // call getInstance, which returns null until then.
        LoginDataManager.init(mContext);
        // The cast throws ClassCastException unless the context given is the Application itself.
        ActivityWatcher.watchActivity((Application) mContext);
        //初始化登录配置信息
        initLoginConfig(params);
        //初始化一键登录
        initOneKeyLogin(mContext);
    }

    /**
     * Copies params into CommonInfo, turning each null string into an empty one and a null UI
     * config into a default build; e.g. appCode "abc" gives PLATFORM_SOURCE "wd_abc_app", while a
     * null appCode gives "" rather than "wd_null_app".
     */
    private static void initLoginConfig(InitParams params) {
        CommonInfo.DEBUG_MODE = params.isDebugMode();
        CommonInfo.PRODUCT_CODE = params.getProductCode() == null ? "" : params.getProductCode();
        CommonInfo.CHANNEL_CODE = params.getChannelCode() == null ? "" : params.getChannelCode();
        CommonInfo.PLATFORM_SOURCE = params.getAppCode() == null ? "" : "wd_" + params.getAppCode() + "_app";
        CommonInfo.SOURCE = params.getSource() == null ? "" : params.getSource();
        CommonInfo.INVITE_UID = params.getInviteUid() == null ? "" : params.getInviteUid();
        CommonInfo.LOGIN_REG = params.isLoginReg();
        CommonInfo.NEED_LOGIN = params.isNeedLogin();
        CommonInfo.ONE_KEY_ENABLE = params.isOneKeyEnable();
        CommonInfo.CMCC_APP_ID = params.getCmccAppId() == null ? "" : params.getCmccAppId();
        CommonInfo.CMCC_APP_KEY = params.getCmccAppKey() == null ? "" : params.getCmccAppKey();
        CommonInfo.CUCC_APP_KEY = params.getCuccAppKey() == null ? "" : params.getCuccAppKey();
        CommonInfo.CUCC_PUBLIC_KEY = params.getCuccPublicKey() == null ? "" : params.getCuccPublicKey();
        CommonInfo.CTCC_APP_ID = params.getCtccAppId() == null ? "" : params.getCtccAppId();
        CommonInfo.CTCC_APP_SECRET = params.getCtccAppSecret() == null ? "" : params.getCtccAppSecret();
        CommonInfo.PROTOCOL_URL_REGISTER = params.getProtocolUrlRegister() == null ? "" : params.getProtocolUrlRegister();
        CommonInfo.UICONFIG = params.getUiConfig() == null ? new UIConfig.Builder().build() : params.getUiConfig();
        // Before the config query below, so that query already goes to the host the params name.
        LoginDataManager.getInstance().initBaseUrl(params.getBaseUrl());
        // Nothing waits on this request: queryConfigByCodes writes the returned values into
        // CommonInfo itself, so this subscriber only logs the code and message of a failure.
        LoginDataManager.getInstance().queryConfigByCodes().subscribe(new SubscriberDefalt<BaseUCResponse<Map<String, String>>>() {
            @Override
            public void onWrong(ApiException e) {
                Log.e("WD_LOGIN_SDK", "query config error: " + e.getCode() + " , " + e.getMessage());
            }
        });
    }

    private static void initOneKeyLogin(Context context) {
        //如果是登录可用并且没登录，就初始化
        if (CommonInfo.ONE_KEY_ENABLE && !LoginDataManager.getInstance().getSpfHelper().getBoolean("key_is_login", false)) {
            mOneKeyLoginImpl = OneKeyLoginUtil.createOneKeyLoginImpl(context);
            //初始化失败，标记一键登录不可用
            if (mOneKeyLoginImpl == null) {
                // startOneKeyLogin checks ONE_KEY_AVAILABLE, so when no implementation is created,
                // later one-key requests go to the normal login flow.
                CommonInfo.ONE_KEY_AVAILABLE = false;
            } else {
                mOneKeyLoginImpl.init();
                //开始预取号循环
                OneKeyLoginUtil.startPreLoginLoop();
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static IOneKeyLogin getOneKeyLoginImpl() {
        return mOneKeyLoginImpl;
    }

    public static ILoginCallback getLoginCallBackDefault() {
        return mLoginCallBackDefault;
    }

    /**
     * 调用入口
     */
    public static void startLogin(@NonNull Activity activity, @NonNull ILoginCallback loginCallback) {
        // The user callback is kept in a static, so a later start call replaces it.
        CommonInfo.USER_LOGIN_CALL_BACK = loginCallback;
        mLoginCallBackDefault = new LoginCallbackDefault();
        // Records for ActivityWatcher which activity class opened the login flow.
        ActivityWatcher.setEnterActivityCls(activity.getClass());
        mLoginCallBackDefault.startLogin(activity);
    }

    /**
     * 一键登录入口
     */
    public static void startOneKeyLogin(@NonNull Activity activity, @NonNull ILoginCallback loginCallback) {
        startOneKeyLogin(activity, loginCallback, null);
    }

    /**
     * 一键登录入口，不可用时走普通登录
     */
    public static void startOneKeyLogin(@NonNull Activity activity, @NonNull ILoginCallback loginCallback, List<UIConfig.ViewBean> viewBeanList) {
        CommonInfo.USER_LOGIN_CALL_BACK = loginCallback;
        mLoginCallBackDefault = new LoginCallbackDefault();
        ActivityWatcher.setEnterActivityCls(activity.getClass());
        // Always overwrites the list, so the two-argument overload replaces any views from an
        // earlier call with null.
        CommonInfo.UICONFIG.setViewBeanList(viewBeanList);
        // All three must hold: enabled by params, not marked unavailable, and an implementation
        // created; if any fails, the default login screen opens instead.
        if (CommonInfo.ONE_KEY_ENABLE && CommonInfo.ONE_KEY_AVAILABLE && mOneKeyLoginImpl != null) {
            mOneKeyLoginImpl.openAuthPage(activity);
        } else {
            mLoginCallBackDefault.startLogin(activity);
        }
    }

    /**
     * 退出登录类型的activity
     */
    public static void finishLoginActivities() {
        ActivityWatcher.finishLoginActivities();
    }

    /**
     * 修改密码入口
     */
    public static void startModifyPwd(@NonNull Activity activity) {
        Intent intent = new Intent(activity, WDModifyPasswordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登录成功后调用，修改标记，停一键登录预取号逻辑
     */
    public static void login() {
        // With the flag true, a later initOneKeyLogin from init or logout skips one-key setup.
        LoginDataManager.getInstance().getSpfHelper().put("key_is_login", true);
        OneKeyLoginUtil.stopPreLoginLoop();
    }

    /**
     * 退出登录后调用，修改标记，sp清掉用户token，开始一键登录逻辑
     */
    public static void logout() {
        LoginDataManager.getInstance().getSpfHelper().remove("key_is_login");
        LoginDataManager.getInstance().getSpfHelper().remove("key_user_token");
        // Called after both removals, so initOneKeyLogin finds no login flag and can create a
        // fresh implementation and restart the pre-login loop.
        initOneKeyLogin(mContext);
    }

}
