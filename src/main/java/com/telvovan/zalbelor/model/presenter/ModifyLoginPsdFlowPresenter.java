/*
 * Changes the user's login password. The old and new passwords are encrypted with the crypt value
 * from AppPreferences and sent with the crypt key and user id. On success the view is replaced
 * with the result screen, and errors go to BaseObjectObserver's handling with the server message
 * unchanged.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IModifyLoginPsdFlowContract;
import com.telvovan.zalbelor.model.bean.ModifyLoginPsdBean;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class ModifyLoginPsdFlowPresenter extends BasePresenter<IModifyLoginPsdFlowContract.IModifyLoginPsdFlowView> implements IModifyLoginPsdFlowContract.ModifyLoginPsdFlowPresenter {

    private AppPreferences preferences;

    public ModifyLoginPsdFlowPresenter(IModifyLoginPsdFlowContract.IModifyLoginPsdFlowView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription modifyLoginPassword(String oldPwd, String newPwd) {
        ModifyLoginPsdBean.Request request = new ModifyLoginPsdBean.Request();
        try {
            // Encryption runs only when both passwords are non-empty; otherwise the request goes
            // out with both fields unset.
            if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)){
                // Each password is encrypted on its own with the same crypt value. The Context
                // comes from the attached view, so the view must still be attached at this point.
                request.oldPassword = RetrofitUtils.encryptByPublicKey(oldPwd, AppPreferences.getInstance(getView().getContext()).getCryptValue());
                request.password = RetrofitUtils.encryptByPublicKey(newPwd, AppPreferences.getInstance(getView().getContext()).getCryptValue());
            }
        } catch (Exception e) {
            // An encryption failure shows a toast, and execution then continues to the request
            // below.
            getView().showToast("加密密码失败");
        }
        return mServerApi.modifyLoginPassword(preferences.getCryptKey(),preferences.getUid(),request)
                .subscribe(new BaseObjectObserver<ModifyLoginPsdBean.Response>(getView()) {
                    @Override
                    public void onSuccess(ModifyLoginPsdBean.Response response) {
                        onLoginPsdModified(response);
                    }

                    // This only calls through with the original message, so the base class handles
                    // every error.
                    @Override
                    public void onWrong(int status, String msg) {
                        super.onWrong(status, msg);
                    }

                    // Runs the base success handling before moving the view to the result screen.
                    public void onLoginPsdModified(ModifyLoginPsdBean.Response response) {
                        super.onSuccess(response);
                        getView().replaceSetLoginPsdResult();
                    }
                });
    }
}
