/*
 * Pairs the view and presenter for setting a new password: the presenter submits it, and the view
 * receives setPasswordSuccess.
 */
package com.telvovan.login.ui.forget.setpwd;

import com.telvovan.base.architecture.base.WDIBaseView;

public interface IWDForgetSetPasswordContract {
    interface WDForgetSetPasswordView extends WDIBaseView {
        void setPasswordSuccess();
    }

    interface WDForgetSetPasswordPresenter {
        void setPassword(String s, String mPassword);
    }
}
