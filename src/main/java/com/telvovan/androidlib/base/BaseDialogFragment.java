/*
 * Gives dialog fragments a fixed set-up order: initVariables in onCreate, the subclass's layout
 * inflated in onCreateView, then setupWindowAttr with that root when a dialog exists, then
 * initViews. onResume fires onFirstUserVisible once per instance, guarded by a flag that is never
 * cleared.
 */
package com.telvovan.androidlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

/**
 * Base dialog fragment: inflates the subclass's layout keeping its root size, lets the subclass
 * set up the dialog window from that root, then its views.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    protected Activity mContext;

    /**
     * Set on the first onResume and never cleared, so a rebuilt view in the same instance does not
     * repeat onFirstUserVisible; only a fresh instance does.
     */
    private boolean mFirstVisibleDone;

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
        // Inflated against a throwaway parent so the root keeps the width and height of its XML.
        ViewGroup parent = container != null ? container : new FrameLayout(inflater.getContext());
        // attachToRoot is false, so the parent only builds the root's layout params and never
        // receives the view; the dialog adds the view to its own window.
        return inflater.inflate(getContentViewLayoutID(), parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog is null when the fragment is shown inline rather than as a dialog, so window
        // setup is skipped there while initViews still runs.
        if (getDialog() != null) {
            setupWindowAttr(view);
        }
        initViews(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mFirstVisibleDone) {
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
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the result is assigned, and an id not found gives null.
        return (V) rootView.findViewById(id);
    }

    protected abstract int getContentViewLayoutID();

    protected void initVariables() {
    }

    protected abstract void initViews(View contentView, Bundle savedInstanceState);

    /**
     * Sets up the dialog window; called with the inflated root before the views are set up.
     */
    protected void setupWindowAttr(View rootView) {
    }

    /**
     * First time the dialog is shown to the user.
     */
    protected void onFirstUserVisible() {
    }
}
