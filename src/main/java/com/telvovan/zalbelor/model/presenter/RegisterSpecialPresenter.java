/*
 * Runs a variant registration screen: it requests an SMS code, registers with a caller-chosen
 * endType, then logs in automatically. Password handling follows the same pattern as the main
 * register flow. It fetches a key, encrypts in a flatMap, then calls register or login, turning
 * key errors and encryption failures into stream errors. The SMS token from getPhoneCode is kept
 * in a field for the view to read back. login is private and reached only after a successful
 * register, and it saves the key it used with the session.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.igexin.sdk.PushManager;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRegisterSpecialFragContract;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.KeysBean;
import com.telvovan.zalbelor.model.bean.LoginBean;
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean;
import com.telvovan.zalbelor.model.bean.RegisterBean;
import com.telvovan.zalbelor.model.bean.UploadPicBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

public class RegisterSpecialPresenter extends BasePresenter<IRegisterSpecialFragContract.IRegisterSpecialView>
        implements IRegisterSpecialFragContract.IRegisterSpecialPresenter {
    /**
     * Set inside login's flatMap and saved in onSuccess of that same login.
     */
    private String mCryptKey;
    /**
     * Null until getPhoneCode succeeds; each successful send overwrites it with the newest token.
     */
    private String mPhoneCodeToken;
    private UploadPicBean mUploadPicBean;
    private AppPreferences mSpfUtils;

    public RegisterSpecialPresenter(IRegisterSpecialFragContract.IRegisterSpecialView view) {
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void register(String phoneNum, final String psd, String phoneCode, String phoneToken,
                         String sign, final int endType) {
        mServerApi.getTempKeys(phoneNum)
                .flatMap(new Func1<BaseObjectBean<KeysBean>, Observable<BaseObjectBean<RegisterBean.ResponseBody>>>() {

                    @Override
                    public Observable<BaseObjectBean<RegisterBean.ResponseBody>> call(
                            BaseObjectBean<KeysBean> keysBeanBaseObjectBean) {
                        Exception ex = ResponseHelper.ResponseCodes.createException(
                                keysBeanBaseObjectBean.r, keysBeanBaseObjectBean.m);
                        if (ex != null) return Observable.error(ex);

                        try {
                            String pass = RetrofitUtils.encryptByPublicKey(psd,
                                    keysBeanBaseObjectBean.d.cryptKey);
                            // endType goes into the request body unchanged.
                            return mServerApi.register(phoneNum, phoneCode, phoneToken, sign,
                                    new RegisterBean.RequestBody(phoneNum, pass, endType));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(new RuntimeException("加密错误"));
                        }
                    }
                })
                .subscribe(new BaseObjectObserver<RegisterBean.ResponseBody>(getView()) {

                    @Override
                    public void onSuccess(RegisterBean.ResponseBody bean) {
                        super.onSuccess(bean);
                        // The loading dialog is shown once registration succeeds, so it covers the
                        // automatic login that follows.
                        getView().showLoadingDialog(null);
                        login(phoneNum, psd);
                    }
                });
    }

    @Override
    public void getPhoneCode(String phoneNum, final String img, final String type) {
        mServerApi.getPhoneCode(phoneNum, type, img).subscribe(new BaseObjectObserver<GetPhoneCodeBean>(getView()) {

            @Override
            public void onWrong(int errorCode, String error) {
                // The base handler first gets an empty message, and gets the server message only
                // when bits 1 and 2 are both clear. When bit 0 is set, a captcha of the same type
                // as this code request is fetched.
                super.onWrong(errorCode, "");
                if (ResponseHelper.ResponseCodes.isBit0Set(errorCode)) {
                    getImageVerifyCode(type);
                }
                if (ResponseHelper.ResponseCodes.isBit2Set(errorCode) ||
                        ResponseHelper.ResponseCodes.isBit1Set(errorCode)) {
                    getView().showErrorHintDialog(error, null);
                } else {
                    super.onWrong(errorCode, error);
                }
            }

            @Override
            public void onSuccess(GetPhoneCodeBean bean) {
                super.onSuccess(bean);
                getView().showToast("验证码已发送，请注意查收");
                getView().countdownToSendAgain(0);
                // The token is stored after the view updates and is read back through
                // getPhoneCodeToken.
                mPhoneCodeToken = bean.token;
            }
        });
    }

    /**
     * Logs in without a captcha: null is sent as the image code, and onWrong has no bit 0 branch,
     * so such a code only goes through the bit 1 and bit 2 checks.
     */
    private void login(final String name, final String psd) {
        mServerApi.getKeys(CommonUtils.urlEncode(name))
                .flatMap(new Func1<BaseObjectBean<KeysBean>, Observable<BaseObjectBean<LoginBean.ResponseBody>>>() {
                    @Override
                    public Observable<BaseObjectBean<LoginBean.ResponseBody>> call(BaseObjectBean<KeysBean> keysBeanBaseObjectBean) {
                        Exception ex = ResponseHelper.ResponseCodes.createException(
                                keysBeanBaseObjectBean.r, keysBeanBaseObjectBean.m);
                        if (ex != null) return Observable.error(ex);

                        try {
                            // Assigned before encrypting so onSuccess saves the same key with the
                            // session.
                            mCryptKey = keysBeanBaseObjectBean.d.cryptKey;
                            String pass = RetrofitUtils.encryptByPublicKey(psd, mCryptKey);
                            return mServerApi.login(CommonUtils.urlEncode(name),
                                    new LoginBean.RequestBody(CommonUtils.urlEncode(name), pass),
                                    null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(new RuntimeException("加密错误"));
                        }
                    }
                })
                .subscribe(new BaseObjectObserver<LoginBean.ResponseBody>(getView()) {

                    @Override
                    public void onWrong(int errorCode, String error) {
                        // The login button state is not touched here, unlike the main login flow.
                        super.onWrong(errorCode, "");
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
                        mSpfUtils.saveLoginInfo(bean.uid, bean.auth, bean.memberType, bean.loginName,
                                bean.mobile, bean.uid, mCryptKey);
                        Tracker.instance.trackLogin(bean.uid, null);
                        EventBus.getDefault().post(new LoginStatusEventBean(true));
                        // Success ends in onLoginSuccess alone, with no toast, no analytics user
                        // id, and no button change.
                        getView().onLoginSuccess();
                        PushManager.getInstance().bindAlias(getView().getContext(),mSpfUtils.getUid());
                    }
                });
    }

    @Override
    public void getImageVerifyCode(String type) {
        // type is forwarded, so the captcha matches the action that asked for it. There is no
        // onWrong override, so failures go only to the base observer.
        mServerApi.getImageVerifyCode(type, null).subscribe(new BaseObjectObserver<VerifyCodeBean>(getView()) {
            @Override
            public void onSuccess(VerifyCodeBean bean) {
                super.onSuccess(bean);
                byte[] decodedString = Base64.decode(bean.img, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                getView().showInputImageCodeDialog(bitmap);
            }
        });
    }

    @Override
    public String getPhoneCodeToken() {
        // Returns null if getPhoneCode has not yet succeeded.
        return mPhoneCodeToken;
    }
}
