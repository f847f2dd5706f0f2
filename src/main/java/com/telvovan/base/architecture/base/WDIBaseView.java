/*
 * The contract a presenter uses to reach its screen; both base screens implement it.
 */
package com.telvovan.base.architecture.base;

import android.content.Context;

import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * What a presenter may ask of its screen (activity or dialog fragment).
 */
public interface WDIBaseView {

    /**
     * The activity returns itself; the fragment returns its host context, which can be null while
     * detached.
     */
    Context getContext();

    void showToast(String message);

    /**
     * Ties a stream to the screen: it is unsubscribed when the screen is destroyed.
     */
    <T> LifecycleTransformer<T> bindDefault();
}
