package com.telvovan.zalbelor.base;

import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the view between attachView and detachView, the app's server api, and the
 * subscriptions made through addSubscription, which detachView cancels.
 */
public abstract class BasePresenter<T extends IBaseView> implements IPresenter<T> {

    protected IServerApi mServerApi = RetrofitUtils.newInstance(IServerApi.class);

    private T mView;
    private WeakViewReference<T> mSafeView;
    private CompositeSubscription mSubscriptions;

    @Override
    public void attachView(T mvpView) {
        mView = mvpView;
        mSafeView = new WeakViewReference<>(mvpView);
    }

    @Override
    public void detachView() {
        mView = null;
        if (mSafeView != null) {
            mSafeView.clear();
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    public T getView() {
        return mView;
    }

    /**
     * A weak reference to the view, for callbacks that may arrive after the view is gone.
     */
    public WeakViewReference<T> getSafeView() {
        return mSafeView != null ? mSafeView : new WeakViewReference<T>(null);
    }

    /**
     * Throws when the view is not attached, so a request is never started for a missing view.
     */
    public void checkViewAttached() {
        if (mView == null) {
            throw new IllegalStateException("Please call attachView(view) before requesting data to the Presenter");
        }
    }

    /**
     * Subscribes the observer and keeps the subscription until detachView.
     */
    public <R> void addSubscription(Observable<R> observable, Observer<? super R> observer) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(observable.subscribe(observer));
    }
}
