/*
 * Base presenter that keeps only a weak reference to its view and registers itself with
 * CommonLifecycle under that view. The screen then calls the presenter's annotated methods through
 * dispatch. Callers reach the view through getView().safeExecute, which does nothing once the view
 * has been collected or detached.
 */
package com.telvovan.base.architecture.base;

import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Presenter holding its view weakly. The constructor registers it with the view's lifecycle, so
 * the methods a subclass annotates with AutoLifecycleEvent (attachView on CREATE, detachView on
 * DESTROY) are called by the screen.
 */
public abstract class BasePresenter2<V extends WDIBaseView> {

    /**
     * A weak reference, so a running request that holds the presenter does not keep a closed
     * screen in memory.
     */
    private final ViewReference<V> mViewReference;

    public BasePresenter2(V view) {
        mViewReference = new ViewReference<>(view);
        // The registry keys on the view and holds the presenter, so a presenter built after the
        // screen has dispatched CREATE never receives that CREATE.
        CommonLifecycle.register(view, this);
    }

    public ViewReference<V> getView() {
        return mViewReference;
    }

    /**
     * Empty by default; subclasses override it and annotate it so that it runs on CREATE.
     */
    public void attachView() {
    }

    /**
     * Drops the view, so later callbacks through safeExecute do nothing.
     */
    public void detachView() {
        // clear() empties the weak reference, so get() returns null from then on.
        mViewReference.clear();
    }

    public static class ViewReference<V> extends WeakReference<V> {

        ViewReference(V view) {
            super(view);
        }

        /**
         * Runs the action with the view only while the view is still there.
         */
        public void safeExecute(Action1<V> action) {
            // The view is read into a local once, so the null check and the call use the same
            // object even if the reference is cleared in between.
            V view = get();
            if (view != null) {
                action.call(view);
            }
        }
    }
}
