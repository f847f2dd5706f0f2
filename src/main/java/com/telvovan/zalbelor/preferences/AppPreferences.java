/*
 * Stores the app's user session, settings, message timestamps, one-time guide flags and dialog
 * pacing in one preferences file, reached through a single lazily created instance. Each accessor
 * funnels into putValue or one of the typed getters, all of which wrap the PreferencesHelper field
 * and pass a default along. clearAll, saveLoginInfo and updateLoginState also mirror login state
 * into the shared PluginStore, so getInstance makes sure that store exists first. Several features
 * work as read-then-record pairs: the one-shot first-use checks, the frequency-based dialogs and
 * the evaluate dialog keyed to the saved version code.
 */
package com.telvovan.zalbelor.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.telvovan.commonplugin.PluginKeys;
import com.telvovan.commonplugin.store.PluginStore;
import com.telvovan.zalbelor.utils.LogUtils;

/**
 * Preference wrapper class for shared preference file
 */
public class AppPreferences{

    /**
     * The one shared wrapper, created on the first getInstance call and reused for every later
     * call.
     */
    private static AppPreferences instance;

    /**
     * Every read and write in this class goes through this helper, bound to the zalbelor_sp_file
     * store.
     */
    private com.telvovan.lib.prefs.PreferencesHelper prefs;

    private AppPreferences(Context context) {
        prefs = new com.telvovan.lib.prefs.PreferencesHelper(context, "", "zalbelor_sp_file");
        // Debug mode is set through a static call on the helper class, not on the prefs object
        // just built.
        com.telvovan.lib.prefs.PreferencesHelper.setDebugMode(true);
    }

