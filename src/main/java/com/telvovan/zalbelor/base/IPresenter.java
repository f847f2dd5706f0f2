package com.telvovan.zalbelor.base;

/**
 * base presenter, subclass need implement it
 *
 */
public interface IPresenter<V extends IBaseView> {

    /**
     * Pairs with detachView; the presenter may touch the view only between the two calls.
     */
    void attachView(V view);

    void detachView();
}
