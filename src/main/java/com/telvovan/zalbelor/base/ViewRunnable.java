/*
 * Action that WeakViewReference.safeExecute calls only with a non-null view.
 */
package com.telvovan.zalbelor.base;

public interface ViewRunnable<View extends IBaseView> {
    void run(View view);
}
