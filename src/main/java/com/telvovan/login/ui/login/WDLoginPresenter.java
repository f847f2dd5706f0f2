/*
 * Runs phone-number login for a view, either by SMS code or by password, and reports progress
 * through toasts, verification dialogs and a final loginSuccess call. Both flows validate input
 * first. Unless CommonInfo.LOGIN_REG is set, they then ask isRegister whether the account may
 * proceed before sending an SMS or fetching a public key to encrypt the password. When the server
 * demands a challenge, the answer is kept in the uuid, jiyanToken or imageCode fields, sent with
 * the next request, and cleared by resetVerifyParams. attachView must run before any flow reaches
 * a JYVerify challenge, because that is where jyVerify is created.
 */
package com.telvovan.login.ui.login;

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
import com.telvovan.login.data.model.IsRegisterBean;
import com.telvovan.login.data.model.MsgLoginBean;
import com.telvovan.login.data.model.PublicKeyBean;
import com.telvovan.login.data.model.PwdLoginBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;
import com.telvovan.login.utils.JYVerify;
import com.telvovan.login.utils.LUtils;

import java.util.Map;

/**
 * Presenter bound to the WDLoginView; each server call is composed with the view's bindDefault
 * transformer and answered on a subscriber that reads the view again through getView().get().
 */
public class WDLoginPresenter extends BasePresenter2<IWDLoginContract.WDLoginView> implements IWDLoginContract.WDLoginPresenter {
    /**
     * Built in attachView and released in detachView; it stays null until attachView runs, so a
     * JYVerify challenge before then would fail.
     */
    private JYVerify jyVerify;
    /**
     * Set to the device id only when the server asks for an image code; it is sent as imageUUID in
     * isRegister and pwdLogin requests.
     */
    private String uuid;
    /**
     * Token from a successful JYVerify run; it is sent with the next isRegister,
     * sendMsgByJiYanVerify or pwdLogin request.
     */
    private String jiyanToken;
    /**
     * Text the user typed into the image-code dialog; it is null before the first challenge and ""
     * after resetVerifyParams.
     */
    private String imageCode;

    public WDLoginPresenter(IWDLoginContract.WDLoginView view) {
        super(view);
    }

