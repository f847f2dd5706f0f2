/*
 * Sets a pay password through one cancellable presenter call, and the view either shows the result
 * or returns to the first entry.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface ISetPayPsdFlowContract {



    interface FindPayPsdFlowPresenter{

        Subscription setPayPassword(String payPsd);

    }


    interface ISetPayPsdFlowView extends IBaseView{

        void replaceSetPayPsdResult();

        void returnFirstInputPayPsd();

    }

}
