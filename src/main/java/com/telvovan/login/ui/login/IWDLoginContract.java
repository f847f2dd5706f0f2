/*
 * Pairs a login presenter, which requests SMS codes and logs in by password or code, with a view
 * that shows an image-code dialog, starts a resend countdown or reports success.
 */
package com.telvovan.login.ui.login;

import com.telvovan.base.architecture.base.WDIBaseView;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;

public interface IWDLoginContract {

    interface WDLoginView extends WDIBaseView {

        void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener);

        void startTimeCountdown();

        void loginSuccess(String token);
    }

    interface WDLoginPresenter{

        void getSmsCode(String account);

        void go2LoginByPassword(String account, String pwd);

        void go2LoginBySmsCode(String account, String smsCode);
    }
}