    /**
     * Synchronized, so two threads cannot both see a null instance and build two wrappers. The
     * wrapper keeps the application context rather than the caller's, so passing an Activity does
     * not tie the singleton to it. PluginStore is checked on every call, not only the first, so
     * the PluginStore.getInstance() calls further down find an initialised store.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        if (PluginStore.getInstance() == null) {
            PluginStore.init(context.getApplicationContext());
        }
        return instance;
    }

    //login state
    public boolean isLoggedIn() {
        String uid = getUid();
        String auth = getAuth();

        // All three must hold: non-empty uid, non-empty auth and a true is_login flag. Example:
        // right after saveLoginInfo, uid and auth are set but is_login is still false from
        // clearAll, so this returns false until setLogin(true) is called.
        return !TextUtils.isEmpty(uid) &&
                !TextUtils.isEmpty(auth) &&
                getBoolean("is_login", false);
    }

    public void setLogin(boolean isLogin) {
        putValue("is_login", isLogin);
    }

    public void setRiskTest(boolean value) {
        putValue("risk_test", value);
    }

    public boolean isRiskTest() {
        return getBoolean("risk_test", false);
    }

    //user info
    public void clearAll() {
        // Writes logged-out values rather than removing keys, so some keys end up holding values
        // that differ from their getters' defaults. The user name, phone number and crypt entries
        // are not reset here; saveLoginInfo overwrites them after calling this.
        setLogin(false);
        setGesturePsd("");
        setUid("");
        setAuth("");
        setUserType(0);
        setVipLevel(0);

        // Three separate writes: has and need pay password true, change pay password false.
        setPayPasswordState(true, true, false);
        resetGestureRetryCount();

        // isDontDisturb defaults to true when the key is absent, but after this line the key holds
        // false, so a fresh install and a logged-out user read differently.
        setDontDisturb(false);

        setTelvovanDynamicEnabled(true);
        setNewActivityEnabled(true);
        setMyMessageEnabled(true);
        setSystemNoticeEnabled(true);

        setMyMessageTime(0);

        setHideAsset(false);
        setRiskTest(false);

        setUserThemeSkin(0);

        // Publishes the logout to PluginStore so readers of PluginKeys.IS_LOGIN and USER_ID see it
        // too.
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.IS_LOGIN, false);
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.USER_ID, "");

        setHxPsd("");
        setHxUserName("");

        setCustomerTimePointFlag(0);
        // Written as "0", the same value getCustomerType falls back to.
        setCustomerType("0");

        setUserInviter("");

        setUserHeadUrl("");
    }

    public String getUid() {
        return getString("user_info_uid", "");
    }

    public void setUid(String value) {
        putValue("user_info_uid", value);
    }


    public String getAuth() {
        return getString("user_info_auth", "");
    }

    public void setAuth(String value) {
        putValue("user_info_auth", value);
    }


    public int getUserType() {
        return getInt("user_info_type", 0);
    }

    public void setUserType(int value) {
        putValue("user_info_type", value);
    }


    public String getUserName() {
        return getString("user_info_user_name", "");
    }

    public void setUserName(String value) {
        putValue("user_info_user_name", value);
    }


    public String getPhoneNum() {
        return getString("user_info_phone_num", "");
    }

    public void setPhoneNum(String value) {
        putValue("user_info_phone_num", value);

    }

    public int getVipLevel() {
        return getInt("user_vip_level", 0);
    }

    public void setVipLevel(int value) {
        putValue("user_vip_level", value);
    }


    //user settings
    public void setHideAsset(boolean isHideAsset) {
        putValue("user_center_hide_asset", isHideAsset);
    }

    public boolean isHideAsset() {
        return getBoolean("user_center_hide_asset", false);
    }


    //message settings
    public void setSystemNoticeEnabled(boolean enabled) {
        putValue("message_settings_system_notice", enabled);
    }

    public boolean isSystemNoticeEnabled() {
        return getBoolean("message_settings_system_notice", true);
    }


    public void setMyMessageEnabled(boolean enabled) {
        putValue("message_settings_my_message", enabled);
    }

    public boolean isMyMessageEnabled() {
        return getBoolean("message_settings_my_message", true);
    }


    public void setNewActivityEnabled(boolean enabled) {
        putValue("message_settings_new_activity", enabled);
    }

    public boolean isNewActivityEnabled() {
        return getBoolean("message_settings_new_activity", true);
    }


    public void setTelvovanDynamicEnabled(boolean enabled) {
        putValue("message_settings_telvovan_dynamic", enabled);
    }

    public boolean isTelvovanDynamicEnabled() {
        return getBoolean("message_settings_telvovan_dynamic", true);
    }


    public void setDontDisturb(boolean enabled) {
        putValue("message_settings_dont_disturb", enabled);
    }

    public boolean isDontDisturb() {
        return getBoolean("message_settings_dont_disturb", true);
    }

    //** about check update

    public void saveCheckUpdateTime() {
        // Saves the wall-clock time in milliseconds as a long, which isCheckUpdateRecent reads
        // back.
        putValue("check_update_time", System.currentTimeMillis());
    }

    public boolean isCheckUpdateRecent() {
        long lastCheckTime = getLong("check_update_time", 0l);
        long currTime = System.currentTimeMillis();

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. With nothing saved,
        // lastCheckTime is 0, so the difference is the whole epoch time and the result is false; a
        // check saved 23 hours ago gives true. A clock moved backwards gives a negative
        // difference, which also counts as recent.
        return currTime - lastCheckTime < 24 * 60 * 60 * 1000;
    }

    //** end about check update


    public void setUpdateUserBills(String value) {
        putValue("update_user_bills", value);
    }

    public String getUpdateUserBills() {
        return getString("update_user_bills", "");
    }

    /**
     * Unlike the other message update times below, this one is stored as a String, so it has to be
     * read with getString.
     */
    public void setSystemUrgencyTime(String value) {
        putValue("message_update_time_system_urgency", value);
    }

    public String getSystemUrgencyTime() {
        return getString("message_update_time_system_urgency", "");
    }

    public void setSystemNoticeTime(long value) {
        putValue("message_update_time_system_notice", value);
    }

    public long getSystemNoticeTime() {
        return getLong("message_update_time_system_notice", 0l);
    }


    public void setMyMessageTime(long value) {
        putValue("message_update_time_my_message", value);
    }

    public long getMyMessageTime() {
        return getLong("message_update_time_my_message", 0l);
    }


    public void setNewActivityTime(long value) {
        putValue("message_update_time_new_activity", value);
    }

    public long getNewActivityTime() {
        return getLong("message_update_time_new_activity", 0l);
    }


    public void setTelvovanDynamicTime(long value) {
        putValue("message_update_time_telvovan_dynamic", value);
    }

    public long getTelvovanDynamicTime() {
        return getLong("message_update_time_telvovan_dynamic", 0l);
    }


