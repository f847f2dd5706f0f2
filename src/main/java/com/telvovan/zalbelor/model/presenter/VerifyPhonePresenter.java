/*
 * Drives the phone-verification screen. Each method sends one request through mServerApi, and its
 * BaseObjectObserver casts the reply to the expected bean and passes it to a named handler. That
 * handler runs the base success handling first and then updates the attached view. When a code
 * request fails, bit flags in the return code decide whether an image code is fetched and whether
 * a risk prompt appears. The token from a successful code request is kept for getPhoneCodeToken,
 * but verifyPhoneCode takes its token as an argument instead of reading that field.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IVerifyPhoneContract;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.OneAccountInfoBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.bean.VerifyPhoneCodeBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.utils.EventTracker;

import rx.Subscription;

public class VerifyPhonePresenter extends BasePresenter<IVerifyPhoneContract.IVerifyPhoneView>
        implements IVerifyPhoneContract.VerifyPhonePresenter {
    /**
     * Null until a code request succeeds, and each later success overwrites it. Only
     * handlePhoneCodeSent writes it.
     */
    private String phoneCodeToken;   // 获取手机短信验证码成功后，返回的token

    public VerifyPhonePresenter(IVerifyPhoneContract.IVerifyPhoneView view) {
        super();
        attachView(view);
    }

    @Override
    public void queryOneAccountInfo(final String phone, final String areaCode, final String source, final String channel) {
        // This returns nothing, so unlike the other requests the caller cannot cancel it. The four
        // arguments are captured only so they can be echoed back to setupRegisterType along with
        // hasOtherPlatformAccount from the reply.
        mServerApi.queryOneAccountInfo(phone)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        OneAccountInfoBean bean = (OneAccountInfoBean) o;
                        handleAccountInfo(bean);
                    }

                    /**
                     * 查询手机号关联App情况返回数据
                     */
                    public void handleAccountInfo(OneAccountInfoBean accountBean) {
                        super.onSuccess(accountBean);
                        getView().setupRegisterType(accountBean.hasOtherPlatformAccount, phone, areaCode, source, channel);

                        //事件统计
                        EventTracker.trackAlpha();
                    }
                });
    }

    @Override
    public String getPhoneCodeToken() {
        return phoneCodeToken;
    }

    @Override
    public Subscription getPhoneCode(final String areaCodeValue, final String bizType, final String phone) {
        // The API takes area code, phone and then bizType, which is a different order from this
        // method's parameters.
        return mServerApi.getPhoneCode(areaCodeValue, phone, bizType)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        GetPhoneCodeBean bean = (GetPhoneCodeBean) o;
                        handlePhoneCodeSent(bean);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");  //隐藏父类中错误信息弹窗

                        //检查是否需要出现图形验证码
                        if (ResponseHelper.ResponseCodes.isBit0Set(retCode)) {
                            // This runs whenever bit 0 is set, independent of the risk check
                            // below. A code carrying both bit 0 and bit 1 fetches an image code
                            // and also shows the risk prompt.
                            getImageVerifyCode(phone);
                        }

                        //处理风险弹窗
                        if (ResponseHelper.ResponseCodes.isBit2Set(retCode)
                                || ResponseHelper.ResponseCodes.isBit1Set(retCode)) {
                            // Bits 1 and 2 both lead to the same prompt with the server message.
                            // Otherwise the base handler runs a second time, now with the real
                            // message instead of the blank one passed above.
                            getView().showWarnRiskPrompt(retMsg);
                        } else {
                            //其他返回数据的提示
                            super.onWrong(retCode, retMsg);
                        }
                    }

                    /**
                     * 当获取手机验证码成功后
                     *
                     * @param phoneCodeBean
                     */
                    public void handlePhoneCodeSent(GetPhoneCodeBean phoneCodeBean) {
                        super.onSuccess(phoneCodeBean);
                        getView().showToast("验证码已发送，请注意查收");
                        getView().countdownToSendAgain(0);
                        // The token is saved after the toast and countdown, so getPhoneCodeToken
                        // returns the new token only once this handler has run.
                        phoneCodeToken = phoneCodeBean.token;

                        getView().focusPhoneCodeEditText();
                    }

                });
    }


    @Override
    public Subscription getImageVerifyCode(final String phoneNumber) {
        // The second API argument is null. The reply carries the image as Base64 text in img.
        return mServerApi.getImageVerifyCode(phoneNumber, null)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        VerifyCodeBean bean = (VerifyCodeBean) o;
                        handleImageVerifyCode(bean);
                    }

                    /**
                     * 打开图形验证码控件时
                     *
                     * @param bean
                     */
                    public void handleImageVerifyCode(VerifyCodeBean bean) {
                        super.onSuccess(bean);
                        // Base64.decode throws IllegalArgumentException on malformed text.
                        // BitmapFactory.decodeByteArray returns null when the bytes are not a
                        // decodable image, so the view can receive a null bitmap.
                        byte[] decodeBytes = Base64.decode(bean.img, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                        getView().setupImageVerifyCodeVisible(bitmap);
                    }
                });
    }

    @Override
    public Subscription verifyPhoneCode(final String areaCodeValue, final String verifyCode, final String phoneNumber, final String token) {
        // The API order is phone, token, then code. areaCodeValue is never sent; it only goes back
        // to the view on success together with the other three inputs.
        return mServerApi.verifyPhoneCode(phoneNumber, token, verifyCode)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        VerifyPhoneCodeBean.ResponseBody bean = (VerifyPhoneCodeBean.ResponseBody) o;
                        handlePhoneCodeVerified(bean);
                    }

                    /**
                     * 校验手机号验证码成功后
                     * @param responseBody
                     */
                    public void handlePhoneCodeVerified(VerifyPhoneCodeBean.ResponseBody responseBody) {
                        super.onSuccess(responseBody);

                        getView().onVerifyPhoneSuccess(areaCodeValue, verifyCode, phoneNumber, token);
                    }

                });
    }
}
