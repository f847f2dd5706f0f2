/*
 * Drives the forgot-password flow in two chains. Requesting a code validates the phone and calls
 * isRegister with the current verify fields. On a hit, it fetches the module code if that is still
 * empty, then sends the SMS by jyVerify token or by image code, as
 * CommonInfo.FLAG_FORGET_PWD_VERIFY selects. A server challenge's callback stores the token or
 * code in a field and repeats the request, and resetVerifyParams clears those fields after
 * rejections and send results. Pressing next verifies the SMS code, then checkAuth chooses between
 * the ID-card check and the set-password screen.
 */
package com.telvovan.login.ui.forget.verify;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvovan.base.architecture.base.BasePresenter2;
import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.base.subscriber.ProgressSubscriber;
import com.telvovan.base.architecture.framework.AutoLifecycleEvent;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseMWResponse;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.CheckAuthBean;
import com.telvovan.login.data.model.IsRegisterBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.utils.JYVerify;
import com.telvovan.login.utils.LUtils;

import java.util.Map;

public class WDForgetPwdPresenter extends BasePresenter2<IWDForgetPwdContract.WDForgetPwdView> implements IWDForgetPwdContract.WDForgetPwdPresenter {

    /**
     * Created in attachView and destroyed in detachView. The challenge branches of getSmsCode and
     * getSmsCodeReal use it, so they need attachView to have run.
     */
    private JYVerify jyVerify;

    /**
     * The uuid and imageCode fields are sent with isRegister. They are null before any challenge,
     * are filled by challenge callbacks, and are reset to empty strings by resetVerifyParams.
     */
    private String uuid;
    private String imageCode;

    /**
     * Also passed to sendMsgByJiYanVerify. The isRegister hit path does not reset fields, so a
     * token obtained there carries into the SMS send.
     */
    private String jiyanToken;

