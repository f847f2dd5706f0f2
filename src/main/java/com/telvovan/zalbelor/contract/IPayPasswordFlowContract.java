/*
 * Defines the pay password flow: the presenter loads user info and sets, modifies or verifies the
 * pay password, each returned as an rx Subscription the caller can unsubscribe. The view reports
 * whether a password is set and verified, swaps fragments, handles the next step and the back key,
 * and shows a retry-or-forget dialog.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IPayPasswordFlowContract {

    interface PayPasswordFlowPresenter {
        Subscription getUserInfo();

        /**
         * 设置支付密码
         *
         * @param password
         * @return
         */
        Subscription setPayPassword(String password);

        /**
         * 修改支付密码
         *
         * @param oldPassword
         * @param newPassword
         * @return
         */
        Subscription modifyPayPassword(String oldPassword, String newPassword);

        /**
         * 验证支付密码
         *
         * @param password
         * @return
         */
        Subscription verifyPayPassword(String password);
    }

    interface IPayPasswordFlowView extends IBaseView {

        void setupPayPasswordStaus(boolean isSet, boolean isVerifiedPayPsd);

        void replacePayPasswordFrag(String phone);

        void onAfterGetPayPsd(String newPsd);

        /**
         * 处理选择好设置时的下一步
         *
         * @param password
         */
        void onNextStep(String password);

        /**
         * 处理回退键按下事件
         *
         * @return
         */
        boolean onBackPressed();

        /**
         * The error count arrives as a String, not a number.
         */
        void showRetryOrForgetHintDialog(String errorCount);
    }
}
