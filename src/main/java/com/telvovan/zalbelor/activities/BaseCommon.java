package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * What the older screens share: the loading dialog (built on the UI thread by BaseCommon$1,
 * cancelling it drops the pending requests) and short toasts.
 */
public class BaseCommon {

    final Activity activity;
    final Context context;
    AlertDialog loadingDialog;

    public BaseCommon(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** Shows the loading dialog, posted on handler when one is given. */
    public void showLoading(Handler handler) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (handler != null) {
            handler.post(new BaseCommon$1(this));
        } else {
            activity.runOnUiThread(new BaseCommon$1(this));
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
