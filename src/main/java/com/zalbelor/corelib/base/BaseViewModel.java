/*
 * Presenter base that holds one view reference. attachView stores it, detachView clears it and
 * getView returns null while detached; subclasses overriding either method must call super.
 */
package com.zalbelor.corelib.base;

import android.support.annotation.CallSuper;

/**
 * 用来与view打交道，view和presenter之间的桥梁，
 */

public class BaseViewModel<V extends IBaseView> implements IPresenter<V> {

    private V view;

    @Override
    @CallSuper
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    @CallSuper
    public void detachView() {
        if (view != null) {
            this.view = null;
        }
    }

    public V getView() {
        return view;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
