/*
 * Contract between the set-password register screen and its presenter: register takes account and
 * password; the view reports success, with or without a token.
 */
package com.telvovan.login.ui.register.setpwd;

import com.telvovan.base.architecture.base.WDIBaseView;

public interface IWDRegisterSetPasswordContract {
    interface WDRegisterSetPasswordView extends WDIBaseView {
        void setPasswordSuccess();

        void autoLoginSuccess(String token);
    }

    interface WDRegisterSetPasswordPresenter {
        void register(String account, String pwd);
    }
}
