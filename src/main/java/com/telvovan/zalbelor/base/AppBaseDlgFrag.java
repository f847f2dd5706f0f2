/*
 * Dialog fragment base that ties a presenter to the view lifecycle and forwards every IBaseView
 * call to the host AppBaseActivity, so spinners, toasts and error dialogs belong to the activity.
 * The presenter is created after super.onViewCreated and detached in onDestroyView, where the host
 * spinner is also hidden, and Rx subscriptions end at DESTROY_VIEW. showAllowingStateLoss adds the
 * fragment with commitAllowingStateLoss after setting DialogFragment's private shown flags by
 * reflection.
 */
package com.telvovan.zalbelor.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.androidlib.base.BaseDialogFragment;

import java.lang.reflect.Field;

public abstract class AppBaseDlgFrag<T> extends BaseDialogFragment implements IBaseView {

    /**
     * Null before onViewCreated and after onDestroyView.
     */
    private T mBasePresenter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        mBasePresenter = createPresenter();
        if (mBasePresenter != null && mBasePresenter instanceof BasePresenter)
            ((BasePresenter) mBasePresenter).attachView(this);
    }

    @Override
    public void onDestroyView() {
        if (mBasePresenter != null && mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).detachView();
            mBasePresenter = null;
        }
        super.onDestroyView();
        // Hides the host's short spinner after the view is gone, so a request left pending by this
        // dialog does not show one later.
        hideLoadingDialog();
    }

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void showNoNetworkStatus() {

    }

    /**
     * dialog fragment的loading dialog功能需要调用Activity的
     */
    @Override
    public void showLoadingDialog(String msg) {
        // Delegates without a null check, so the host must be an attached AppBaseActivity whenever
        // this is called.
        getBaseActivity().showLoadingDialog(msg);
    }

    @Override
    public boolean hideLoadingDialog() {
        return getBaseActivity().hideLoadingDialog();
    }

    @Override
    public void showLongLoadingDialog(String msg) {
        getBaseActivity().showLongLoadingDialog(msg);
    }

    @Override
    public boolean hideLongLoadingDialog() {
        return getBaseActivity().hideLongLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }

    @Override
    public void hideToast() {
        getBaseActivity().hideToast();
    }

    @Override
    public void showErrorHintDialog(String msg, View.OnClickListener rightListener) {
        getBaseActivity().showErrorHintDialog(msg,rightListener);
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        return getBaseActivity().getViewFragmentManager();
    }

    /**
     * Rx订阅在DESTROY_VIEW生命周期自动解绑
     */
    @Override
    public LifecycleTransformer bindRxRecycleEvent() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    protected AppBaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is another Activity type, and returns null while
        // detached.
        return (AppBaseActivity)getActivity();
    }

    protected T getPresenter(){
        return mBasePresenter;
    }

    @Override
    protected void setupWindowAttr(View rootView) {
        // Clears the window background and sizes the window from the root view's layout params, so
        // the root view must already have layout params here.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(rootView.getLayoutParams().width, rootView.getLayoutParams().height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause against the host activity.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * DialogFragment.show sets mDismissed to false and mShownByMe to true before committing. Here
     * they are set by reflection, and the fragment is added with commitAllowingStateLoss, which
     * does not throw after the host state is saved. If a field is missing, the stack trace is
     * printed and the add still happens.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        //通过反射设置DialogFragment的显示状态，再以commitAllowingStateLoss提交
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }

        FragmentTransaction ft = manager.beginTransaction();
        // ft.add runs as an argument, so the fragment is added while VdsAgent also receives the
        // transaction and its result.
        VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
        ft.commitAllowingStateLoss();
    }
}
