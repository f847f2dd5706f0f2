/*
 * Sets a first pay password: the password is encrypted with the stored crypt value and sent with
 * the stored crypt key and uid. Success moves the view to its result screen, and failure sends it
 * back to the first password entry. The class keeps no state of its own beyond the preferences
 * handle.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ISetPayPsdFlowContract;
import com.telvovan.zalbelor.model.bean.PayPasswordBean;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class SetPayPsdPresenter extends
        BasePresenter<ISetPayPsdFlowContract.ISetPayPsdFlowView> implements ISetPayPsdFlowContract.FindPayPsdFlowPresenter {

    private AppPreferences prefsUtils;

    public SetPayPsdPresenter(ISetPayPsdFlowContract.ISetPayPsdFlowView view) {
        attachView(view);
        prefsUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription setPayPassword(String password) {
        // The request starts without a password, which is filled in only for non-empty input once
        // encryption succeeds.
        final PayPasswordBean.Request request = new PayPasswordBean.Request();
        try {
            if (!TextUtils.isEmpty(password)) {
                request.password = RetrofitUtils.encryptByPublicKey(password, prefsUtils.getCryptValue());
            }
        } catch (Exception e) {
            getView().showToast("加密密码失败");
        }
        return mServerApi.setPayPassword(prefsUtils.getCryptKey(), prefsUtils.getUid(), request)
                .subscribe(new BaseObjectObserver<PayPasswordBean.Response>(getView()) {
                    @Override
                    public void onSuccess(PayPasswordBean.Response response) {
                        // Success goes through a helper that runs the base onSuccess before the
                        // view switches to the result screen.
                        handleSetPayPasswordSuccess(response);
                    }

                    @Override
                    public void onWrong(int resultCode, String msg) {
                        super.onWrong(resultCode, msg);
                        // After the base failure handling, the view goes back to the first entry
                        // so both password inputs are typed again.
                        getView().returnFirstInputPayPsd();
                    }

                    public void handleSetPayPasswordSuccess(PayPasswordBean.Response response) {
                        super.onSuccess(response);
                        getView().replaceSetPayPsdResult();
                    }
                });
    }
}
