/*
 * Routes every Rx error to onWrong as an ApiException; onCompleted and onNext do nothing unless a
 * subclass overrides them.
 */
package com.telvovan.login.data.subscriber;

import android.support.annotation.NonNull;

import com.telvovan.base.architecture.base.subscriber.ApiException;

import rx.Subscriber;

public abstract class SubscriberDefalt<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through unchanged; any other Throwable is converted by
        // handleException first.
        if(e instanceof ApiException){
            onWrong((ApiException)e);
        }else{
            onWrong(ApiException.handleException(e));
        }
    }

    @Override
    public void onNext(@NonNull T t) {

    }

    //错误回调
    public abstract void onWrong(ApiException e);

}
