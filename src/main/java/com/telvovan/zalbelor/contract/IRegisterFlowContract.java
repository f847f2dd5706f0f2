/*
 * Defines the register and login flow: the presenter logs in, checks whether a phone is
 * registered, registers, fetches an image verify code, and queries or upgrades a one-account after
 * login. The view enables login, replaces fragments for each step, shows register, upgrade,
 * bind-mobile, privacy and image-code dialogs, and finishes with the phone.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

public interface IRegisterFlowContract {

    interface RegisterFlowPresenter {
        /**
         * isLoginByNewLogin is passed to both login and register.
         */
        void login(String phone, String password, String imageCode, boolean isLoginByNewLogin);

        void isRegistered(String phone);

        /**
         * 注册
         *
         * @param phone
         * @param phoneCode
         * @param pasward
         * @param refferPhone
         */
        void register(String phone, String phoneCode, String pasward, String refferPhone, String inviteCode, boolean isLoginByNewLogin);

        void getImageVerifyCode();

        void queryOneAccountAfterLogin(String phone);

        void upgradeOneAccount();

        String getLatestLoginName();

        String getCustomPhone();
    }

    interface IRegisterFlowView extends IBaseView {

        void setLoginBtnEnable(boolean isEnable);

        /**
         * Both replace methods take the same phone, code, password and reffer phone arguments.
         */
        void replaceRegOneAccount(String phone, String phoneCode, String password, String refferPhone);

        void replaceSetPassword(String phone, String phoneCode, String password, String refferPhone);

        void replaceInputLoginPsdFrag(String phone, String imageCode);

        void showRegDialog(String title, String toast, String btnText);

        /**
         * 展示升级新账户引导
         *
         * @param isShowHint 是否展示穿越标志,false直接进入18并升级,true展示穿越图标提示用户阅读
         */
        void showUpgradeDialog(boolean isShowHint);

        /**
         * 是否展示弹窗提示用户跳转绑定手机页面
         *
         * @param isSuccesss 是否升级新账户成功
         * @param message    信息
         */
        void showToBindMobileDialog(boolean isSuccesss, String message);

        void checkOneAccountSuccess();

        void showPrivacyDialog(String agreementUrl);

        /**
         * The image code arrives as a ready Bitmap.
         */
        void showInputImageCodeDialog(Bitmap statusCodeBitmap);

        void replaceVerifyPhoneCode(String phone);

        void finishWithSuccess(String phone);
    }

}
