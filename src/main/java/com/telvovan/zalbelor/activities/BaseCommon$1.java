package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;

/**
 * Builds the shared loading dialog; it is a Runnable that takes the caller, presumably so it can
 * be posted to run on the UI thread.
 */
class BaseCommon$1 implements Runnable {

    final BaseCommon baseCommon;

    BaseCommon$1(BaseCommon caller) {
        baseCommon = caller;
    }

    @Override
    public void run() {
        baseCommon.loadingDialog = (new AlertDialog.Builder(baseCommon.context, AlertDialog.THEME_TRADITIONAL)).create();
        // Outside touches do not close it, but Back still cancels, and that runs the listener
        // below.
        baseCommon.loadingDialog.setCanceledOnTouchOutside(false);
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
