/*
 * Pairs the view and presenter of the unlock check. The presenter counts retries, reads the stored
 * gesture and login name, and can freeze input, log out and clear login data. The view can return
 * home logged out.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * Gesture-password check at unlock; once retries run out the user is logged out back to home.
 */
public interface IGesturePsdVerifyContract {

    interface IGesturePsdView extends IBaseView{
        void backToHomeWithLogout();
        void setErrGesturePsdHint(String value);
        void setNormalGesturePsdHint(String hint);
        void setGesturePsdEnable(boolean enable);
    }

    interface GesturePsdPresenter{
        int reduceGesturePsdRetryCount();
        void resetLocalGesturePsdRetryCount();
        /**
         * Clears stored login info locally, separately from the server-side logout below.
         */
        void clearLoginInfo();
        String getLoginName();
        String getGesturePsd();
        Subscription logout();
        Subscription startFreezeGestureCount(int second);
    }
}
