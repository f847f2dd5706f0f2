/*
 * Pairs a presenter that gets image and phone codes, exposes a phone code token and registers a
 * special user with a view that shows the image code, counts down resends and reports login
 * success.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * @description 存管特殊用户注册时,调用此接口进行注册
 */

public interface IRegisterSpecialFragContract {

    interface IRegisterSpecialView extends IBaseView {
        void onLoginSuccess();

        void showInputImageCodeDialog(Bitmap statusCodeBitmap);

        /**
         * The countdown length arrives as an int.
         */
        void countdownToSendAgain(int timeCountdown);
    }

    interface IRegisterSpecialPresenter {

        /**
         * 特殊用户注册
         *
         * @param loginName
         * @param pwLogin
         * @param phoneCode
         * @param token
         * @param refferPhone
         * @param id
         */
        void register(String loginName, String pwLogin, String phoneCode, String token, String refferPhone, int id);

        String getPhoneCodeToken();

        void getPhoneCode(String phone, String imageCode, String rand);

        void getImageVerifyCode(String url);
    }
}
