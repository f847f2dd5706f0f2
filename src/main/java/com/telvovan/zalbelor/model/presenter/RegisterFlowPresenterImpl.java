/*
 * Drives a sign-up and login wizard. It checks whether an account exists, registers new phone
 * numbers, logs in, and handles the account checks that follow, reporting each outcome to the
 * attached view. Register and login both fetch a key from the server first and encrypt the
 * password with it inside a flatMap. Only then do they send the real request, so a key error or an
 * encryption failure goes straight to the observer's error path. A successful register either
 * shows a dialog or chains into login. A successful login saves the session to preferences, along
 * with the key captured during that same login.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.model.bean.IsRegisterBean;
import com.telvovan.zalbelor.model.bean.KeysBean;
import com.telvovan.zalbelor.model.bean.LoginBean;
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean;
import com.telvovan.zalbelor.model.bean.OneAccountInfoBean;
import com.telvovan.zalbelor.model.bean.RegisterBean;
import com.telvovan.zalbelor.model.bean.RegisteredRequestBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

public class RegisterFlowPresenterImpl extends BasePresenter<IRegisterFlowContract.IRegisterFlowView>
        implements IRegisterFlowContract.RegisterFlowPresenter {

    /**
     * Key from the latest getKeys call in login. It is written inside the flatMap and read in
     * onSuccess, so it matches the login whose response is being handled. It is saved with the
     * session data.
     */
    private String mCryptKey;
    private AppPreferences mSpfUtils;

    public RegisterFlowPresenterImpl(IRegisterFlowContract.IRegisterFlowView view) {
        attachView(view);
        // Preferences are taken once from the view's context and reused to save the session and to
        // read the stored phone number and uid.
        mSpfUtils = AppPreferences.getInstance(view.getContext());
    }

    /**
     * 注册
     *
     * @param phoneNum   输入的手机号
     * @param psd        输入的密码
     * @param phoneCode  输入的手机验证码
     * @param phoneToken 验证码令牌
     * @param sign       一账通登录sign
     */
    @Override
    public void register(final String phoneNum, final String psd, String phoneCode,
                         String phoneToken, String sign, final boolean isOneAccount) {
        // Uses the temporary-key endpoint with the raw phone number, whereas login URL-encodes the
        // name and calls getKeys.
        mServerApi.getTempKeys(phoneNum)
                .flatMap(new Func1<BaseObjectBean<KeysBean>, Observable<BaseObjectBean<RegisterBean.ResponseBody>>>() {

                    @Override
                    public Observable<BaseObjectBean<RegisterBean.ResponseBody>> call(
                            BaseObjectBean<KeysBean> keysBeanBaseObjectBean) {
                        // A non-null exception means the key response carried an error code, so
                        // the register request is never sent and the failure flows to the
                        // observer.
                        Exception ex = ResponseHelper.ResponseCodes.createException(
                                keysBeanBaseObjectBean.r, keysBeanBaseObjectBean.m);
                        if (ex != null) return Observable.error(ex);

                        try {
                            String pass = RetrofitUtils.encryptByPublicKey(psd,
                                    keysBeanBaseObjectBean.d.cryptKey);
                            // The request body gets a fixed 0 here, where the other register
                            // presenter passes its endType argument in the same position.
                            return mServerApi.register(phoneNum, phoneCode, phoneToken, sign,
                                    new RegisterBean.RequestBody(phoneNum, pass, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure inside the try, including a missing d in the key
                            // response, becomes an error Observable instead of being thrown, so it
                            // stays inside the stream.
                            return Observable.error(new RuntimeException("加密错误"));
                        }
                    }
                })
                .subscribe(new BaseObjectObserver<RegisterBean.ResponseBody>(getView()) {

                    @Override
                    public void onSuccess(RegisterBean.ResponseBody bean) {
                        super.onSuccess(bean);
                        // When isOneAccount is true, the view gets a dialog with the phone number
                        // and password and no login happens here. Otherwise login runs with an
                        // empty image code and isFromLogin false, so its success path shows the
                        // register-and-login toast and calls checkOneAccountSuccess.
                        if (isOneAccount){
                            getView().showRegDialog("您已注册成为一账通用户。通过一账通账号,您可以登录示例集团旗下任一平台",phoneNum,psd);
                        }else {
                            login(phoneNum, psd, "", false);
                        }
                    }
                });
    }

    /**
     * 检查注册状态
     * 注册向导第一步：判断是否已注册
     *
     * @param userName 用户输入的用户名或电话
     */
    @Override
    public void isRegistered(final String userName) {
        // The typed name is URL-encoded before it is wrapped in the request.
        RegisteredRequestBean request = new RegisteredRequestBean(CommonUtils.urlEncode(userName));
        mServerApi.isRegistered(request)
                .subscribe(new BaseObjectObserver<IsRegisterBean>(getView()) {
                    @Override
                    public void onSuccess(IsRegisterBean bean) {
                        super.onSuccess(bean);
                        // Registered users go to the password step with the mobile number the
                        // server returned; others go to phone-code verification with what they
                        // typed.
                        if (bean.registered) {
                            // 跳转到登录界面
                            getView().replaceInputLoginPsdFrag(userName, bean.mobile);
                        } else {
                            // 跳转到注册页面
                            getView().replaceVerifyPhoneCode(userName);
                        }
                    }
                });
    }

    /**
     * 登录
     *
     * @param name        用户输入的用户名或电话号
     * @param psd         输入的密码
     * @param isFromLogin 是否从登录界面发起的
     * @param imageCode   图片验证码
     */
    @Override
    public void login(final String name, final String psd, String imageCode,
                      final boolean isFromLogin) {
        // The name is URL-encoded for the key lookup and again for both the login argument and the
        // request body.
        mServerApi.getKeys(CommonUtils.urlEncode(name))
                .flatMap(new Func1<BaseObjectBean<KeysBean>, Observable<BaseObjectBean<LoginBean.ResponseBody>>>() {

                    @Override
                    public Observable<BaseObjectBean<LoginBean.ResponseBody>> call(BaseObjectBean<KeysBean> keysBeanBaseObjectBean) {
                        Exception ex = ResponseHelper.ResponseCodes.createException(
                                keysBeanBaseObjectBean.r, keysBeanBaseObjectBean.m);
                        if (ex != null) return Observable.error(ex);

                        try {
                            // Assigned before encrypting so that onSuccess can save the same key
                            // alongside the session.
                            mCryptKey = keysBeanBaseObjectBean.d.cryptKey;
                            String pass = RetrofitUtils.encryptByPublicKey(psd, mCryptKey);
                            return mServerApi.login(CommonUtils.urlEncode(name),
                                    new LoginBean.RequestBody(CommonUtils.urlEncode(name), pass),
                                    imageCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(new RuntimeException("加密错误"));
                        }
                    }
                })
                .subscribe(new BaseObjectObserver<LoginBean.ResponseBody>(getView()) {

                    @Override
                    public void onWrong(int errorCode, String error) {
                        // The base handler is first given an empty message. It receives the server
                        // message only in the else branch below, when bits 1 and 2 are both clear.
                        super.onWrong(errorCode, "");
                        // When bit 0 is set, the login button is not re-enabled here;
                        // getImageVerifyCode re-enables it only if fetching the captcha fails. For
                        // any other code the button is re-enabled at once.
                        if (ResponseHelper.ResponseCodes.isBit0Set(errorCode)) {
                            //需要弹出图形验证码
                            getImageVerifyCode();
                        } else {
                            getView().setLoginBtnEnable(true);
                        }
                        // This check is independent of bit 0, so one error code can do both: a
                        // code with bits 0 and 2 set fetches a captcha and also shows the hint
                        // dialog.
                        if (ResponseHelper.ResponseCodes.isBit2Set(errorCode) ||
                                ResponseHelper.ResponseCodes.isBit1Set(errorCode)) {
                            getView().showErrorHintDialog(error, null);
                        } else {
                            super.onWrong(errorCode, error);
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean.ResponseBody bean) {
                        super.onSuccess(bean);
                        // uid is passed in two argument positions, and the key captured in the
                        // flatMap is saved with the session.
                        mSpfUtils.saveLoginInfo(bean.uid, bean.auth, bean.memberType, bean.loginName,
                                bean.mobile, bean.uid, mCryptKey);
                        Tracker.instance.trackLogin(bean.uid, null);
                        // Posted on the default EventBus so subscribers elsewhere receive the
                        // logged-in state.
                        EventBus.getDefault().post(new LoginStatusEventBean(true));
                        getView().showToast(isFromLogin ? "登录成功" : "注册并登录成功");
                        // isFromLogin decides how the screen exits. A direct login finishes with
                        // the uid, while a login chained from register moves on to the account
                        // check.
                        if (isFromLogin) {
                            getView().finishWithSuccess(bean.uid);
                        } else {
                            getView().checkOneAccountSuccess();
                        }
                        if (!TextUtils.isEmpty(bean.uid)) {
                            GrowingIO.getInstance().setUserId(bean.uid); // 设置GrowingIO用户ID
                        }
                        // Binds the push alias to the uid read from preferences; this runs after
                        // saveLoginInfo above.
                        PushManager.getInstance().bindAlias(getView().getContext(),mSpfUtils.getUid());

                        getView().setLoginBtnEnable(true);  // 恢复登录按钮可用
                    }
                });
    }

    /**
     * 获取图形验证码并弹出输入框
     */
    @Override
    public void getImageVerifyCode() {
        // Always asks for the "login" captcha type. The Base64 image in the response is decoded
        // into a Bitmap for the input dialog.
        mServerApi.getImageVerifyCode("login", null).subscribe(new BaseObjectObserver<VerifyCodeBean>(getView()) {
            @Override
            public void onSuccess(VerifyCodeBean bean) {
                super.onSuccess(bean);
                byte[] decodedString = Base64.decode(bean.img, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                getView().showInputImageCodeDialog(bitmap);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                super.onWrong(errorCode, error);
                getView().setLoginBtnEnable(true); // 恢复登录按钮可用
            }
        });
    }

    /**
     * 获取客服电话
     */
    @Override
    public String getCustomPhone() {
        // Read from static configuration under the HOTLINE_PHONE key, through the view's context.
        return StaticConfigManager.getInstance(getView().getContext())
                .getString(StaticConfigKey.HOTLINE_PHONE);
    }

    /**
     * 获取最近登录账号 ---- 是登录手机号
     */
    @Override
    public String getLatestLoginName() {
        // The latest login name is the stored phone number, not necessarily the name typed at
        // login.
        return mSpfUtils.getPhoneNum();
    }

    @Override
    public void queryOneAccountAfterLogin(String bindMobile) {
        mServerApi.queryOneAccountAfterLogin(bindMobile)
                .subscribe(new BaseObjectObserver<OneAccountInfoBean>(getView()) {
                    @Override
                    public void onSuccess(OneAccountInfoBean bean) {
                        super.onSuccess(bean);
                        // The outcomes are checked in priority order. An existing account goes
                        // straight on; an account on another platform leads to the bind dialog,
                        // with a null mobile passed as an empty string; otherwise an upgrade is
                        // offered.
                        if (bean.yztUsr) {
                            getView().checkOneAccountSuccess();
                        } else if (bean.hasOtherPlatformAccount) {
                            getView().showToBindMobileDialog(bean.bindMobile,
                                    bean.mobile == null ? "" : bean.mobile);
                        } else {
                            getView().showUpgradeDialog(bean.bindMobile);
                        }
                    }
                });
    }

    @Override
    public void upgradeOneAccount() {
        // Sends the uid stored in preferences, which login saved. On success it shows a toast and
        // continues through checkOneAccountSuccess, like the first branch of
        // queryOneAccountAfterLogin.
        mServerApi.upgradeOneAccount(
                AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String bean) {
                        super.onSuccess(bean);
                        getView().showToast("升级成功");
                        getView().checkOneAccountSuccess();
                    }
                });
    }
}
