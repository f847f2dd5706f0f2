/*
 * Contract for giving a presenter its view and later releasing it.
 */
package com.zalbelor.corelib.base;

public interface IPresenter<T extends IBaseView> {
    void attachView(T view);
    void detachView();
}
