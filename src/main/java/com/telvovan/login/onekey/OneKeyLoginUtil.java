/*
 * Chooses the one-key login implementation and keeps its availability flag fresh.
 * createOneKeyLoginImpl maps the device's operator to one of the three implementations and returns
 * null for any other operator. The pre-login loop runs doPreLogin at once and then every 30
 * seconds until stopPreLoginLoop unsubscribes it. Each run sets CommonInfo.ONE_KEY_AVAILABLE to
 * false and lets the implementation's callback write the real result.
 */
package com.telvovan.login.onekey;

import android.content.Context;

import com.telvovan.login.CommonInfo;
import com.telvovan.login.IConstants;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class OneKeyLoginUtil {

    /**
     * Written by startPreLoginLoop and cleared by stopPreLoginLoop; volatile makes those writes
     * visible across threads.
     */
    private volatile static Subscription preLoginLoopSubscribe;

    public static IOneKeyLogin createOneKeyLoginImpl(Context context) {
        IOneKeyLogin impl = null;
        IConstants.OPERATOR operator = LUtils.getOperator(context);
        if (operator == IConstants.OPERATOR.CMCC) {
            impl = new OneKeyLoginByCMCC(context);
        } else if (operator == IConstants.OPERATOR.CUCC) {
            impl = new OneKeyLoginByCUCC(context);
        } else if (operator == IConstants.OPERATOR.CTCC) {
            impl = new OneKeyLoginByCTCC(context);
        }
        return impl;
    }

    public static void startPreLoginLoop() {
        // The first tick fires immediately, then every 30 seconds; the empty onError swallows any
        // failure.
        preLoginLoopSubscribe = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        doPreLogin();
                    }
                });
    }

    public static void doPreLogin() {
        if (WDLoginSDK.getOneKeyLoginImpl() != null) {
            // The flag is cleared before asking, so it stays false while a check is pending; with
            // no implementation the flag is left as it was.
            CommonInfo.ONE_KEY_AVAILABLE = false;
            WDLoginSDK.getOneKeyLoginImpl().preLogin(isSuccess -> updateOneKeyLoginStatus(isSuccess));
        }
    }

    private synchronized static void updateOneKeyLoginStatus(boolean isSuccess) {
        CommonInfo.ONE_KEY_AVAILABLE = isSuccess;
    }

    public static void stopPreLoginLoop() {
        // Does nothing if the loop never started or is already stopped; clearing the field lets a
        // later start store a fresh subscription.
        if (preLoginLoopSubscribe != null && !preLoginLoopSubscribe.isUnsubscribed()) {
            preLoginLoopSubscribe.unsubscribe();
            preLoginLoopSubscribe = null;
        }
    }

}
