/*
 * Static shortcut over DialogHelper's progress dialog, so callers show and hide the loading
 * indicator without holding a dialog reference.
 */
package com.telvovan.ui.dialog;

import android.content.Context;

/**
 * The shared loading dialog: the single progress dialog that DialogHelper holds.
 */
public class LoadingDialog {

    /**
     * Shows the progress dialog, or keeps the one already shown; an empty msg hides the text.
     */
    public static void show(Context context, boolean cancelable, String msg) {
        DialogHelper.showProgress(context, cancelable, msg);
    }

    public static void dismiss() {
        // Hides whatever progress dialog DialogHelper currently holds, whichever caller showed it.
        DialogHelper.dismissProgress();
    }
}
