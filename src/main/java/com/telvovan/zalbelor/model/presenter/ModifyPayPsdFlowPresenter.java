/*
 * Drives the two server steps for changing the payment password. verifyPayPassword encrypts and
 * checks the current password and, when it is accepted, moves the view to the new-password screen.
 * modifyPayPassword sends the encrypted old and new passwords together; it shows the result screen
 * on success, or returns the view to the current-password input on failure. Both encrypt with the
 * crypt value from AppPreferences and send the crypt key and user id.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IModifyPayPsdFlowContract;
import com.telvovan.zalbelor.model.bean.PayPasswordBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class ModifyPayPsdFlowPresenter extends BasePresenter<IModifyPayPsdFlowContract.IModifyPayPsdFlowView> implements
        IModifyPayPsdFlowContract.ModifyPayPsdFlowPresenter {

    private AppPreferences preferences;

    public ModifyPayPsdFlowPresenter(IModifyPayPsdFlowContract.IModifyPayPsdFlowView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription verifyPayPassword(String oldPwd) {
        PayPasswordBean.Request request = new PayPasswordBean.Request();
        try {
            // Only a non-empty password is encrypted; an empty one leaves request.password unset.
            if (!TextUtils.isEmpty(oldPwd)){
                request.password = RetrofitUtils.encryptByPublicKey(oldPwd, AppPreferences.getInstance(getView().getContext()).getCryptValue());
            }
        } catch (Exception e) {
            // An encryption failure shows a toast, and execution then continues to the verify
            // request.
            getView().showToast("加密密码失败");
        }
        return mServerApi.verifyPayPassword(preferences.getCryptKey(),preferences.getUid(),request)
                .subscribe(new BaseObjectObserver<PayPasswordBean.Response>(getView()) {
                    @Override
                    public void onSuccess(PayPasswordBean.Response response) {
                        onPayPsdVerified(response);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler first runs without the server message, then the code
                        // picks one of four outcomes. The checks run in order, so a code with both
                        // bits set gets the error hint dialog, not the freeze dialog.
                        super.onWrong(code, "");
                        if (ResponseHelper.ResponseCodes.isBit2Set(code)){
                            getView().showErrorHintDialog(msg,null);
                        } else if (ResponseHelper.ResponseCodes.isBit1Set(code)) {
                            getView().showFreezeHintDialog(msg);
                        } else if (-100007 == code) {
                            getView().replaceInputNewPayPsdFragment();
                        } else {
                            // In this fallback branch the base handler runs a second time, now
                            // with the server message.
                            super.onWrong(code, msg);
                        }
                    }

                    // Runs the base success handling first, then opens the new-password screen,
                    // the same screen that code -100007 leads to.
                    public void onPayPsdVerified(PayPasswordBean.Response response) {
                        super.onSuccess(response);
                        getView().replaceInputNewPayPsdFragment();
                    }
                });
    }

    @Override
    public Subscription modifyPayPassword(String oldPwd, String newPwd) {
        PayPasswordBean.Request request = new PayPasswordBean.Request();
        try {
            // This is the same encryption step as verification, but both fields are filled only
            // when both passwords are non-empty.
            if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)){
                request.oldPassword = RetrofitUtils.encryptByPublicKey(oldPwd, AppPreferences.getInstance(getView().getContext()).getCryptValue());
                request.password = RetrofitUtils.encryptByPublicKey(newPwd, AppPreferences.getInstance(getView().getContext()).getCryptValue());
            }
        } catch (Exception e) {
                getView().showToast("加密密码失败");
        }
        return mServerApi.modifyPayPassword(preferences.getCryptKey(),preferences.getUid(),request)
                .subscribe(new BaseObjectObserver<PayPasswordBean.Response>(getView()) {
                    @Override
                    public void onSuccess(PayPasswordBean.Response response) {
                        onPayPsdModified(response);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // Every failure returns the view to the current-password input after the
                        // base handler has processed the error with its message.
                        super.onWrong(code, msg);
                        getView().returnInputSrcPayPsd();
                    }

                    public void onPayPsdModified(PayPasswordBean.Response response) {
                        super.onSuccess(response);
                        getView().replaceSetPayPsdResult();
                    }
                });
    }
}
