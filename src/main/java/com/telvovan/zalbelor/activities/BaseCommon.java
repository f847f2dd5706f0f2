/*
 * Holds one activity's loading dialog and shows toasts for it. showLoading builds the dialog
 * through a posted ShowLoadingTask, and dismissLoading hides it and clears the reference.
 * Cancelling the dialog cancels all requests of the shared NetRequest and, on most screens, closes
 * the activity.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;

/**
 * What the older screens share: the loading dialog (built on the UI thread by ShowLoadingTask,
 * cancelling it drops the pending requests) and short toasts.
 */
public class BaseCommon {

    final Activity activity;
    final Context context;
    /**
     * Null means no dialog; it is written by ShowLoadingTask.run and cleared by dismissLoading.
     */
    AlertDialog loadingDialog;

    public BaseCommon(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** Shows the loading dialog, posted on handler when one is given. */
    public void showLoading(Handler handler) {
        // A dialog that is already showing is reused, so repeated calls do not stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (handler != null) {
            handler.post(new ShowLoadingTask(this));
        } else {
            // Without a handler, the dialog is built on the activity's UI thread.
            activity.runOnUiThread(new ShowLoadingTask(this));
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // one.
        loadingDialog = null;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the shared loading dialog; it is a Runnable that takes the caller, presumably so it can
     * be posted to run on the UI thread.
     */
    static class ShowLoadingTask implements Runnable {

        final BaseCommon baseCommon;

        ShowLoadingTask(BaseCommon caller) {
            baseCommon = caller;
        }

        @Override
        public void run() {
            // A new AlertDialog is built on each run with the traditional theme and this
            // activity's context.
            baseCommon.loadingDialog = (new AlertDialog.Builder(baseCommon.context, AlertDialog.THEME_TRADITIONAL)).create();
            // Outside touches do not close it, but Back still cancels, and that runs the listener
            // below.
            baseCommon.loadingDialog.setCanceledOnTouchOutside(false);
            // show comes before setContentView because an AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            baseCommon.loadingDialog.show();
            baseCommon.loadingDialog.setContentView(R.layout.dialog_loading);
            baseCommon.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ((TelvovanApplication) baseCommon.activity
                            .getApplication()).getAppService()
                            .cancelRequests();
                    // Cancelling drops every pending request and leaves the current screen, except the
                    // main fragment host, which stays open.
                    if (!(baseCommon.activity instanceof MainFragments)) {
                        baseCommon.activity.finish();
                    }
                }
            });
        }
    }
}
