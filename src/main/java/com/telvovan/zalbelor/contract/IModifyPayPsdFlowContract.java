/*
 * Pay password change flow: the presenter verifies the current password and changes it, each call
 * returning an rx Subscription. The view steps between input fragments and can show a freeze hint.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IModifyPayPsdFlowContract {

    interface IModifyPayPsdFlowView extends IBaseView{
        void returnInputSrcPayPsd();
        void replaceInputNewPayPsdFragment();
        void replaceSetPayPsdResult();
        void showFreezeHintDialog(String hint);
    }

    interface ModifyPayPsdFlowPresenter{
        Subscription verifyPayPassword(String payPsd);
        Subscription modifyPayPassword(String oldPayPsd, String newPayPsd);
    }
}
