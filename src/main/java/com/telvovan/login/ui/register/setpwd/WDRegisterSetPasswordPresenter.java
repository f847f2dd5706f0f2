/*
 * Registers an account in two requests. register checks the password, fetches a public key for the
 * account, and encrypts the password with it. go2RegisterReal then sends the encrypted password
 * with device and channel fields. On success a returned token is saved with the account and passed
 * to autoLoginSuccess; without a token the view gets setPasswordSuccess. Every failure shows a
 * toast, and both requests show the UI config's loading dialog while running.
 */
package com.telvovan.login.ui.register.setpwd;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvovan.base.architecture.base.BasePresenter2;
import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.base.subscriber.ProgressSubscriber;
import com.telvovan.base.architecture.framework.AutoLifecycleEvent;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.PublicKeyBean;
import com.telvovan.login.data.model.RegisterBean;
import com.telvovan.login.utils.LUtils;

public class WDRegisterSetPasswordPresenter extends BasePresenter2<IWDRegisterSetPasswordContract
        .WDRegisterSetPasswordView> implements IWDRegisterSetPasswordContract.WDRegisterSetPasswordPresenter {
    public WDRegisterSetPasswordPresenter(IWDRegisterSetPasswordContract.WDRegisterSetPasswordView iBaseView) {
        super(iBaseView);
    }

    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.CREATE)
    public void attachView() {
        super.attachView();
    }

    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.DESTROY)
    public void detachView() {
        super.detachView();
    }

    @Override
    public void register(String account, String pwd) {
        // Null or empty passwords stop here with a toast and no request.
        if (TextUtils.isEmpty(pwd)) {
            getView().get().showToast("请输入密码");
            return;
        }

        // Length is counted in chars: 5 or 21 is rejected, while 6 and 20 both pass on to the key
        // request.
        if (pwd.length() < 6 || pwd.length() > 20) {
            getView().get().showToast("密码为6-20位字符");
            return;
        }

        PublicKeyBean.Req publicKeyRequest = new PublicKeyBean.Req();
        // Requests a temporary key tied to this account and the product code.
        publicKeyRequest.isTemp = true;
        publicKeyRequest.account = account;
        publicKeyRequest.productCode = CommonInfo.PRODUCT_CODE;
        LoginDataManager.getInstance()
                .getPublicKey(publicKeyRequest)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<String>>(getView().get().getContext(), CommonInfo
                        .UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<String> response) {
                        // Lets the ProgressSubscriber base handle the response before the result
                        // is inspected.
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // The response data is used as the public key. An empty encryption
                            // result shows a retry toast and no registration request is sent.
                            String encryptPwd = LUtils.getEncryptPassword(response.getData(), pwd);
                            if (!TextUtils.isEmpty(encryptPwd)) {
                                WDRegisterSetPasswordPresenter.this.go2RegisterReal(account, encryptPwd);
                            } else {
                                WDRegisterSetPasswordPresenter.this.getView().get().showToast("加密异常，请重试");
                            }
                        } else {
                            // A response that is not successful shows the server's own message.
                            WDRegisterSetPasswordPresenter.this.getView().get().showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        // Request errors surface as a toast with the exception's message; no retry
                        // is made.
                        WDRegisterSetPasswordPresenter.this.getView().get().showToast(e.getMessage());
                    }
                });
    }

    /**
     * pwd here is already encrypted, not the text the user typed.
     */
    private void go2RegisterReal(String account, String pwd) {
        RegisterBean.Req registerRequest = new RegisterBean.Req();
        registerRequest.account = account;
        registerRequest.password = pwd;
        // The device id is sent as mobileToken alongside the account.
        registerRequest.mobileToken = LUtils.getDeviceId();
        registerRequest.productCode = CommonInfo.PRODUCT_CODE;
        registerRequest.channelCode = CommonInfo.CHANNEL_CODE;
        registerRequest.platformSource = CommonInfo.PLATFORM_SOURCE;
        registerRequest.needLogin = CommonInfo.NEED_LOGIN;
        registerRequest.source = CommonInfo.SOURCE;
        registerRequest.inviteUid = CommonInfo.INVITE_UID;
        // contactId and jumpPage are always sent as empty strings.
        registerRequest.contactId = "";
        registerRequest.jumpPage = "";

        LoginDataManager.getInstance()
                .register(registerRequest)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<RegisterBean.Resp>>(getView().get().getContext(),
                        CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<RegisterBean.Resp> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // A successful response can still carry regResult false, which shows a
                            // generic registration failure toast.
                            if (response.getData().regResult) {
                                String token = response.getData().token;
                                // With a token, the account and token are written to preferences
                                // before the view is told, so they are stored by the time
                                // autoLoginSuccess runs. An empty token leads to
                                // setPasswordSuccess, which returns the user to the login screen.
                                if (!TextUtils.isEmpty(token)) {
                                    LoginDataManager.getInstance().getSpfHelper().putString("key_user_account",
                                            account);
                                    LoginDataManager.getInstance().getSpfHelper().putString("key_user_token", token);

                                    WDRegisterSetPasswordPresenter.this.getView().get().autoLoginSuccess(token);
                                } else {
                                    WDRegisterSetPasswordPresenter.this.getView().get().setPasswordSuccess();
                                }
                            } else {
                                WDRegisterSetPasswordPresenter.this.getView().get().showToast("注册失败，请稍后再试");
                            }
                        } else {
                            WDRegisterSetPasswordPresenter.this.getView().get().showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        // Same error handling as the key request: a toast with the exception
                        // message.
                        WDRegisterSetPasswordPresenter.this.getView().get().showToast(e.getMessage());
                    }
                });
    }
}
