/*
 * Pairs the forgot-password view with its presenter. The presenter receives the phone and SMS-code
 * input and calls the view back to show an image-code dialog, start the resend countdown or
 * navigate onward.
 */
package com.telvovan.login.ui.forget.verify;

import com.telvovan.base.architecture.base.WDIBaseView;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;

public interface IWDForgetPwdContract {

    interface WDForgetPwdView extends WDIBaseView {

        void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener);

        void startTimeCountdown();

        void needCheckIDCard();

        void verifySmsCodeSuccess();
    }

    interface WDForgetPwdPresenter {

        void getSmsCode(String phone);

        void go2ResetPwd(String phone, String smsCode);
    }
}
