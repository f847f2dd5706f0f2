/*
 * Validates an ID card number locally and then asks LoginDataManager to check it against the
 * account, reporting the outcome through the view. An empty or badly formatted number only shows a
 * toast and sends nothing. A valid number is sent with the device id and product code. Only a
 * successful response whose data is true calls checkSuccess; every other outcome shows a toast.
 */
package com.telvovan.login.ui.forget.check;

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
import com.telvovan.login.data.model.CheckIdCardBean;
import com.telvovan.login.utils.LUtils;

/**
 * 忘记密码：校验身份证号
 */

public class WDForgetCheckIDCardPresenter extends BasePresenter2<IWDForgetCheckIDCardContract.WDForgetCheckIDCardView> implements IWDForgetCheckIDCardContract.WDForgetCheckIDCardPresenter {
    public WDForgetCheckIDCardPresenter(IWDForgetCheckIDCardContract.WDForgetCheckIDCardView iView) {
        super(iView);
    }

    /**
     * The attach and detach overrides exist to carry the annotations that tie them to the CREATE
     * and DESTROY lifecycle events.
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
    public void checkIDCardNumber(String mMobile, String mIdCardNumber) {
        // Checks run in order, and the emptiness test comes first, so LUtils.isIDCard never
        // receives null or an empty string.
        if (TextUtils.isEmpty(mIdCardNumber)) {
            getView().get().showToast("请输入身份证号");
        } else if (!LUtils.isIDCard(mIdCardNumber)) {
            getView().get().showToast("身份证号格式不正确");
        } else {
            CheckIdCardBean.Req req = new CheckIdCardBean.Req();
            req.mobile = mMobile;
            req.certNo = mIdCardNumber;
            req.mobileToken = LUtils.getDeviceId();
            req.productCode = CommonInfo.PRODUCT_CODE;
            // The request goes through the view's bindDefault transformer, and ProgressSubscriber
            // shows the loading dialog from UICONFIG.
            LoginDataManager.getInstance().checkIdCard(req)
                    .compose(getView().get().bindDefault())
                    .subscribe(new ProgressSubscriber<BaseUCResponse<Boolean>>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                        @Override
                        public void onNext(@NonNull BaseUCResponse<Boolean> response) {
                            super.onNext(response);
                            // Two levels: isSuccess reports whether the call succeeded, and
                            // getData carries the verdict. A false verdict shows a fixed retry
                            // toast, while a failed call shows the server's message.
                            if (response.isSuccess()) {
                                if (response.getData()) {
                                    getView().get().checkSuccess();
                                } else {
                                    getView().get().showToast("身份验证未通过，请重试");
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
}
