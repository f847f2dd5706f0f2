/*
 * Validates a password change locally, then runs two chained requests. The first fetches a public
 * key for the stored account; the second sends both passwords encrypted with that key, together
 * with the stored user token. Each failing step reports a toast on the view, and only a response
 * that is both successful and carries true reaches modifySuccess. Both requests are bound to the
 * view with bindDefault and show the configured loading dialog while running.
 */
package com.telvovan.login.ui.modify;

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
import com.telvovan.login.data.model.ModifyPwdBean;
import com.telvovan.login.data.model.PublicKeyBean;
import com.telvovan.login.utils.LUtils;

/**
 * 修改登录密码
 */
public class WDModifyPasswordPresenter extends BasePresenter2<IWDModifyPasswordContract.WDModifyPasswordView>
        implements IWDModifyPasswordContract.WDModifyPasswordPresenter {

    public WDModifyPasswordPresenter(IWDModifyPasswordContract.WDModifyPasswordView view) {
        super(view);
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

    /**
     * 修改密码
     */
    @Override
    public void modifyPassword(String oldPwd, String newPwd, String confirmPwd) {
        // Checks run in order and stop at the first failure; only newPwd is length-checked,
        // because confirmPwd must equal it. For example, old "abc123" with new and confirm
        // "abc123" passes the length check and stops at the same-as-old toast, while new "12345"
        // stops at the 6-20 length toast whatever confirm holds.
        if (TextUtils.isEmpty(oldPwd)) {
            getView().get().showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            getView().get().showToast("请输入新密码");
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            getView().get().showToast("密码为6-20位字符");
        } else if (newPwd.equals(oldPwd)) {
            getView().get().showToast("新密码与原密码一致");
        } else if (!newPwd.equals(confirmPwd)) {
            getView().get().showToast("两次输入的密码不一致");
        } else {
            PublicKeyBean.Req req = new PublicKeyBean.Req();
            req.isTemp = false;
            // The account comes from shared preferences with an empty-string default, and isTemp
            // is false for this key request.
            req.account = LoginDataManager.getInstance().getSpfHelper().getString("key_user_account", "");
            req.productCode = CommonInfo.PRODUCT_CODE;
            LoginDataManager.getInstance().getPublicKey(req)
                    .compose(getView().get().bindDefault())
                    .subscribe(new ProgressSubscriber<BaseUCResponse<String>>(getView().get().getContext(),
                            CommonInfo.UICONFIG.getLoadingDialog()) {
                        @Override
                        public void onNext(@NonNull BaseUCResponse<String> response) {
                            super.onNext(response);

                            if (response.isSuccess()) {
                                // The response data is used as the key to encrypt both the old and
                                // the new password.
                                String tempOldPwd = LUtils.getEncryptPassword(response.getData(), oldPwd);
                                String tempNewPwd = LUtils.getEncryptPassword(response.getData(), newPwd);

                                // If either encryption yields an empty result, the change is
                                // abandoned with a retry toast and no second request is sent.
                                if (TextUtils.isEmpty(tempOldPwd)
                                        || TextUtils.isEmpty(tempNewPwd)) {
                                    getView().get().showToast("加密异常，请重试");
                                    return;
                                }

                                modifyPasswordReal(tempOldPwd, tempNewPwd);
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

    private void modifyPasswordReal(String tempOldPwd, String tempNewPwd) {
        ModifyPwdBean.Req req = new ModifyPwdBean.Req();
        // The token is read from shared preferences with an empty default, and both password
        // fields carry the already encrypted values.
        req.token = LoginDataManager.getInstance().getSpfHelper().getString("key_user_token", "");
        req.oldPassword = tempOldPwd;
        req.newPassword = tempNewPwd;
        LoginDataManager.getInstance().modifyPwd(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<Boolean>>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<Boolean> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // A successful response with false data is still treated as a failed
                            // change.
                            if (response.getData()) {
                                getView().get().modifySuccess();
                            } else {
                                getView().get().showToast("密码修改失败，请稍后再试");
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