    /**
     * super.attachView() runs before the JYVerify is built, because the verifier takes its context
     * from the view.
     */
    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.CREATE)
    public void attachView() {
        super.attachView();

        jyVerify = new JYVerify(getView().get().getContext());
    }

    /**
     * super.detachView() runs first, then the verifier is destroyed; a JYVerify callback that
     * arrives after this can still call back into the presenter.
     */
    @Override
    @AutoLifecycleEvent(common = CommonLifecycle.DESTROY)
    public void detachView() {
        super.detachView();

        jyVerify.destroy();
    }

    /**
     * Checks run in order: empty account, then mobile format, so an empty string gets the "enter a
     * number" toast rather than the format toast. A challenge answered here re-enters getSmsCode
     * itself, so the isRegister pre-check runs again with the new answer attached.
     */
    @Override
    public void getSmsCode(final String account) {
        if (TextUtils.isEmpty(account)) {
            getView().get().showToast("请输入手机号");
            return;
        }

        if (!LUtils.isMobile(account)) {
            getView().get().showToast("手机号格式不正确");
            return;
        }

        // When LOGIN_REG is true, no isRegister pre-check is made and the SMS is requested
        // straight away.
        if (CommonInfo.LOGIN_REG) {
            getSmsCodeReal(account);
        } else {
            IsRegisterBean.Req req = new IsRegisterBean.Req();
            req.account = account;
            req.productCode = CommonInfo.PRODUCT_CODE;
            req.channelCode = CommonInfo.CHANNEL_CODE;
            // These carry the answer from an earlier challenge round; on the first call all three
            // are null.
            req.imageUUID = uuid;
            req.imageCode = imageCode;
            req.jiYanToken = jiyanToken;
            req.event = "LOGIN";

            LoginDataManager.getInstance()
                    .isRegister(req)
                    .compose(getView().get().bindDefault())
                    .subscribe(new ProgressSubscriber<BaseUCResponse<IsRegisterBean.Resp>>(getView()
                            .get()
                            .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                        @Override
                        public void onNext(@NonNull BaseUCResponse<IsRegisterBean.Resp> response) {
                            super.onNext(response);

                            // Only hitResult true lets the SMS be requested; a false hit clears
                            // the challenge fields and shows the server message.
                            if (response.isSuccess()) {
                                if (response.getData().hitResult) {
                                    getSmsCodeReal(account);
                                } else {
                                    resetVerifyParams();
                                    getView().get().showToast(response.getMessage());
                                }
                            } else {
                                // Clearing happens before a new challenge starts, so the retry
                                // carries only the answer the user gives next and not a stale one.
                                resetVerifyParams();
                                if (response.getCode() == 90007) {//需要验证
                                    // Flag "1" launches JYVerify and flag "2" opens the image-code
                                    // dialog; any other flag leaves the user with no dialog and no
                                    // toast.
                                    if ("1".equals(response.getData().flag)) {
                                        jyVerify.startVerify(new JYVerify.IJYListener() {
                                            @Override
                                            public void verifySuccess(
                                                    @NonNull String verifyToken) {
                                                jiyanToken = verifyToken;
                                                getSmsCode(account);
                                            }
                                        });
                                    } else if ("2".equals(response.getData().flag)) {
                                        // uuid is set after the reset so that the device id
                                        // survives into the retry's isRegister request together
                                        // with the typed code.
                                        uuid = LUtils.getDeviceId();
                                        getView().get()
                                                .showImageCodeDialog(uuid,
                                                        new WDImageCodeVerifyFragment.ImageCodeListener() {
                                                            @Override
                                                            public void onImageCode(
                                                                    @NonNull String verifyCode) {
                                                                imageCode = verifyCode;
                                                                getSmsCode(account);
                                                            }
                                                        });
                                    }
                                } else if (response.getCode() == 90010) {
                                    getView().get().showToast(response.getMessage());
                                } else {
                                    getView().get().showToast(response.getMessage());
                                }
                            }
                        }

                        // A failed call clears the challenge fields as well, so the next tap
                        // starts without an answer.
                        @Override
                        public void onWrong(ApiException e) {
                            resetVerifyParams();
                            getView().get().showToast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Uses empty strings rather than null, so requests sent after a reset carry "" in these
     * fields.
     */
    private void resetVerifyParams() {
        uuid = "";
        imageCode = "";
        jiyanToken = "";
    }

    /**
     * Two stages: first make sure CommonInfo.MOULDE_CODE_LOGIN is known, fetching config if it is
     * empty, then send the SMS using the verification mode named by CommonInfo.FLAG_LOGIN_VERIFY.
     */
    private void getSmsCodeReal(final String account) {
        if (TextUtils.isEmpty(CommonInfo.MOULDE_CODE_LOGIN)) {
            LoginDataManager.getInstance()
                    .queryConfigByCodes()
                    .compose(getView().get().bindDefault())
                    .subscribe(new SubscriberDefalt<BaseUCResponse<Map<String, String>>>() {
                        @Override
                        public void onNext(
                                @NonNull BaseUCResponse<Map<String, String>> response) {
                            super.onNext(response);

                            // The field is read again after the config call. A non-empty value
                            // re-enters this method, which then takes the send branch; a value
                            // that is still empty ends with a toast, so the method recurses at
                            // most once per tap.
                            if (!TextUtils.isEmpty(CommonInfo.MOULDE_CODE_LOGIN)) {
                                getSmsCodeReal(account);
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
            // Only "1" and "2" send anything; any other FLAG_LOGIN_VERIFY value returns without a
            // request or a toast.
            if ("1".equals(CommonInfo.FLAG_LOGIN_VERIFY)) {//极验验证
                // jiyanToken may be null or "" on the first attempt; the server answers 40001 when
                // it wants a JYVerify token.
                LoginDataManager.getInstance()
                        .sendMsgByJiYanVerify(account, CommonInfo.MOULDE_CODE_LOGIN, jiyanToken)
                        .compose(getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(getView()
                                .get()
                                .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse response) {
                                super.onNext(response);

                                // Cleared on every reply, success or not, so a JYVerify token is
                                // used for one send only.
                                resetVerifyParams();

                                if (response.isSuccess()) {
                                    getView().get().showToast("短信已发送，请稍等");
                                    getView().get().startTimeCountdown();
                                } else {
                                    // Code 40001 starts JYVerify and retries this method directly,
                                    // skipping both the input checks and the isRegister pre-check.
                                    if (response.getCode() == 40001) {
                                        jyVerify.startVerify(new JYVerify.IJYListener() {
                                            @Override
                                            public void verifySuccess(
                                                    @NonNull String verifyToken) {
                                                jiyanToken = verifyToken;
                                                getSmsCodeReal(account);
                                            }
                                        });
                                    } else {
                                        getView().get().showToast(response.getErrorMsg());
                                    }
                                }
                            }

                            @Override
                            public void onWrong(ApiException e) {
                                resetVerifyParams();

                                getView().get().showToast(e.getMessage());
                            }
                        });
            } else if ("2".equals(CommonInfo.FLAG_LOGIN_VERIFY)) {//图片验证码
                // This branch sends the device id directly rather than the uuid field, together
                // with whatever imageCode holds at that moment.
                LoginDataManager.getInstance()
                        .sendMsgByImageVerify(account, CommonInfo.MOULDE_CODE_LOGIN,
                                LUtils.getDeviceId(), imageCode)
                        .compose(getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(getView()
                                .get()
                                .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse response) {
                                super.onNext(response);

                                // Cleared before branching, so after a 30000 reply the retry
                                // carries only the code typed into the new dialog.
                                resetVerifyParams();

                                if (response.isSuccess()) {
                                    getView().get().showToast("短信已发送，请稍等");
                                    getView().get().startTimeCountdown();
                                } else {
                                    // Code 30000 opens the image dialog for the device id; once a
                                    // code is entered, this method runs again and resends.
                                    if (response.getCode() == 30000) {
                                        getView().get()
                                                .showImageCodeDialog(LUtils.getDeviceId(),
                                                        new WDImageCodeVerifyFragment.ImageCodeListener() {
                                                            @Override
                                                            public void onImageCode(
                                                                    @NonNull String verifyCode) {
                                                                imageCode = verifyCode;
                                                                getSmsCodeReal(account);
                                                            }
                                                        });
                                    } else {
                                        getView().get().showToast(response.getErrorMsg());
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
        }
    }

    /**
     * Checks run in this order: account empty, SMS code empty, mobile format; the first failure
     * shows its toast and nothing is sent. The code is checked with verifyMsg before any login
     * call.
     */
    @Override
    public void go2LoginBySmsCode(final String account, final String smsCode) {
        if (TextUtils.isEmpty(account)) {
            getView().get().showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            getView().get().showToast("请输入短信验证码");
            return;
        }

        if (!LUtils.isMobile(account)) {
            getView().get().showToast("手机号格式不正确");
            return;
        }

        // The device id passed here is the same value go2LoginBySmsCodeReal later sends as
        // mobileToken, linking the verified code to the login request.
        LoginDataManager.getInstance()
                .verifyMsg(account, LUtils.getDeviceId(), smsCode)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseMWResponse>(getView()
                        .get()
                        .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseMWResponse response) {
                        super.onNext(response);

                        // Only a successful verification moves on to the login call; a failure
                        // shows the server's error message and stops.
                        if (response.isSuccess()) {
                            go2LoginBySmsCodeReal(account);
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

    /**
     * Sends no challenge fields and never raises a challenge; login or registration behaviour is
     * passed to the server through loginReg.
     */
    private void go2LoginBySmsCodeReal(final String account) {
        MsgLoginBean.Req req = new MsgLoginBean.Req();
        req.account = account;
        req.mobileToken = LUtils.getDeviceId();
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.platformSource = CommonInfo.PLATFORM_SOURCE;
        req.source = CommonInfo.SOURCE;
        req.inviteUid = CommonInfo.INVITE_UID;
        req.loginReg = CommonInfo.LOGIN_REG;

        LoginDataManager.getInstance()
                .msgLogin(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<MsgLoginBean.Resp>>(getView().get()
                        .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<MsgLoginBean.Resp> response) {
                        super.onNext(response);

                        // Account and token are saved under the keys "key_user_account" and
                        // "key_user_token" before the view is told of success, so anything
                        // loginSuccess starts can already read them.
                        if (response.isSuccess()) {
                            String token = response.getData().token;
                            LoginDataManager.getInstance()
                                    .getSpfHelper()
                                    .putString("key_user_account", account);
                            LoginDataManager.getInstance()
                                    .getSpfHelper()
                                    .putString("key_user_token", token);

                            getView().get().loginSuccess(token);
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

    /**
     * Checks run in order: empty account, empty password, mobile format, then length. Passing all
     * of them leads to isRegister, then getPublicKey, then go2LoginByPasswordReal.
     */
    @Override
    public void go2LoginByPassword(final String account, final String password) {
        if (TextUtils.isEmpty(account)) {
            getView().get().showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            getView().get().showToast("请输入密码");
            return;
        }

        if (!LUtils.isMobile(account)) {
            getView().get().showToast("手机号格式不正确");
            return;
        }

        // Length counts Java chars: "12345" (5) is rejected, "123456" (6) and a 20-char password
        // pass, and 21 chars is rejected.
        if (password.length() < 6 || password.length() > 20) {
            getView().get().showToast("密码为6-20位字符");
            return;
        }

        // Same pre-check request as the SMS flow, so an answer to a challenge raised here is
        // carried by these same three fields.
        IsRegisterBean.Req req = new IsRegisterBean.Req();
        req.account = account;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.imageUUID = uuid;
        req.imageCode = imageCode;
        req.jiYanToken = jiyanToken;
        req.event = "LOGIN";

        LoginDataManager.getInstance()
                .isRegister(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<IsRegisterBean.Resp>>(getView()
                        .get()
                        .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<IsRegisterBean.Resp> response) {
                        super.onNext(response);

                        if (response.isSuccess()) {
                            // A hit goes on to fetch the key; the challenge fields are not cleared
                            // here, so they also ride along in the later pwdLogin request.
                            if (response.getData().hitResult) {
                                getPublicKey(account, password);
                            } else {
                                resetVerifyParams();
                                getView().get().showToast(response.getMessage());
                            }
                        } else {
                            resetVerifyParams();
                            if (response.getCode() == 90007) {//需要验证
                                if ("1".equals(response.getData().flag)) {
                                    jyVerify.startVerify(new JYVerify.IJYListener() {
                                        @Override
                                        public void verifySuccess(
                                                @NonNull String verifyToken) {
                                            jiyanToken = verifyToken;
                                            // The retry re-enters go2LoginByPassword, so
                                            // validation and the pre-check run again with the new
                                            // token.
                                            go2LoginByPassword(account, password);
                                        }
                                    });
                                } else if ("2".equals(response.getData().flag)) {
                                    uuid = LUtils.getDeviceId();
                                    getView().get()
                                            .showImageCodeDialog(uuid,
                                                    new WDImageCodeVerifyFragment.ImageCodeListener() {
                                                        @Override
                                                        public void onImageCode(
                                                                @NonNull String verifyCode) {
                                                            imageCode = verifyCode;
                                                            // Same retry path as the JYVerify case, now with
                                                            // uuid and imageCode filled and jiyanToken left as
                                                            // "".
                                                            go2LoginByPassword(account, password);
                                                        }
                                                    });
                                }
                            } else if (response.getCode() == 90010) {
                                getView().get().showToast(response.getMessage());
                            } else {
                                getView().get().showToast(response.getMessage());
                            }
                        }
                    }

                    // A failed call clears the challenge fields and shows the exception message;
                    // no login is attempted.
                    @Override
                    public void onWrong(ApiException e) {
                        resetVerifyParams();

                        getView().get().showToast(e.getMessage());
                    }
                });
    }

    /**
     * Asks for a per-account key with isTemp false; the response data string is handed with the
     * plain password to LUtils.getEncryptPassword, and an empty result stops the login with a
     * toast.
     */
    private void getPublicKey(final String account, final String password) {
        PublicKeyBean.Req req = new PublicKeyBean.Req();
        req.isTemp = false;
        req.account = account;
        req.productCode = CommonInfo.PRODUCT_CODE;

        LoginDataManager.getInstance()
                .getPublicKey(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<String>>(getView()
                        .get()
                        .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<String> response) {
                        super.onNext(response);

                        // The plain password stays in this callback only; what reaches
                        // go2LoginByPasswordReal is the encrypted form.
                        if (response.isSuccess()) {
                            String encryptPassword =
                                    LUtils.getEncryptPassword(response.getData(), password);

                            if (!TextUtils.isEmpty(encryptPassword)) {
                                go2LoginByPasswordReal(account, encryptPassword);
                            } else {
                                getView().get().showToast("加密异常，请重试");
                            }
                        } else {
                            // A failed key fetch shows the server message; the challenge fields
                            // set during the pre-check are left as they were.
                            getView().get().showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        getView().get().showToast(e.getMessage());
                    }
                });
    }

    /**
     * Sends the encrypted password together with any challenge answers still held from the
     * pre-check. A challenge here retries with the same encryptPassword, without fetching a new
     * key.
     */
    private void go2LoginByPasswordReal(final String account, final String encryptPassword) {
        PwdLoginBean.Req req = new PwdLoginBean.Req();
        req.account = account;
        req.password = encryptPassword;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.platformSource = CommonInfo.PLATFORM_SOURCE;
        req.imageUUID = uuid;
        req.imageCode = imageCode;
        req.jiYanToken = jiyanToken;

        LoginDataManager.getInstance()
                .pwdLogin(req)
                .compose(getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<PwdLoginBean.Resp>>(getView().get()
                        .getContext(), CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<PwdLoginBean.Resp> response) {
                        super.onNext(response);

                        // Cleared on every reply before branching, so a successful login leaves no
                        // challenge state, and a challenge retry carries only the new answer.
                        resetVerifyParams();

                        if (response.isSuccess()) {
                            String token = response.getData().token;
                            LoginDataManager.getInstance()
                                    .getSpfHelper()
                                    .putString("key_user_account", account);
                            LoginDataManager.getInstance()
                                    .getSpfHelper()
                                    .putString("key_user_token", token);

                            getView().get().loginSuccess(token);
                        } else {
                            // Code 90007 with flag "1" or "2" leads to a challenge and a retry of
                            // this method only; other flags, 90010 and every other failure just
                            // show the server message.
                            if (response.getCode() == 90007) {//需要验证
                                if ("1".equals(response.getData().flag)) {
                                    jyVerify.startVerify(new JYVerify.IJYListener() {
                                        @Override
                                        public void verifySuccess(
                                                @NonNull String verifyToken) {
                                            jiyanToken = verifyToken;
                                            go2LoginByPasswordReal(account, encryptPassword);
                                        }
                                    });
                                } else if ("2".equals(response.getData().flag)) {
                                    // uuid is set after the reset so the retry's imageUUID matches
                                    // the device id the dialog was opened for.
                                    uuid = LUtils.getDeviceId();
                                    getView().get()
                                            .showImageCodeDialog(uuid,
                                                    new WDImageCodeVerifyFragment.ImageCodeListener() {
                                                        @Override
                                                        public void onImageCode(
                                                                @NonNull String verifyCode) {
                                                            imageCode = verifyCode;
                                                            go2LoginByPasswordReal(account,
                                                                    encryptPassword);
                                                        }
                                                    });
                                }
                            } else if (response.getCode() == 90010) {
                                getView().get().showToast(response.getMessage());
                            } else {
                                getView().get().showToast(response.getMessage());
                            }
                        }
                    }

                    // A failed call clears the challenge fields, so the next attempt goes back
                    // through the pre-check with nothing attached.
                    @Override
                    public void onWrong(ApiException e) {
                        resetVerifyParams();

                        getView().get().showToast(e.getMessage());
                    }
                });
    }
}
