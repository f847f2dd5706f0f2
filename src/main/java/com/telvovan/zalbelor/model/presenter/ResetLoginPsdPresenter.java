/*
 * Resets a login password with two chained server calls: it first fetches a temporary key for the
 * user name, then encrypts the new password with that key and sends the reset request with the
 * graphic token, SMS code and purpose. A failing key response or an encryption failure becomes an
 * Observable error, so the reset call is skipped and the shared observer reports the error to the
 * view. Only a successful reset moves the view on to its success fragment. The returned
 * Subscription lets the caller cancel the whole chain.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IResetLoginPsdFlowContract;
import com.telvovan.zalbelor.model.bean.KeysBean;
import com.telvovan.zalbelor.model.bean.ResetLoginPsdBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.model.http.RetrofitUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Description: 重置登录密码presenter<br/>
 */
public class ResetLoginPsdPresenter extends BasePresenter<IResetLoginPsdFlowContract.IResetLoginPsdFlowView>
        implements IResetLoginPsdFlowContract.ResetLoginPsdFlowPresenter {

    /**
     * The view is attached here, in the constructor, so that getView() inside the observer
     * callbacks has a view to call.
     */
    public ResetLoginPsdPresenter(IResetLoginPsdFlowContract.IResetLoginPsdFlowView view) {
        attachView(view);
    }

    @Override
    public Subscription resetLoginPassword(String userName, final String password,
                                           String graphicToken, String smsCode, String purpose) {
        return mServerApi.getTempKeys(userName).flatMap(new Func1<BaseObjectBean<KeysBean>, Observable<BaseObjectBean<ResetLoginPsdBean.Response>>>() {
            @Override
            public Observable<BaseObjectBean<ResetLoginPsdBean.Response>> call(BaseObjectBean<KeysBean> keys) {
                // A non-null exception built from the key response's code and message ends the
                // chain here, so no reset request is sent without a usable key.
                Exception responseCodesException = ResponseHelper.ResponseCodes.createException(keys.r, keys.m);
                if (responseCodesException != null) {
                    return Observable.error(responseCodesException);
                }
                try {
                    // The key comes from the first response, so each reset encrypts with a freshly
                    // fetched key; password is final so the anonymous Func1 can read it.
                    String encrypt = RetrofitUtils.encryptByPublicKey(password, keys.d.cryptKey);
                    return mServerApi.resetLoginPassword(userName, userName, graphicToken, purpose, smsCode,
                            new ResetLoginPsdBean.Request(encrypt));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is only printed, and the observer receives a generic error message
                    // instead of the cause's text.
                    return Observable.error(new RuntimeException("加密错误"));
                }
            }
        }).subscribe(new BaseObjectObserver<ResetLoginPsdBean.Response>(getView()) {
            @Override
            public void onWrong(int resultCode, String msg) {
                // Nothing beyond the base handling runs on failure, so the view stays on its
                // current step.
                super.onWrong(resultCode, msg);
            }

            @Override
            public void onSuccess(ResetLoginPsdBean.Response response) {
                super.onSuccess(response);
                getView().replaceOptionSuccessFragment();
            }
        });
    }
}
