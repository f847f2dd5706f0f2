/*
 * A global layout listener on the decor view compares the window's visible height with the last
 * recorded height. The first layout only records it. Later, a drop or rise beyond the threshold is
 * reported as the keyboard shown or hidden, with the change as its height. attachTo builds the
 * watcher and sets the callback.
 */
package com.telvovan.zalbelor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window to tell when the soft keyboard opens and
 * closes; the height passed is the keyboard's.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** A change in visible height smaller than this is not the keyboard (e.g. the status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // Zero means there is no baseline yet. The first layout records one and reports
                // nothing.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = height;
                    return;
                }
                // Example: a visible height of 1800 that becomes 1000 gives a change of 800, which
                // is over 200, so keyBoardShow(800) is called. Going back to 1800 gives -800, so
                // keyBoardHide(800) is called.
                int change = mVisibleHeight - height;
                if (change > MIN_KEYBOARD_HEIGHT) {
                    // The baseline moves only on a reported change, so small shifts are always
                    // measured against the last keyboard state and do not add up.
                    mVisibleHeight = height;
                    // The baseline is updated even with no listener set, so a listener set later
                    // starts from the current state.
                    if (mListener != null) {
                        mListener.keyBoardShow(change);
                    }
                } else if (-change > MIN_KEYBOARD_HEIGHT) {
                    mVisibleHeight = height;
                    if (mListener != null) {
                        mListener.keyBoardHide(-change);
                    }
                }
            }
        });
    }

    public static SoftKeyBoardListener attachTo(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.setOnSoftKeyBoardChangeListener(listener);
        return keyBoardListener;
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }
}
