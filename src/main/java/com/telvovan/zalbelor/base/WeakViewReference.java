/*
 * Holds a view weakly so it can be collected; safeExecute runs the action only while get() still
 * returns the view, and otherwise does nothing.
 */
package com.telvovan.zalbelor.base;

import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class WeakViewReference<V extends IBaseView> extends WeakReference<V> {

    public WeakViewReference(V referent) {
        super(referent);
    }

    public void safeExecute(ViewRunnable<V> viewRunnable){
        V v = get();
        if(v != null){
            viewRunnable.run(v);
        }
    }
}
