/*
 * Login-password reset flow: the view swaps between phone-verification, password-input and success
 * fragments, while the presenter submits phone, code, token and the password entered twice,
 * returning a cancellable Subscription.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IResetLoginPsdFlowContract {

    interface ResetLoginPsdFlowPresenter {

        Subscription resetLoginPassword(String phone, String code, String token, String password, String repeatPassword);

    }

    interface IResetLoginPsdFlowView extends IBaseView {

        void replaceVerifyPhoneFragment(String phoneNum);

        void replaceInputPayPsdFragment(String phone, String code, String validateToken, String realName);

        void replaceOptionSuccessFragment();

    }

}
