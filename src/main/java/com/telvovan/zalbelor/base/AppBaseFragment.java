/*
 * The presenter is created and attached, and the skin level recorded, before super.onViewCreated;
 * the presenter is detached in onDestroyView, where the host spinner is hidden too. The stored
 * skin level is rechecked on every resume and when the fragment first becomes visible to the user,
 * and themeSkinChanged runs only when the level differs. Visibility and hidden changes are
 * reported to the Tracker singleton, and Rx subscriptions end at DESTROY_VIEW.
 */
package com.telvovan.zalbelor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.androidlib.base.BaseFragment;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.lib.tracker.lifecycle.ITrackerHelper;
import com.telvovan.lib.tracker.lifecycle.ITrackerIgnore;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.Map;

/**
 * Base fragment. It mirrors AppBaseActivity, forwarding UI calls to the host activity. The
 * forwards check for null, so calls after detach are dropped.
 */
public abstract class AppBaseFragment<T> extends BaseFragment implements ITrackerHelper,ITrackerIgnore,IBaseView {

    /**
     * Skin level last seen by this fragment; set in onViewCreated and updated by themeSkinChange.
     */
    protected int mUsingThemeSkinLevel;

    private T mBasePresenter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Done before super.onViewCreated, so the base setup already sees the presenter and the
        // skin level.
        mBasePresenter = createPresenter();
        if (mBasePresenter != null && mBasePresenter instanceof BasePresenter)
            ((BasePresenter) mBasePresenter).attachView(this);
        mUsingThemeSkinLevel = AppPreferences.getInstance(mContext).getUserThemeSkin();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mBasePresenter != null && mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).detachView();
            mBasePresenter = null;
        }
        super.onDestroyView();
        // Runs after the view is torn down; when the fragment is already detached it does nothing
        // and returns false.
        hideLoadingDialog();
    }

    /**
     * 创建presenter的方法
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
     * fragment的loading dialog功能需要调用Activity的
     */
    @Override
    public void showLoadingDialog(String msg) {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showLoadingDialog(msg);
    }

    @Override
    public boolean hideLoadingDialog() {
        AppBaseActivity activity = getBaseActivity();
        // False when the fragment has no host activity.
        if (activity != null)
            return activity.hideLoadingDialog();
        else
            return false;
    }


    @Override
    public void showLongLoadingDialog(String msg) {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showLongLoadingDialog(msg);
    }

    @Override
    public boolean hideLongLoadingDialog() {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            return activity.hideLongLoadingDialog();
        else
            return false;
    }

    @Override
    public void showToast(String msg) {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showToast(msg);
    }

    @Override
    public void hideToast() {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.hideToast();
    }

    @Override
    public void showErrorHintDialog(String msg, View.OnClickListener rightListener) {
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showErrorHintDialog(msg,rightListener);
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        // Returns this fragment's child FragmentManager, not the activity's.
        AppBaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.getViewFragmentManager();
        return getChildFragmentManager();
    }

    /**
     * Rx订阅在DESTROY_VIEW生命周期自动解绑
     */
    @Override
    public LifecycleTransformer bindRxRecycleEvent() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    protected AppBaseActivity getBaseActivity() {
        // Null while detached; throws ClassCastException if the host is not an AppBaseActivity.
        return (AppBaseActivity) getActivity();
    }

    protected T getPresenter(){
        return mBasePresenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Example: the view is created at level 1 and the user switches to level 2 elsewhere; on
        // the next resume themeSkinChange sees 2, stores it and calls themeSkinChanged(2) once.
        themeSkinChange();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Repeats the skin check when the fragment first becomes visible to the user; with no
        // change it does nothing.
        themeSkinChange();
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Tracker defaults: no properties, no name, and the fragment is not ignored.
        return null;
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        return null;
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    /**
     * 通知Tracker fragment对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports each visibility hint for this fragment to the Tracker singleton.
        Tracker.instance.onFragmentShown(this, isVisibleToUser);
    }

    /**
     * 通知Tracker fragment是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports each hide or show of this fragment to the Tracker singleton.
        Tracker.instance.onFragmentHidden(this, hidden);
    }



    /**
     * Reads the preference on each call; an equal level skips the hook, so repeated resumes at one
     * level cost only the read.
     */
    private void themeSkinChange() {
        int newSkinLevel = AppPreferences.getInstance(mContext).getUserThemeSkin();
        if (newSkinLevel != mUsingThemeSkinLevel) {
            mUsingThemeSkinLevel = newSkinLevel;
            themeSkinChanged(mUsingThemeSkinLevel);
        }
    }

    /**
     * themeSkinChange stores the new level before calling this, so the base body repeats that
     * assignment; subclasses override it to react to a skin change.
     */
    public void themeSkinChanged(int newSkinLevel) {
        mUsingThemeSkinLevel = newSkinLevel;
    }
}
