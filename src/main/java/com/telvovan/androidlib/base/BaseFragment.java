/*
 * Turns several fragment callbacks into two hooks: onFirstUserVisible once the view is ready, the
 * visibility hint is true and the fragment is not hidden, and onUserVisible on later showings.
 * mViewPrepared spans onActivityCreated to onDestroyView, mFirstVisibleDone records the first
 * call, and mFirstResume swallows the resume that follows it.
 */
package com.telvovan.androidlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base fragment: inflates the subclass's layout, sets up its variables and views, and tells it
 * when the user first sees it (onFirstUserVisible) and sees it again (onUserVisible), whether it
 * sits in a pager (setUserVisibleHint), is shown or hidden, or simply resumes.
 */
public abstract class BaseFragment extends RxFragment {

    protected Activity mContext;

    private boolean mViewPrepared;
    private boolean mFirstVisibleDone;
    /**
     * Never set back to true, even when the view is rebuilt.
     */
    private boolean mFirstResume = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        // Comes after initViews so the views exist when state is put back; the bundle is null on a
        // first creation and nothing is restored.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A pager page whose hint turned true before its view existed gets its first call here.
        mViewPrepared = true;
        dispatchFirstVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onActivityCreated, so it is skipped; returning later from
        // another activity, with hint true and not hidden, calls onUserVisible.
        if (mFirstResume) {
            mFirstResume = false;
        } else if (mFirstVisibleDone && getUserVisibleHint() && !isHidden()) {
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Swiping back to a page already seen calls onUserVisible only while it is resumed.
            if (mFirstVisibleDone) {
                if (isResumed()) {
                    onUserVisible();
                }
            } else {
                dispatchFirstVisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This path checks neither isResumed nor the visibility hint.
            if (mFirstVisibleDone) {
                onUserVisible();
            } else {
                dispatchFirstVisible();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks dispatchFirstVisible until onActivityCreated runs for the next view.
        mViewPrepared = false;
    }

    public boolean isFirstVisibled() {
        return mFirstVisibleDone;
    }

    /** Clearing it lets the first-visible load run again for a new view. */
    public void setFirstVisibled(boolean firstVisibled) {
        mFirstVisibleDone = firstVisibled;
    }

    private void dispatchFirstVisible() {
        // All four must hold at once: an off-screen page (hint false) or a hidden fragment waits,
        // and setting the flag before the call limits it to once.
        if (!mFirstVisibleDone && mViewPrepared && getUserVisibleHint() && !isHidden()) {
            mFirstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    /**
     * The root view made by onCreateView; throws if it is asked for before that or after
     * onDestroyView.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * findViewById on the given root, with the result cast to the type the caller wants.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewFromLayout(View rootView, int id) {
        // Unchecked cast: a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (V) rootView.findViewById(id);
    }

    protected abstract int getContentViewLayoutID();

    protected void initVariables() {
    }

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * First time the user sees this fragment; its view exists.
     */
    protected void onFirstUserVisible() {
    }

    /**
     * The user sees this fragment again after the first time.
     */
    protected void onUserVisible() {
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }
}
