/*
 * Defines how the phone registration screen and its presenter talk to each other. The presenter
 * checks input and asks for SMS codes. It then calls back into the view to show an image-code
 * dialog, start the resend countdown, or move on once the SMS code is accepted.
 */
package com.telvovan.login.ui.register.verify;

import com.telvovan.base.architecture.base.WDIBaseView;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;

public interface IWDRegisterContract {

    interface WDRegisterView extends WDIBaseView {
        /**
         * 展示图形验证码弹框
         * @param listener 结果回调监听
         */
        void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener);

        /**
         * 倒计时控件开始倒计时
         */
        void startTimeCountdown();

        /**
         * 验证短信验证码通过，跳转到注册流程的设置密码页面
         */
        void verifySmsCodeSuccess();
    }

    interface WDRegisterPresenter {
        /**
         * 获取短信验证码
         *
         * @param phone 手机号
         */
        void getSmsCode(String phone);

        /**
         * 跳转注册流程，判断输入手机号是否正确以及验证码是否输入、验验证码是否正确
         *
         * @param phone   手机号
         * @param smsCode 短信验证码
         */
        void go2Register(String phone, String smsCode);

    }
}
