/*
 * Pay-password reset contract: the presenter declares steps for binding a phone, fetching an image
 * code, requesting and verifying a phone code and resetting the pay password, each returning a
 * cancellable Subscription. The view switches fragments and shows the image-code dialog and the
 * resend countdown.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IResetPayPsdFlowContract {



    interface FindPayPsdFlowPresenter{

        String getPhoneNum();

        Subscription bindPhoneNum(String userId, String num);

        Subscription getImageVerifyCode();

        Subscription getPhoneCode(String phoneNum, String imageCode);

        Subscription verifyPhoneCode(String payPsd);

        Subscription resetPayPassword(String payPsd);

    }


    interface IFindPayPsdFlowView extends IBaseView{

        void replaceResetPayPsdResult();

        void replaceInputPayPsdFragment();

        void returnFirstInputPayPsd();

        void showInputImageCodeDialog(Bitmap bitmap);

        // 点击确定第二次发送验证码，发送不成功时调用此回调
        void setPhoneVerifyOptionHing(String hing);

        // 倒计时更新文字显示
        void countdownToSendAgain(int restTime);

    }

}
