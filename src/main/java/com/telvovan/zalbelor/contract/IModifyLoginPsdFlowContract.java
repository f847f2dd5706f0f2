/*
 * Login password change contract: the presenter sends the old and new passwords and returns an rx
 * Subscription, and the view has one call to replace itself with the result.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IModifyLoginPsdFlowContract {

    interface IModifyLoginPsdFlowView extends IBaseView{
        void replaceSetLoginPsdResult();
    }

    interface ModifyLoginPsdFlowPresenter{
        Subscription modifyLoginPassword(String oldPsd, String newPsd);
    }
}
