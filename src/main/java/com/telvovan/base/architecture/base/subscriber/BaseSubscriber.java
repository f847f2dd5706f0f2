/*
 * Base RxJava subscriber whose onError turns any failure into an ApiException and passes it to
 * onWrong. onCompleted and onNext are empty, so subclasses override only the callbacks they need.
 */
package com.telvovan.base.architecture.base.subscriber;

import android.content.Context;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Subscriber holding the screen's context weakly; every failure reaches onWrong as an
 * ApiException.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * A weak reference, so a pending subscription does not keep a closed screen alive; get() may
     * return null.
     */
    protected WeakReference<Context> contextWeakReference;

    public BaseSubscriber(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException is passed through unchanged. Any other throwable is converted by
        // ApiException.handleException first, so onWrong always receives the same type.
        if (e instanceof ApiException) {
            onWrong((ApiException) e);
        } else {
            onWrong(ApiException.handleException(e));
        }
    }

    @Override
    public void onNext(T t) {
    }

    public abstract void onWrong(ApiException e);
}
