/*
 * Gives each presenter a view slot, a server api and a set of live subscriptions, all tied to the
 * view's lifecycle. attachView stores the view both strongly and weakly. Requests made through
 * mServerApi go through a proxy that reads the attached view at call time. addSubscription
 * collects subscriptions that detachView then cancels and drops together with the view. The calls
 * are expected in this order: attachView, then requests and subscriptions, then detachView.
 */
package com.telvovan.zalbelor.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.telvovan.zalbelor.model.http.CommonHandleResponse;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the view between attachView and detachView, the app's server api, and the
 * subscriptions made through addSubscription, which detachView cancels. Every answer of the server
 * api passes through CommonHandleResponse with the view's activity, which handles the server's
 * codes (session expiry, risk assessment, maintenance) before the caller's observer sees them.
 */
public abstract class BasePresenter<T extends IBaseView> implements IPresenter<T> {

    /**
     * Built in the field initializer, before any view is attached; this works because the proxy
     * reads mView only when a request method is called, not when the proxy is built.
     */
    protected IServerApi mServerApi = handledApi(RetrofitUtils.newInstance(IServerApi.class));

    private T mView;
    /**
     * Weak counterpart of mView for callbacks that may outlive the screen; detachView clears it
     * rather than replacing it.
     */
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
            // Dropped after unsubscribing because an unsubscribed CompositeSubscription cancels
            // anything added later at once; the next addSubscription starts a fresh one.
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
        // Never null: before the first attachView it returns an empty reference instead.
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

    /**
     * The api whose requests answer through CommonHandleResponse, made for the activity of the view
     * attached when a request is made; without an attached screen an answer passes as it is.
     */
    private IServerApi handledApi(final IServerApi api) {
        return (IServerApi) Proxy.newProxyInstance(IServerApi.class.getClassLoader(),
                new Class<?>[]{IServerApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object answer;
                        try {
                            // Runs the real request on the wrapped api. The cause of an
                            // InvocationTargetException is rethrown so callers see the api's own
                            // exception, not the reflection wrapper.
                            answer = method.invoke(api, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Activity activity = mView != null ? mView.getContext() : null;
                        // All three conditions must hold: the answer is an Observable, the view's
                        // context is a FragmentActivity, and the declared return type carries a
                        // BaseBean. Otherwise the answer, including a plain String one, goes back
                        // untouched.
                        if (answer instanceof Observable && activity instanceof FragmentActivity
                                && answersBaseBean(method.getGenericReturnType())) {
                            return new CommonHandleResponse(activity).handleResponse((Observable<BaseBean>) answer);
                        }
                        return answer;
                    }
                });
    }

    /** Whether a request answers Observable of a BaseBean (a few answer a plain String). */
    private static boolean answersBaseBean(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return false;
        }
        // Takes the first type argument: Observable<X> gives X, and Observable<BaseBean<X>> gives
        // BaseBean<X>, which the next step reduces to its raw class BaseBean.
        Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (item instanceof ParameterizedType) {
            item = ((ParameterizedType) item).getRawType();
        }
        return item instanceof Class && BaseBean.class.isAssignableFrom((Class<?>) item);
    }
}
