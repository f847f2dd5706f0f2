/*
 * Runs the bind-phone flow: request an SMS code, pass an image captcha when the server asks for
 * one, then bind the number with the code. getPhoneCode stores the server's token, and
 * bindPhoneNum sends nothing until it exists, so the SMS step must come first. Error codes are
 * read as bit flags: bit 0 triggers a fresh image captcha, bits 1 and 2 show the server message as
 * a toast. On success the number is saved to preferences and the view switches to the success
 * fragment.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IBindPhoneFlowContract;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.http.ResponseHelper.ResponseCodes;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class BindPhonePresenter extends BasePresenter<IBindPhoneFlowContract.IBindPhoneFlowView> implements
        IBindPhoneFlowContract.BindPhoneFlowPresenter {

    private AppPreferences prefs;
    /**
     * Purpose string sent with the SMS request, the captcha request and the final bind call.
     */
    private final String bindType = "bind_mobile";

    /**
     * Token from the last successful SMS request; bindPhoneNum needs it, and each new code
     * replaces it.
     */
    private String verifyToken;

    public BindPhonePresenter(IBindPhoneFlowContract.IBindPhoneFlowView view) {
        attachView(view);
        prefs = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getPhoneCode(String phoneNum, String verifyCode) {

        return mServerApi.getPhoneCode(phoneNum, bindType, verifyCode)
                .subscribe(new BaseObjectObserver<GetPhoneCodeBean>(getView()) {
                    @Override
                    public void onSuccess(GetPhoneCodeBean data) {
                        super.onSuccess(data);
                        getView().showToast("验证码已发送，请注意查收");
                        getView().countdownToSendAgain(0);
                        // The token is saved after the toast and countdown, so it only exists once
                        // a code has been sent.
                        verifyToken = data.token;
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler first sees an empty message.
                        super.onWrong(code, "");
                        // Bit 0 asks for an image captcha, so one is fetched and shown; this can
                        // happen alongside the message handling below.
                        if (ResponseCodes.isBit0Set(code)) {
                            getImageVerifyCode();
                        }
                        // Bit 1 or 2 shows the server text as a toast; any other code goes to the
                        // base handler a second time, now with the message.
                        if (ResponseCodes.isBit2Set(code) || ResponseCodes.isBit1Set(code)) {
                            getView().showToast(msg);
                        } else {
                            super.onWrong(code, msg);
                        }
                    }
                });
    }

    @Override
    public Subscription verifyPhoneNumBindStatus(String phoneNum) {
        // Only the base observer reacts to the outcome; nothing is passed on to the view.
        return mServerApi.verifyPhoneNumBindStatus(prefs.getUid(), phoneNum)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }
                });
    }

    @Override
    public Subscription getImageVerifyCode() {
        return mServerApi.getImageVerifyCode(bindType, null).
                subscribe(new BaseObjectObserver<VerifyCodeBean>(getView()) {
                    @Override
                    public void onSuccess(VerifyCodeBean data) {
                        super.onSuccess(data);
                        String strBase64 = data.img;
                        // The captcha arrives as Base64 text; it is decoded to bytes, then to a
                        // Bitmap for the input dialog.
                        byte[] decode = Base64.decode(strBase64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        getView().showInputImageCodeDialog(bitmap);
                    }
                });
    }

    @Override
    public Subscription bindPhoneNum(final String phoneNum, String smsCode) {

        // Without a token no request is made: a toast asks for the SMS code first, the loading
        // dialog is hidden and null is returned instead of a Subscription.
        if(TextUtils.isEmpty(verifyToken)){
            getView().showToast("请先获取手机验证码");
            getView().hideLoadingDialog();
            return null;
        }
        return mServerApi.bindPhoneNum(prefs.getUid(),
                phoneNum,
                verifyToken,
                bindType,
                smsCode)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The number is stored locally only after the server confirms the bind.
                        prefs.setPhoneNum(phoneNum);
                        getView().replaceBindPhoneSuccessFrag(phoneNum);
                    }
                });
    }
}