    public WDForgetPwdPresenter(IWDForgetPwdContract.WDForgetPwdView view) {
        super(view);
    }

    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.CREATE)
    public void attachView() {
        // Annotated to run on the CREATE lifecycle event; jyVerify is built from the view's
        // context, reached through getView().get().
        super.attachView();
        jyVerify = new JYVerify(getView().get().getContext());
    }

    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.DESTROY)
    public void detachView() {
        // Annotated for the DESTROY event; it relies on attachView having created jyVerify.
        super.detachView();
        jyVerify.destroy();
    }

    @Override
    public void getSmsCode(String phone) {
        // The empty check runs before the format check, so each case gets its own toast and
        // neither sends a request.
        if (TextUtils.isEmpty(phone)) {
            getView().get().showToast("请输入手机号");
            return;
        }
        if (!LUtils.isMobile(phone)) {
            getView().get().showToast("手机号格式不正确");
            return;
        }

        IsRegisterBean.Req request = new IsRegisterBean.Req();
        request.account = phone;
        request.productCode = CommonInfo.PRODUCT_CODE;
        request.channelCode = CommonInfo.CHANNEL_CODE;
        // On the first call these three values are null. After a challenge, they hold the value
        // from the callback that re-entered getSmsCode.
        request.imageUUID = uuid;
        request.imageCode = imageCode;
        request.jiYanToken = jiyanToken;
        request.event = "LOGIN";
        LoginDataManager.getInstance().isRegister(request)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<IsRegisterBean.Resp>>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<IsRegisterBean.Resp> response) {
                        super.onNext(response);
                        // A success with hitResult true goes on to the SMS send and keeps the
                        // verify fields. hitResult false clears them and shows the server message.
                        if (response.isSuccess()) {
                            if (response.getData().hitResult) {
                                getSmsCodeReal(phone);
                            } else {
                                resetVerifyParams();
                                getView().get().showToast(response.getMessage());
                            }
                        } else {
                            resetVerifyParams();
                            // Code 90007 asks for a challenge chosen by data.flag. "1" runs
                            // jyVerify, and "2" shows the image-code dialog keyed by the device
                            // id. Either callback stores its result, after the reset above, and
                            // calls getSmsCode again, so the retry carries it in isRegister. Any
                            // other flag value does nothing further.
                            if (response.getCode() == 90007) {
                                if ("1".equals(response.getData().flag)) {
                                    jyVerify.startVerify(token -> {
                                        jiyanToken = token;
                                        getSmsCode(phone);
                                    });
                                } else if ("2".equals(response.getData().flag)) {
                                    uuid = LUtils.getDeviceId();
                                    getView().get().showImageCodeDialog(uuid, code -> {
                                        imageCode = code;
                                        getSmsCode(phone);
                                    });
                                }
                            } else if (response.getCode() == 90010) {
                                getView().get().showToast(response.getMessage());
                            } else {
                                getView().get().showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        resetVerifyParams();
                        getView().get().showToast(e.getMessage());
                    }
                });
    }

    /**
     * Sets empty strings, not null, so requests after a reset send empty values instead of the
     * initial nulls.
     */
    private void resetVerifyParams() {
        uuid = "";
        imageCode = "";
        jiyanToken = "";
    }

    private void getSmsCodeReal(String phone) {

        // The module code must be present before sending. When it is empty, queryConfigByCodes
        // runs first and onNext checks the field again. If the field is still empty, the user gets
        // a toast instead of another call, so this re-entry happens at most once.
        if (TextUtils.isEmpty(CommonInfo.MOULDE_CODE_FORGET_PWD)) {
            LoginDataManager.getInstance().queryConfigByCodes()
                    .compose(getView().get().bindDefault())
                    .subscribe(new SubscriberDefalt<BaseUCResponse<Map<String, String>>>() {
                        @Override
                        public void onNext(@NonNull BaseUCResponse<Map<String, String>> response) {
                            super.onNext(response);
                            if (!TextUtils.isEmpty(CommonInfo.MOULDE_CODE_FORGET_PWD)) {
                                getSmsCodeReal(phone);
                            } else {
                                getView().get().showToast("获取验证码失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onWrong(ApiException e) {
                            getView().get().showToast(e.getMessage());
                        }
                    });
        } else {
            // Flag "1" sends through sendMsgByJiYanVerify with jiyanToken, and flag "2" through
            // sendMsgByImageVerify with the device id and imageCode. Any other value sends nothing
            // and shows nothing.
            if ("1".equals(CommonInfo.FLAG_FORGET_PWD_VERIFY)) {
                LoginDataManager.getInstance().sendMsgByJiYanVerify(phone, CommonInfo.MOULDE_CODE_FORGET_PWD, jiyanToken)
                        .compose(getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse response) {
                                super.onNext(response);
                                // The fields are cleared before the result is examined, so a retry
                                // carries only the value from the next challenge.
                                resetVerifyParams();
                                if (response.isSuccess()) {
                                    getView().get().showToast("短信已发送，请稍等");
                                    // startTimeCountdown runs only on success, so a failed send
                                    // leaves the get-code link usable.
                                    getView().get().startTimeCountdown();
                                } else if (response.getCode() == 40001) {
                                    jyVerify.startVerify(token -> {
                                        jiyanToken = token;
                                        getSmsCodeReal(phone);
                                    });
                                } else {
                                    getView().get().showToast(response.getErrorMsg());
                                }
                            }

                            @Override
                            public void onWrong(ApiException e) {
                                resetVerifyParams();
                                getView().get().showToast(e.getMessage());
                            }
                        });
            } else if ("2".equals(CommonInfo.FLAG_FORGET_PWD_VERIFY)) {
                LoginDataManager.getInstance().sendMsgByImageVerify(phone, CommonInfo.MOULDE_CODE_FORGET_PWD, LUtils.getDeviceId(), imageCode)
                        .compose(getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse response) {
                                super.onNext(response);
                                resetVerifyParams();
                                if (response.isSuccess()) {
                                    getView().get().showToast("短信已发送，请稍等");
                                    getView().get().startTimeCountdown();
                                } else if (response.getCode() == 30000) {
                                    getView().get().showImageCodeDialog(LUtils.getDeviceId(), code -> {
                                        imageCode = code;
                                        getSmsCodeReal(phone);
                                    });
                                } else {
                                    getView().get().showToast(response.getErrorMsg());
                                }
                            }

                            @Override
                            public void onWrong(ApiException e) {
                                resetVerifyParams();
                                getView().get().showToast(e.getMessage());
                            }
                        });
            }

        }

    }

    @Override
    public void go2ResetPwd(String phone, String smsCode) {
        // The checks run in order: empty phone, empty code, then phone format. The first failure
        // toasts and returns without a request.
        if (TextUtils.isEmpty(phone)) {
            getView().get().showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            getView().get().showToast("请输入短信验证码");
            return;
        }

        if (!LUtils.isMobile(phone)) {
            getView().get().showToast("手机号格式不正确");
            return;
        }

        // The SMS code is verified against the phone and device id. Only success moves on to
        // checkAuthStatus; otherwise the server's error text is shown.
        LoginDataManager.getInstance().verifyMsg(phone, LUtils.getDeviceId(), smsCode)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseMWResponse>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseMWResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            checkAuthStatus(phone);
                        } else {
                            getView().get().showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().get().showToast(e.getMessage());
                    }
                });
    }

    private void checkAuthStatus(String phone) {
        CheckAuthBean.Req request = new CheckAuthBean.Req();
        request.mobile = phone;
        request.mobileToken = LUtils.getDeviceId();
        request.productCode = CommonInfo.PRODUCT_CODE;
        LoginDataManager.getInstance().checkAuth(request)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<Boolean>>(getView().get().getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<Boolean> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // A true data value routes to needCheckIDCard and false to
                            // verifySmsCodeSuccess. Both screens receive the account from the
                            // view.
                            if (response.getData()) {//实名认证
                                getView().get().needCheckIDCard();
                            } else {
                                getView().get().verifySmsCodeSuccess();
                            }
                        } else {
                            getView().get().showToast(response.getMessage());
                        }
                    }

                    // Errors only show a toast; the user stays on this screen and can press next
                    // again.
                    @Override
                    public void onWrong(ApiException e) {
                        getView().get().showToast(e.getMessage());
                    }
                });

    }
}
