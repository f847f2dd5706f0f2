/*
 * Drives phone verification. The presenter requests an image code, sends a phone code with a voice
 * flag, verifies the entered code and queries account info. The view reacts by showing the image
 * code, starting a resend countdown, warning of risk or reporting success.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IVerifyPhoneContract {

    interface VerifyPhonePresenter {

        void queryOneAccountInfo(final String mobile, final String idCard, final String realName, final String code);

        Subscription verifyPhoneCode(String phoneNo, String verifyCode, String smsToken, String token);

        Subscription getImageVerifyCode(String mobile);

        Subscription getPhoneCode(String phoneNo, String voiceFlag, String verifyCode);

        String getPhoneCodeToken();
    }

    interface IVerifyPhoneView extends IBaseView {

        /**
         * Receives the phone number, the code and two tokens, mirroring the arguments that
         * verifyPhoneCode accepts.
         */
        void onVerifyPhoneSuccess(String phoneNo,String code,String smsTtoken,String oaToken);

        void setupRegisterType(boolean isNewAccount,String mobile, String idCard, String realName, String code);

        void setupImageVerifyCodeVisible(Bitmap img);

        void showWarnRiskPrompt(String code);

        void countdownToSendAgain(int min);

        void focusPhoneCodeEditText();
    }
}
