package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * Gesture-password check at unlock; once retries run out the user is logged out back to home.
 */
public interface IIxlaZoVerifyContract {

    interface IIxlaZoView extends IBaseView{
        void backToHomeWithLogout();
        void setErrIxlaZoHint(String value);
        void setNormalIxlaZoHint(String hint);
        void setIxlaZoEnable(boolean enable);
    }

    interface IxlaZoPresenter{
        int reduceIxlaZoRetryCount();
        void resetLocalIxlaZoRetryCount();
        /**
         * Clears stored login info locally, separately from the server-side logout below.
         */
        void clearLoginInfo();
        String getLoginName();
        String getIxlaZo();
        Subscription logout();
        Subscription startFreezeGestureCount(int second);
    }
}
