/*
 * Runs the one-key login flow in network steps that all share the token field. go2OneKeyLogin
 * trades the access code with the carrier's CtAuth SDK for an access token. loginByToken asks the
 * backend whether that number is registered, and then either loginByTokenReal logs in or the view
 * asks the user to confirm registration, after which registerByToken runs. Success stores the
 * account and session token through LoginDataManager's preferences helper and reaches WDLoginSDK's
 * default callback. Each failure branch shown ends as a toast, and every view call goes through
 * safeExecute.
 */
package com.telvovan.login.ui.onekey;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.ResultListener;

import com.telvovan.base.architecture.base.BasePresenter2;
import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.framework.AutoLifecycleEvent;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.FastIsRegisterBean;
import com.telvovan.login.data.model.FastLoginBean;
import com.telvovan.login.data.model.FastRegisterBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.onekey.OneKeyLoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WDOneKeyLoginPresenter extends BasePresenter2<IWDOneKeyLoginContract.WDOneKeyLoginView> implements IWDOneKeyLoginContract.WDOneKeyLoginPresenter {

    /**
     * Carrier access token set by go2OneKeyLogin and read by every later request, so those
     * requests must only run after a successful requestLogin.
     */
    private String token;

    public WDOneKeyLoginPresenter(IWDOneKeyLoginContract.WDOneKeyLoginView view) {
        super(view);
    }

    /**
     * The annotations tie attach and detach to the CREATE and DESTROY common lifecycle events.
     */
    @AutoLifecycleEvent(common = CommonLifecycle.CREATE)
    @Override
    public void attachView() {
        super.attachView();
    }

    @AutoLifecycleEvent(common = CommonLifecycle.DESTROY)
    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void go2OneKeyLogin(String accessCode) {
        // The progress bar is hidden again only in onResult, so it stays visible until the SDK
        // answers.
        getView().safeExecute(IWDOneKeyLoginContract.WDOneKeyLoginView::showRefreshing);

        CtAuth.getInstance().requestLogin(accessCode, null, new ResultListener() {
            @Override
            public void onResult(String result) {
                Log.e("WD_LOGIN_SDK", "电信SDK-requestLogin-onResult");

                getView().safeExecute(IWDOneKeyLoginContract.WDOneKeyLoginView::hideRefreshing);

                //登录之后再预取号
                OneKeyLoginUtil.doPreLogin();

                // The pre-fetch above runs before parsing, so it happens for every result,
                // including failed and unparseable ones.
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when the key is missing, and optString returns an empty
                    // string.
                    int resultCode = object.optInt("result");
                    String msg = object.optString("msg");
                    String responseData = object.optString("responseData");

                    if (resultCode == 0) {
                        // An empty or missing responseData makes this constructor throw
                        // JSONException, which ends in the generic failure toast below.
                        JSONObject jsonObject = new JSONObject(responseData);
                        token = jsonObject.optString("accessToken");
                        loginByToken();
                    } else {
                        // The SDK result code is added in brackets, for example 【80200】, so a
                        // failure can be matched to its code.
                        getView().safeExecute(view -> view.showToast("登录失败，请使用其他方式登录" + "【" + resultCode + "】"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().safeExecute(view -> view.showToast("登录失败，请使用其他方式登录"));
                }
            }
        });
    }

    @Override
    public void loginByToken() {
        // operType 1 and the CommonInfo ids are the same in all three requests, so a change to one
        // should be applied to all of them.
        FastIsRegisterBean.Req req = new FastIsRegisterBean.Req();
        req.accessToken = token;
        req.operType = 1;
        req.appId = CommonInfo.CTCC_APP_ID;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;

        LoginDataManager.getInstance().fastIsRegister(req)
                .subscribe(new SubscriberDefalt<BaseUCResponse<Boolean>>() {

                    @Override
                    public void onNext(@NonNull BaseUCResponse<Boolean> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // A successful response with data false means the number is not
                            // registered, which starts the register prompt rather than a login.
                            if (response.getData()) {
                                loginByTokenReal();
                            } else {
                                getView().safeExecute(view -> view.showUnRegisterTips(response.getMessage()));
                            }
                        } else {
                            getView().safeExecute(view -> view.showToast(response.getMessage()));
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().safeExecute(view -> view.showToast(e.getMessage()));
                    }
                });
    }

    /**
     * Called only from loginByToken once the backend reports the number as registered.
     */
    private void loginByTokenReal() {
        FastLoginBean.Req req = new FastLoginBean.Req();
        req.accessToken = token;
        req.operType = 1;
        req.appId = CommonInfo.CTCC_APP_ID;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.platformSource = CommonInfo.PLATFORM_SOURCE;
        req.source = CommonInfo.SOURCE;
        req.inviteUid = CommonInfo.INVITE_UID;
        req.autoRegister = CommonInfo.LOGIN_REG;

        LoginDataManager.getInstance().fastLogin(req)
                .subscribe(new SubscriberDefalt<BaseUCResponse<FastLoginBean.Resp>>() {

                    @Override
                    public void onNext(@NonNull BaseUCResponse<FastLoginBean.Resp> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // This local token is the backend session token and shadows the field,
                            // so the carrier access token in the field stays unchanged.
                            String mobile = response.getData().mobile;
                            String token = response.getData().token;

                            //保存用户信息
                            LoginDataManager.getInstance().getSpfHelper().putString("key_user_account", mobile);
                            // Both values are saved before the view is notified, so the success
                            // callback can already read them from preferences.
                            LoginDataManager.getInstance().getSpfHelper().putString("key_user_token", token);

                            //登录成功
                            getView().safeExecute(view -> view.loginSuccess(token));
                        } else {
                            getView().safeExecute(view -> view.showToast(response.getMessage()));
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().safeExecute(view -> view.showToast(e.getMessage()));
                    }
                });
    }

    /**
     * Called from the privacy dialog after the user agrees, and reuses the token kept from the
     * earlier carrier login.
     */
    @Override
    public void registerByToken() {
        FastRegisterBean.Req req = new FastRegisterBean.Req();
        req.accessToken = token;
        req.operType = 1;
        req.appId = CommonInfo.CTCC_APP_ID;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.platformSource = CommonInfo.PLATFORM_SOURCE;
        req.source = CommonInfo.SOURCE;
        req.inviteUid = CommonInfo.INVITE_UID;
        // autoLogin asks the backend to also return a session token, and when it does, the
        // callback below reports a login rather than a bare registration.
        req.autoLogin = true;
        req.contactId = "";
        req.jumpPage = "";

        LoginDataManager.getInstance().fastRegister(req)
                .subscribe(new SubscriberDefalt<BaseUCResponse<FastRegisterBean.Resp>>() {

                    @Override
                    public void onNext(@NonNull BaseUCResponse<FastRegisterBean.Resp> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // regResult false in a successful response is a refused registration
                            // and gets a fixed retry toast instead of the server message.
                            if (response.getData().regResult) {
                                String mobile = response.getData().mobile;
                                String token = response.getData().token;

                                // Without a token the account is created but not logged in, so
                                // nothing is stored and only onRegisterSuccess is reported.
                                if (!TextUtils.isEmpty(token)) {
                                    LoginDataManager.getInstance().getSpfHelper().putString("key_user_account", mobile);
                                    LoginDataManager.getInstance().getSpfHelper().putString("key_user_token", token);
                                    WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(token);
                                } else {
                                    // Unlike the login path, both callbacks here are called
                                    // directly and not through the view, so they run even if the
                                    // view is gone.
                                    WDLoginSDK.getLoginCallBackDefault().onRegisterSuccess();
                                }
                            } else {
                                getView().safeExecute(view -> view.showToast("注册失败，请稍后再试"));
                            }
                        } else {
                            getView().safeExecute(view -> view.showToast(response.getMessage()));
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().safeExecute(view -> view.showToast(e.getMessage()));
                    }
                });
    }
}
