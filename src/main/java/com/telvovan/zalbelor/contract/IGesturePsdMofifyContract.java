/*
 * Pairs the view and presenter of the gesture-password change screen. The view shows error or
 * normal hints and turns gesture input on or off. The presenter keeps the retry count, reads and
 * saves the gesture, logs out and runs the freeze countdown.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * Gesture-password change flow, with a retry counter and a timed freeze after repeated failures.
 */
public interface IGesturePsdMofifyContract {

    interface IGesturePsdView extends IBaseView{
        void setErrGesturePsdHint(String value);
        void setNormalGesturePsdHint(String hint);
        void setGesturePsdEnable(boolean enable);
    }

    interface GesturePsdPresenter{
        /**
         * Returns the remaining retry count after decrementing it; the caller decides when it runs
         * out.
         */
        int reduceGesturePsdRetryCount();
        void resetLocalGesturePsdRetryCount();
        String getUserPhoneNum();
        String getGesturePsd();
        void saveGesturePsd(String gesturePsd);
        Subscription logout();
        /**
         * The returned Subscription drives the freeze countdown; unsubscribe to stop it early.
         */
        Subscription startFreezeGestureCount(int second);
    }
}
