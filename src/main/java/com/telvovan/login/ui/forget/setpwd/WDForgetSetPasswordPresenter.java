/*
 * Resets a forgotten password in two chained server calls. setPassword checks the password locally
 * and then requests a temporary public key for the account. It encrypts the password with that key
 * through LUtils.getEncryptPassword. Only then does go2ResetPwdReal send the encrypted value with
 * the mobile, device id and product code. Each call shows the configured loading dialog, and a
 * failure at any stage ends in a toast.
 */
package com.telvovan.login.ui.forget.setpwd;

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
import com.telvovan.login.data.model.ResetPwdBean;
import com.telvovan.login.utils.LUtils;

/**
 * 忘记密码：设置密码
 */

public class WDForgetSetPasswordPresenter extends BasePresenter2<IWDForgetSetPasswordContract.WDForgetSetPasswordView> implements IWDForgetSetPasswordContract.WDForgetSetPasswordPresenter {
    public WDForgetSetPasswordPresenter(IWDForgetSetPasswordContract.WDForgetSetPasswordView iView) {
        super(iView);
    }

    /**
     * The overrides only add the annotations that bind attach and detach to the CREATE and DESTROY
     * lifecycle events.
     */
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
    public void setPassword(String mMobile, String mPassword) {
        // The emptiness check comes first, so the length test never runs on null.
        if (TextUtils.isEmpty(mPassword)) {
            getView().get().showToast("请输入密码");
        } else if (mPassword.length()< 6 || mPassword.length() > 20) {
            getView().get().showToast("密码为6-20位字符");
        } else {
            PublicKeyBean.Req req = new PublicKeyBean.Req();
            // Requests a temporary key for this account; the string returned in getData is the key
            // used for encryption.
            req.isTemp = true;
            req.account = mMobile;
            req.productCode = CommonInfo.PRODUCT_CODE;
            LoginDataManager.getInstance().getPublicKey(req)
                    .compose(getView().get().bindDefault())
                    .subscribe(new ProgressSubscriber<BaseUCResponse<String>>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                        @Override
                        public void onNext(@NonNull BaseUCResponse<String> response) {
                            super.onNext(response);
                            if (response.isSuccess()) {
                                String encryptPassword = LUtils.getEncryptPassword(response.getData(), mPassword);
                                // An empty result is treated as an encryption failure, so the
                                // reset call is skipped and the user is asked to retry.
                                if (!TextUtils.isEmpty(encryptPassword)) {
                                    // The second request starts from inside the first request's
                                    // onNext, so the two calls never overlap.
                                    go2ResetPwdReal(mMobile, encryptPassword);
                                } else {
                                    getView().get().showToast("加密异常，请重试");
                                }
                            } else {
                                getView().get().showToast(response.getMessage());
                            }
                        }

                        @Override
                        public void onWrong(ApiException e) {
                            getView().get().showToast(e.getMessage());
                        }
                    });
        }
    }

    private void go2ResetPwdReal(String mMobile, String mTargetPwd) {
        ResetPwdBean.Req req = new ResetPwdBean.Req();
        req.mobile = mMobile;
        // Receives the encrypted form produced in setPassword, not the typed text.
        req.password = mTargetPwd;
        req.mobileToken = LUtils.getDeviceId();
        req.productCode = CommonInfo.PRODUCT_CODE;
        LoginDataManager.getInstance().resetPwd(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<Boolean>>(getView().get().getContext(),
                        CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<Boolean> response) {
                        super.onNext(response);
                        // isSuccess reports the outcome of the call, and getData the reset
                        // verdict. False data shows a fixed failure toast, while a failed call
                        // shows the server's message.
                        if (response.isSuccess()) {
                            if (response.getData()){
                                getView().get().setPasswordSuccess();
                            } else {
                                getView().get().showToast("密码重置失败，请稍后再试");
                            }
                        } else {
                            getView().get().showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().get().showToast(e.getMessage());
                    }
                });
    }
}
