/*
 * Declares a one-key login screen that can show privacy tips, a refresh indicator, an
 * unregistered-number notice and a login result for a mobile number. Its presenter starts login
 * from a token and then logs in or registers with it.
 */
package com.telvovan.login.ui.onekey;

import com.telvovan.base.architecture.base.WDIBaseView;

/**
 * 一键登录接口类
 */
public interface IWDOneKeyLoginContract {

    interface WDOneKeyLoginView extends WDIBaseView {
        void showPrivacyProtocolTips();

        void hideRefreshing();

        void showRefreshing();

        void showUnRegisterTips(String mobile);

        void loginSuccess(String mobile);
    }

    interface WDOneKeyLoginPresenter {
        /**
         * 发起一键登录
         *
         * @param token token
         */
        void go2OneKeyLogin(String token);

        /**
         * 使用 token 登录
         */
        void loginByToken();

        /**
         * 使用 token 注册
         */
        void registerByToken();

    }
}
