package com.zalbelor.corelib.base;

import android.support.v4.app.FragmentActivity;

import com.trello.rxlifecycle.LifecycleTransformer;

/***
 * Acitvity View
 */

public interface IBaseView {

    /**
     * show a view when data is empty
     */
    void showEmptyView(String string);

    /**
     * show a view when no internet
     */
    void showNoNetView();

    /**
     * show ContentView
     */
    void showContentView();

    /**
     * show a view when loading
     */
    void showLoadingView();

    /**
     * show toast
     */
    void showToast(int resId);

    /**
     * show toast
     */
    void showToast(String string);

    /**
     * 显示进度条
     */
    void showProgressDialog();

    /**
     * 关闭进度条
     */
    void hideProgressDialog();

    /**
     * 获取上下文
     */
    FragmentActivity getContext();

    /**
     * 绑定生命周期,在网络请求的时候使用
     */
    <T> LifecycleTransformer<T> bindToLifecycle();

    /**
     * Hides both the loading overlay and the empty overlay, but does not show the content.
     */
    void hideLoadingView();
}
