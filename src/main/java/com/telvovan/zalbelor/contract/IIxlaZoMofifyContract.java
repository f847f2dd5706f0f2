package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * Gesture-password change flow, with a retry counter and a timed freeze after repeated failures.
 */
public interface IIxlaZoMofifyContract {

    interface IIxlaZoView extends IBaseView{
        void setErrIxlaZoHint(String value);
        void setNormalIxlaZoHint(String hint);
        void setIxlaZoEnable(boolean enable);
    }

    interface IxlaZoPresenter{
        /**
         * Returns the remaining retry count after decrementing it; the caller decides when it runs
         * out.
         */
        int reduceIxlaZoRetryCount();
        void resetLocalIxlaZoRetryCount();
        String getUserPhoneNum();
        String getIxlaZo();
        void saveIxlaZo(String ixlaZo);
        Subscription logout();
        /**
         * The returned Subscription drives the freeze countdown; unsubscribe to stop it early.
         */
        Subscription startFreezeGestureCount(int second);
    }
}
