/*
 * View-side operations that presenters and BaseObjectObserver call; the observer uses the two hide
 * methods, showToast and showNoNetworkStatus.
 */
package com.telvovan.zalbelor.base;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * base base_view,void presenter-view need implement it
 *
 */
public interface IBaseView {
    void showLoadingDialog(String strMsg);

    void showLongLoadingDialog(String strMsg);

    boolean hideLoadingDialog();

    boolean hideLongLoadingDialog();

    Activity getContext();

    void showToast(String msg);

    void hideToast();

    FragmentManager getViewFragmentManager();

    /**
     * Returns an RxLifecycle transformer that is composed into a stream so the stream ends with
     * the view's lifecycle.
     */
    LifecycleTransformer bindRxRecycleEvent();

    void showNoNetworkStatus();

    void showErrorHintDialog(String message,View.OnClickListener listener);
}
