/*
 * Declares a phone-binding flow: each presenter step returns an rx Subscription, and the view
 * shows a countdown, an image-code dialog built from a Bitmap, and the success fragment.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IBindPhoneFlowContract {

    interface IBindPhoneFlowView extends IBaseView{
        void replaceBindPhoneSuccessFrag(String phoneNum);
        void countdownToSendAgain(int totalSeconds);
        void showInputImageCodeDialog(Bitmap verifyImageCode);
    }

    interface BindPhoneFlowPresenter {
        Subscription getImageVerifyCode();

        Subscription verifyPhoneNumBindStatus(final String phoneNum);

        /**
         * Requesting the phone code takes the image code string as well as the number.
         */
        Subscription getPhoneCode(String phoneNum, String imageCodeStr);

        Subscription bindPhoneNum(String phoneNum, String phoneCode);
    }
}