    //gesture password retry count
    public String getGesturePsd() {
        return getString("local_gesture_psd", "");
    }

    public void setGesturePsd(String psd) {
        putValue("local_gesture_psd", psd);
    }

    public void resetGestureRetryCount() {
        // Restores the count to 5, the same value consumeGestureRetry assumes when the key is
        // absent.
        putValue("local_gesture_retry_count", 5);
    }

    public int consumeGestureRetry() {
        // The decremented value is stored before it is returned. From a reset or an absent key,
        // successive calls return 4, 3, 2, 1, 0, then -1 and lower, since this method applies no
        // floor.
        int retryCount = getInt("local_gesture_retry_count", 5) - 1;
        putValue("local_gesture_retry_count", retryCount);
        return retryCount;
    }

    public long getGestureFreezeTime() {
        // Returns 0 when no freeze time has been stored.
        return getLong("local_gesture_freeze_time", 0);
    }

    public void setGestureFreezeTime(long time) {
        putValue("local_gesture_freeze_time", time);
    }


    //最后一次退出的时间
    public long getUserLeaveTime() {
        return getLong("user_leave_time", 0);
    }

    public void setUserLeaveTime(long time) {
        putValue("user_leave_time", time);
    }

    public void saveLoginInfo(String uid, String auth, int userType, String userName,
                              String phone, String cryptKey, String cryptValue) {
        // clearAll has to run before the setters: it blanks uid and auth and posts IS_LOGIN false,
        // so calling it afterwards would wipe the new login. It also leaves is_login false, and
        // this method never sets it.
        clearAll();
        setUid(uid);
        setAuth(auth);
        setUserType(userType);
        setPhoneNum(phone);
        setUserName(userName);
        // The crypt entries are written only here; clearAll leaves them in place.
        putValue("crypt_key", cryptKey);
        putValue("crypt_value", cryptValue);

        // PluginStore receives the new uid only after the local writes.
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.IS_LOGIN, true);
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.USER_ID, uid);

    }

    public void updateLoginState() {
        // Republishes login to PluginStore from the stored uid. IS_LOGIN is set to true without
        // consulting isLoggedIn, so an empty stored uid is published as "" alongside true.
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.IS_LOGIN, true);
        com.telvovan.commonplugin.store.PluginStore.getInstance().put(PluginKeys.USER_ID, getUid());
    }

    public boolean checkFirstUse() {
        // One-shot check: true on the first call when the key is absent, and the flag is cleared
        // at the same time, so every later call returns false.
        boolean result = getBoolean("is_first_use", true);
        if (result)
            putValue("is_first_use", false);
        return result;
    }

    public boolean checkFirstSeeNewFeature() {
        // Same one-shot pattern; it clears the flag that isFirstSeeNewFeature reads.
        boolean result = getBoolean("first_see_new_feature", true);
        if (result)
            putValue("first_see_new_feature", false);
        return result;
    }

    public boolean isFirstSeeNewFeature() {
        // Reads the flag without clearing it, so calling this any number of times does not use up
        // checkFirstSeeNewFeature.
        return getBoolean("first_see_new_feature", true);
    }

    public boolean isFirstDownloadApp() {
        return getBoolean("first_download_app", true);
    }

    public void setFirstDownloadApp(boolean value) {
        // Unlike the check methods, this flag only changes through an explicit setter call.
        putValue("first_download_app", value);
    }

    public boolean checkFirstUseThemeSkin() {
        // Same one-shot read-then-clear as checkFirstUse, on its own key.
        boolean result = getBoolean("first_use_theme_skin", true);
        if (result) putValue("first_use_theme_skin", false);
        return result;
    }

    //首次使用智能客服
    public boolean checkFirstUseSmartService() {
        boolean result = getBoolean("first_use_smart_service", true);
        if (result) putValue("first_use_smart_service", false);
        return result;
    }

    //智能客服首次选择借款类型
    public boolean checkFirstUseSmartServiceLendType() {
        boolean result = getBoolean("first_use_smart_service_lend_type", true);
        if (result) putValue("first_use_smart_service_lend_type", false);
        return result;
    }

    //第一次进入提现进度页显示向导
    public boolean checkWithdrawProgressGuide() {
        boolean result = getBoolean("show_withdraw_progress_guide", true);
        if (result) putValue("show_withdraw_progress_guide", false);
        return result;
    }

    public int getOrSetAppVersionCode(int versionCode) {
        // A stored code wins once one is set. With 0 saved, the argument is stored and returned;
        // with 12 saved, passing 15 returns 12 and stores nothing. Passing 0 while nothing is
        // saved writes 0, which leaves the slot still counting as unset. Only setAppVersionCode
        // can replace a nonzero saved code.
        int savedCode = getInt("current_app_version_code", 0);
        if (savedCode == 0) putValue("current_app_version_code", versionCode);
        else versionCode = savedCode;
        return versionCode;
    }

    public void setAppVersionCode(int versionCode) {
        // Overwrites the saved code unconditionally, which is what makes shouldShowEvaluateDialog
        // become due again.
        putValue("current_app_version_code", versionCode);
    }

    public String getCryptKey() {
        return getString("crypt_key", "");
    }

    public String getCryptValue() {
        return getString("crypt_value", "");
    }

    /**
     * Three separate writes, each applied on its own.
     */
    public void setPayPasswordState(boolean hasPayPassword, boolean needPayPassword, boolean changePayPassword) {
        putValue("has_pay_password", hasPayPassword);
        putValue("need_pay_password", needPayPassword);
        putValue("change_pay_password", changePayPassword);
    }

    public String getAdImageUrlSecond() {
        return getString("ad_image_url_second_img", "");
    }

    public void setAdImageUrlSecond(String url) {
        putValue("ad_image_url_second_img", url);
    }

    public String getAdTargetUrlSecond() {
        return getString("ad_target_url_second_img", "");
    }

    public void setAdTargetUrlSecond(String targerUrl) {
        putValue("ad_target_url_second_img", targerUrl);
    }

    public String getAdImageUrlBidList() {
        return getString("ad_image_url_bid_list", "");
    }

    public void setAdImageUrlBidList(String url) {
        putValue("ad_image_url_bid_list", url);
    }

    public String getAdTargetUrlBidList() {
        return getString("ad_target_url_bid_list", "");
    }

    public void setAdTargetUrlBidList(String targerUrl) {
        putValue("ad_target_url_bid_list", targerUrl);
    }

    public void setBankDepositNoPayPsd(boolean value) {
        putValue("bank_deposit_no_pay_psd", value);
    }

    public boolean isBankDepositNoPayPsd() {
        return getBoolean("bank_deposit_no_pay_psd", false);
    }


    public void setBankDepositAccountStatus(String value) {
        putValue("bank_deposit_account_status", value);
    }

    public String getBankDepositAccountStatus() {
        return getString("bank_deposit_account_status", "");
    }

    public void setBankDepositBankCardStatus(String value) {
        putValue("bank_deposit_bank_card_status", value);
    }

    public String getBankDepositBankCardStatus() {
        return getString("bank_deposit_bank_card_status", "");
    }


    //need upload idfa
    public void setNeedUploadIdfa(boolean value) {
        putValue("need_upload_idfa", value);
    }

    public boolean isNeedUploadIdfa() {
        // Defaults to true, so an absent key reads as needing upload.
        return getBoolean("need_upload_idfa", true);
    }

    //** IMEI
    public void setDeviceImei(String imei) {
        putValue("device_imei", imei);
    }

    public String getDeviceImei() {
        return getString("device_imei", "");
    }
    //** end IMEI

    public void saveEvaluateDialogShown() {
        // Records the saved version code; getOrSetAppVersionCode(0) returns a nonzero saved code
        // unchanged and writes nothing in that case.
        putValue("show_evaluate_dialog", this.getOrSetAppVersionCode(0));
    }

    public boolean shouldShowEvaluateDialog() {
        // Due whenever the saved version code differs from the one recorded at the last showing.
        // Example: shown at version 12, then setAppVersionCode(13) makes this true again. With no
        // version code saved, both sides are 0 and this returns false.
        return getInt("show_evaluate_dialog", 0) != this.getOrSetAppVersionCode(0);
    }

    public void setUserThemeSkin(int skinId) {
        putValue("user_theme_skin", skinId);
    }

    public int getUserThemeSkin() {
        return getInt("user_theme_skin", 0);
    }

    public void setUseNewLendVersion(boolean value) {
        putValue("use_new_lend_version", value);
    }

    public boolean isUseNewLendVersion() {
        // Defaults to true when the key is absent.
        return getBoolean("use_new_lend_version", true);
    }


    //user head url
    public void setUserHeadUrl(String url) {
        putValue("user_head_url", url);
    }

    public String getUserHeadUrl() {
        return getString("user_head_url", "");
    }

    //hx user name
    public void setHxUserName(String value) {
        putValue("hx_user_name", value);
    }

    public void setHxPsd(String value) {
        putValue("hx_psd", value);
    }


    //red packet show
    public void setRedPacketFrequency(int frequency) {
        putValue("red_packet_frequency", frequency);
    }

    public int getRedPacketFrequency() {
        return getInt("red_packet_frequency", 0);
    }

    public void saveRedPacketShowTime() {
        // Saves the show time in milliseconds; shouldShowRedPacket reads it as lastShowTime.
        putValue("show_red_packet", System.currentTimeMillis());
    }

    public boolean shouldShowRedPacket() {
        int frequency = getRedPacketFrequency();

        // 0 means the red packet has never been recorded as shown.
        long lastShowTime = getLong("show_red_packet", 0);

        // Red packet and normal dialog share the same pacing rules but keep separate frequency and
        // time keys.
        return isIntervalElapsed(frequency, lastShowTime);
    }

    //normal dialog show
    public void setNormalFrequency(int frequency) {
        putValue("normal_frequency", frequency);
    }

    public int getNormalFrequency() {
        return getInt("normal_frequency", 0);
    }

    public void saveNormalDialogShowTime() {
        putValue("show_normal_dialog", System.currentTimeMillis());
    }

    public boolean shouldShowNormalDialog() {
        int frequency = getNormalFrequency();

        long lastShowTime = getLong("show_normal_dialog", 0);

        return isIntervalElapsed(frequency, lastShowTime);
    }

    /**
     * Frequency 10 ignores lastShowTime and always returns true. Codes 20, 30 and 40 compare the
     * elapsed time with a strict greater-than. Example, code 20: last shown 25 hours ago gives
     * true, exactly 24 hours gives false. With lastShowTime 0 those three codes return true,
     * because the difference is the whole epoch time. Any other code, including the getter's
     * default 0, falls to the default case.
     */
    private boolean isIntervalElapsed(int frequency, long lastShowTime) {
        // The product is computed as the int 86,400,000 and then widened; since dayMills is a
        // long, the multiples below are computed in long arithmetic.
        long dayMills = 24 * 60 * 60 * 1000;

        boolean isIntervalElapsed = true;

        switch (frequency) {
            case 10:
                //每次打开弹窗
                isIntervalElapsed = true;
                break;
            case 20:
                //每天都显示
                isIntervalElapsed = System.currentTimeMillis() - lastShowTime > dayMills;
                break;
            case 30:
                //每7天显示一次
                isIntervalElapsed = System.currentTimeMillis() - lastShowTime > 7 * dayMills;
                break;
            case 40:
                // Due only after more than 210 days, which is 18,144,000,000 ms.
                isIntervalElapsed = System.currentTimeMillis() - lastShowTime > 210 * dayMills;
                break;
            // Shows only while no show time has ever been recorded; the first saved show ends it
            // for good.
            default:
                //无论什么情况, 弹窗只显示一次
                isIntervalElapsed = lastShowTime == 0;
                break;
        }

        return isIntervalElapsed;
    }

    public void setCustomerType(String customerType) {
        putValue("customer_type", customerType);
    }

    public String getCustomerType() {
        return getString("customer_type", "0");
    }

    public void setCustomerTimePointFlag(long timePoint) {
        // Stored as a long, so it must be read with getLong, as getCustomerTimePointFlag does.
        putValue("customer_time_point_flag", timePoint);
    }

    public long getCustomerTimePointFlag() {
        return getLong("customer_time_point_flag", 0);
    }

    //宝箱使用策略
    public boolean checkChestUseStrategyGuide() {
        // Same one-shot read-then-clear as checkFirstUse, on its own key.
        boolean result = getBoolean("chest_use_strategy_guide", true);
        if (result) putValue("chest_use_strategy_guide", false);
        return result;
    }

    public void setWdCreditLoanPackageName(String packageName) {
        putValue("wd_credit_loan_package_name", packageName);
    }

    public String getWdCreditLoanPackageName() {
        return getString("wd_credit_loan_package_name", "");
    }

    public void setUserInviter(String inviterPhone) {
        putValue("user_inviter", inviterPhone);
    }

    public String getUserInviter() {
        return getString("user_inviter", "");
    }

    public void setTransferRechargeGuide(boolean value) {
        putValue("transfer_recharge_guide", value);
    }

    public boolean isTransferRechargeGuide() {
        return getBoolean("transfer_recharge_guide", false);
    }

    // Other names the code uses for the values above.

    public boolean isLogin() {
        // The same three-part check as isLoggedIn.
        return isLoggedIn();
    }

    public String getUserId() {
        return getUid();
    }

    public String getMobile() {
        return getPhoneNum();
    }

    public void setMobile(String value) {
        setPhoneNum(value);
    }

    /**
     * The key that decrypts the user's encrypted payloads, see {@link #getCryptValue()}.
     */
    public String getAesKey() {
        // Returns the crypt_value entry, written only by saveLoginInfo from its cryptValue
        // argument, not the crypt_key entry.
        return getCryptValue();
    }

    public void setMemberLevel(int value) {
        // Writes the same user_vip_level key as setVipLevel, so clearAll resets it to 0.
        setVipLevel(value);
    }

    public void setRiskEvaluated(boolean value) {
        // Writes the risk_test key that clearAll resets to false.
        setRiskTest(value);
    }

    public int getThemeLevel() {
        return getUserThemeSkin();
    }

    public void setThemeLevel(int value) {
        setUserThemeSkin(value);
    }

    /**
     * Whether the theme level must be set again from the member level; nothing flags it yet.
     */
    public boolean needRefreshThemeLevel() {
        // The need_refresh_theme_level key is not written by any method in this class.
        return getBoolean("need_refresh_theme_level", false);
    }

    public void setBillUpdateTime(String value) {
        setUpdateUserBills(value);
    }

    public String getBillUpdateTime() {
        return getUpdateUserBills();
    }

    public void setHeadImgUrl(String url) {
        setUserHeadUrl(url);
    }

    public void setReferrerMobile(String mobile) {
        setUserInviter(mobile);
    }

    /**
     * The mine tab's hide-assets flag under the name UserFragPresenter reads: it passes the value
     * as the views' hideMoney, the same flag the tab's own checkbox stores with setHideAsset.
     */
    public boolean isAssetsVisible() {
        return isHideAsset();
    }

    /**
     * Reads the system notice time, which clearAll does not reset.
     */
    public long getLastSysMsgTime() {
        return getSystemNoticeTime();
    }

    public long getLastUserMsgTime() {
        // Reads the my-message time, the only message time that clearAll sets back to 0.
        return getMyMessageTime();
    }

    public long getLastActivityMsgTime() {
        return getNewActivityTime();
    }

    public long getLastNewsMsgTime() {
        // Reads the time stored under the telvovan dynamic key.
        return getTelvovanDynamicTime();
    }

    public String getCreditLoanPackageName() {
        return getWdCreditLoanPackageName();
    }


    /**
     * Dispatches on the runtime type of the boxed value, so an int literal goes through putInt and
     * a value from currentTimeMillis through putLong. A null or Double value throws
     * IllegalArgumentException, and nothing is applied. The matching getter must use the same type
     * as the write.
     */
    public void putValue(String key, Object value) {
        // Each call opens its own editor, so a setter that writes several keys makes several
        // separate edits.
        com.telvovan.lib.prefs.PreferencesHelper.Editor editor = prefs.edit();

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            throw new IllegalArgumentException("unknown type");
        }
        // Commits this single key before the method returns to its caller.
        editor.apply();
    }


    public boolean getBoolean(String key, boolean defValue) {
        // Any exception from the helper is logged under the SP tag and the default is returned
        // instead of propagating.
        try {
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            LogUtils.logError("SP", "boolean error:" + e.getMessage());
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            LogUtils.logError("SP", "int error:" + e.getMessage());
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        // Unlike the other getters there is no try block, so an exception from the helper reaches
        // the caller.
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        // Same log-and-default handling as getBoolean, tagged as a long error.
        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            LogUtils.logError("SP", "long error:" + e.getMessage());
            return defValue;
        }
    }

}
