/*
 * Backs the settings screen. getUserInfo decrypts the profile with the stored crypt value and
 * caches it in userInfo for the name, id and real-name getters; it also pushes each status to the
 * view and saves pay-password and risk flags to preferences. Other methods load insurance, message
 * settings, bank deposit status and the avatar, upload a new avatar, log out and clear caches.
 * Logout clears local state the same way whether the server call succeeds or fails. Only
 * getUserInfo and logout return their Subscription; the avatar upload is handed to
 * addSubscription, and the other calls return nothing.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.login.WDLoginSDK;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ISettingsContract;
import com.telvovan.zalbelor.model.bean.BankDepositCheckBean;
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean;
import com.telvovan.zalbelor.model.bean.MessageStatusBean;
import com.telvovan.zalbelor.model.bean.UserFragBean;
import com.telvovan.zalbelor.model.bean.UserInfoBean;
import com.telvovan.zalbelor.model.db.ChatDBManager;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.http.IUploadFileApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;
import com.telvovan.zalbelor.utils.CacheUtils;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class SettingsPresenter extends BaseBankDepositPresenter<ISettingsContract.ISettingsView> implements ISettingsContract.SettingsPresenter {

    private AppPreferences prefsUtils;
    /**
     * Null until getUserInfo succeeds; the getters below fall back to an empty string or false
     * until then.
     */
    private UserInfoBean userInfo;

    public SettingsPresenter(ISettingsContract.ISettingsView view) {
        attachView(view);
        prefsUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getUserInfo() {
        return mServerApi.getUserInfo(prefsUtils.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        parseUserInfo(s);
                    }

                    public void parseUserInfo(String encryptedData) {
                        super.onSuccess(encryptedData);
                        // The server sends the profile as an encrypted string, which is decrypted
                        // with the stored crypt value into a UserInfoBean.
                        UserInfoBean response = AESOperator.getInstance().decryptToBean(prefsUtils.getCryptValue(), encryptedData, UserInfoBean.class);
                        // The bean is stored before the view is updated, so getUserName, getUserId
                        // and getRealAuthStatus return the new data from here on.
                        userInfo = response;
                        //设置实名认证状态
                        getView().setupRealAuthStatus(response.authenticated);
                        //设置客户手机状态
                        getView().setupPhoneBindStatus(response.mobile);
                        //设置银行卡状态
                        getView().setupBankCardBindStatus(response.bindCard);
                        //设置风险等级状态
                        getView().setupRiskReport(response.riskEvaluated, response.riskEvaluationDesc);
                        //设置会员等级
                        getView().setupUserVipLevel(response.memberLevel);
                        //是否设置支付密码
                        prefsUtils.setPayPasswordState(response.hasPayPassword,
                                response.tradeNeedPayPassowrd, response.needChangePaypassowrd);
                        // 存储风险测评状态
                        AppPreferences.getInstance(getView().getContext()).setRiskTest(response.riskEvaluated);
                    }
                });
    }

    @Override
    public void checkAccountSafeInsurance() {
        mServerApi.getUserOtherInfo()
                .subscribe(new BaseObjectObserver<UserFragBean>(getView()) {
                    @Override
                    public void onSuccess(UserFragBean userFragBean) {
                        handleUserFragResult(userFragBean);
                    }

                    public void handleUserFragResult(UserFragBean response) {
                        super.onSuccess(response);
                        getView().setupAccountSafeInsuranceReceived(response.receivedInsurance);
                    }
                });
    }

    @Override
    public void getMessageSetting() {
        mServerApi.getMessageStatus(prefsUtils.getUid())
                .subscribe(new BaseObjectObserver<MessageStatusBean>(getView()) {
                    @Override
                    public void onSuccess(MessageStatusBean messageStatusBean) {
                        handleMessageStatus(messageStatusBean);
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        // The base handler gets an empty message instead of the server's text, and
                        // the view's message settings are left untouched.
                        super.onWrong(resultCode, "");
                    }

                    public void handleMessageStatus(MessageStatusBean response) {
                        super.onSuccess(response);
                        getView().setupMessageStatus(response.getDisableAll(), response.getNotifyStyle());
                    }
                });
    }

    @Override
    public boolean isLogin() {
        return prefsUtils.isLoggedIn();
    }

    @Override
    public Subscription logout() {
        // Both callbacks below run the same cleanup, so the user is always logged out locally,
        // whatever the server answers.
        return mServerApi.logout()
                .subscribe(new BaseObjectObserver<UserInfoBean>(getView()) {

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        handleLogoutSuccess(userInfoBean);
                    }

                    public void handleLogoutSuccess(UserInfoBean response) {
                        super.onSuccess(response);
                        //清除缓存
                        final AppPreferences prefs = AppPreferences.getInstance(getView().getContext());
                        // The uid is read for the tracker before clearAll runs on the same
                        // preferences.
                        Tracker.instance.trackLogout(prefs.getUid(), null);
                        prefs.clearAll();
                        //退出登陆
                        WDLoginSDK.logout();
                        getView().onLogout();
                        //发送登出消息
                        EventBus.getDefault().post(new LoginStatusEventBean(false));
                        //清除所有缓存
                        CacheUtils.clearAllCache(getView().getContext());
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        // A failed server logout still runs the full local logout, with the server
                        // message replaced by an empty one.
                        super.onWrong(resultCode, "");
                        //清除缓存
                        final AppPreferences prefs = AppPreferences.getInstance(getView().getContext());
                        Tracker.instance.trackLogout(prefs.getUid(), null);
                        prefs.clearAll();
                        //退出登陆
                        WDLoginSDK.logout();
                        getView().onLogout();
                        //发送登出消息
                        EventBus.getDefault().post(new LoginStatusEventBean(false));
                        //清除所有缓存
                        CacheUtils.clearAllCache(getView().getContext());
                    }
                });
    }

    @Override
    public void initBankDeposit() {
        mServerApi.isRegBankDeposit()
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleBankDepositResponse(s);
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        super.onWrong(resultCode, "");
                    }

                    public void handleBankDepositResponse(String encryptedData) {
                        super.onSuccess(encryptedData);
                        // Decrypted the same way as the user profile; the bean is passed to
                        // saveBankDepositStatus before the view is updated.
                        BankDepositCheckBean response = AESOperator.getInstance().decryptToBean(prefsUtils.getCryptValue(), encryptedData, BankDepositCheckBean.class);

                        saveBankDepositStatus(response);

                        // The status key maps to a label: NORMAL gives true with the success text,
                        // VERIFYING gives false with the in-progress text, and any other status
                        // gives false with the not-opened text.
                        BankDepositAccountStatusCode status = BankDepositAccountStatusCode.getEnumByKey(response.depositStatus);
                        switch (status) {
                            case DEPOSIT_STATUS_NORMAL:
                                getView().setupSpecialBankDepositStatus(true, "审核成功");
                                break;
                            case DEPOSIT_STATUS_VERIFYING:
                                getView().setupSpecialBankDepositStatus(false, "审核处理中");
                                break;
                            default:
                                getView().setupSpecialBankDepositStatus(false, "未开户");
                                break;
                        }
                    }
                });
    }

    @Override
    public void getUserHeadImg() {
        mServerApi.getUserHeadImg(prefsUtils.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {

                    @Override
                    public void onSuccess(String s) {
                        handleUserHeadResponse(s);
                    }

                    public void handleUserHeadResponse(String response) {
                        super.onSuccess(response);
                        // A null or empty response sets an empty head string, so the view never
                        // receives null.
                        if (!TextUtils.isEmpty(response)) { //用户头像不为空
                            getView().setupUserHead(response);
                        } else {
                            getView().setupUserHead("");
                        }
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        super.onWrong(resultCode, "");
                        // A failure also resets the head to an empty string, just as an empty
                        // success does.
                        getView().setupUserHead("");
                    }
                });
    }

    @Override
    public void uploadUserHeadImg(List<File> fileList) {
        // An empty list returns without a request, so nothing is sent and no toast appears.
        if (fileList.isEmpty()) {
            return;
        }
        Map<String, RequestBody> params = new HashMap<>();
        int i = 1;
        for (File file : fileList) {
            // Numbering starts at 1, so for the first file the key is uploadFile";
            // filename="1.jpg; the embedded quotes carry a per-file name, and the keys never
            // repeat.
            params.put("uploadFile\"; filename=\"" + i + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
            i++;
        }
        // The upload is handed to addSubscription rather than returned to the caller.
        addSubscription(RetrofitUtils.create(IUploadFileApi.class).uploadUserHeadImg
                        (AppPreferences.getInstance(getView().getContext()).getUid(), params),
                new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleUploadHeadSuccess(s);
                    }

                    public void handleUploadHeadSuccess(String response) {
                        super.onSuccess(response);
                        getView().showToast("更新头像成功");
                        getView().setupUserHead(response);
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        super.onWrong(resultCode, msg);
                        getView().showToast("更新头像失败，请重试");
                    }
                });
    }

    @Override
    public void handleBankDepositAccountException() {
        // Uses the inherited two-argument overload with the stored deposit account status and bank
        // card status.
        handleBankDepositAccountException(getBankDepositAccountStatus(), prefsUtils.getBankDepositBankCardStatus());
    }

    @Override
    public String getUserName() {
        // Falls back to an empty string until getUserInfo has succeeded.
        return userInfo != null ? userInfo.userName : "";
    }

    @Override
    public String getUserId() {
        // Returns the id card number from the cached profile, or an empty string before it is
        // loaded.
        return userInfo != null? userInfo.idCardNo: "";
    }

    @Override
    public String getZeroPurchaseUrl() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.ZERO_PURCHASE_URL);
    }

    @Override
    public boolean getRealAuthStatus() {
        // Returns false until a profile has been loaded.
        return userInfo != null? userInfo.authenticated: false;
    }

    @Override
    public boolean getHasPayPsd() {
        // The answer comes from the bank deposit state, not from userInfo or the pay-password
        // flags stored by getUserInfo.
        return isBankDepositNormal();
    }

    @Override
    public String getTotalCacheSize() {
        // The total size of the cache, as a string formatted by CacheUtils, for display.
        return CacheUtils.getTotalCacheSize(getView().getContext());
    }

    /**
     * Clears more than logout does: besides the file cache, it also wipes the chat database and
     * resets the customer-service preferences.
     */
    @Override
    public void clearAllCache() {
        //清除所有缓存
        CacheUtils.clearAllCache(getView().getContext());
        //清除在线客服数据库记录
        ChatDBManager.Companion.deleteAll();
        //清除在线客服存储信息
        prefsUtils.setCustomerTimePointFlag(0L);
        // The customer-service time point goes back to 0L and the type to "0".
        prefsUtils.setCustomerType("0");
    }
}
