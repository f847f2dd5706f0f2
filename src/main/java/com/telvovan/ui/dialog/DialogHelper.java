/*
 * Shows one shared loading dialog, and short-lived prompt dialogs, built on AlertDialog with
 * custom layouts. showProgress keeps at most one loading dialog in the static progressDialog field
 * and hands back the existing one while the field is set. dismissProgress closes that dialog and
 * clears the field; the dismiss listener also clears it when the dialog closes any other way.
 * showPrompt creates a new dialog on each call and closes it after a delay posted on a Handler.
 * Both skip dismissing when the owning activity, found by unwrapping the dialog's context, is
 * finishing.
 */
package com.telvovan.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.ui.R;

/**
 * Function Desc:脚手架显示dialog
 */
public class DialogHelper {

    /**
     * Non-null while a loading dialog is live. It is shared by every caller, so one dismissLoading
     * closes the loading dialog for all of them.
     */
    private static AlertDialog progressDialog;

    public static void showLoading(Context context) {
        showProgress(context, true, context.getResources().getString(R.string.wd_ui_loading));
    }

    public static void showLoading(Context context, boolean cancelable, String msg) {
        showProgress(context, cancelable, msg);
    }

    public static void dismissLoading() {
        dismissProgress();
    }

    /***
     * @param msg null or empty hides the message text
     */
    public static AlertDialog showProgress(Context context, boolean cancelable, String msg) {
        // A second call while a dialog is live returns that dialog unchanged, so the new
        // cancelable flag and message are ignored.
        if (progressDialog != null) {
            return progressDialog;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.wd_ui_CustomProgressDialog);
        builder.setCancelable(cancelable);
        progressDialog = builder.create();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Checked by identity, so a dismiss arriving for an older dialog does not clear a
                // newer one.
                if (progressDialog == dialog) {
                    progressDialog = null;
                }
            }
        });

        if (cancelable) {
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
        VdsAgent.showDialog(progressDialog);

        Window window = progressDialog.getWindow();
        if (window != null) {
            // The layout is swapped in after the first show(), because AlertDialog installs its
            // own content when first shown and would replace a layout set earlier.
            window.setContentView(R.layout.wd_ui_layout_dialog_progress);

            TextView txtLoading = (TextView) window.findViewById(R.id.tv_loading);
            if (TextUtils.isEmpty(msg)) {
                txtLoading.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(txtLoading, View.GONE);
            } else {
                txtLoading.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(txtLoading, View.VISIBLE);
                txtLoading.setText(msg);
            }
        } else {
            throw new RuntimeException("AlertDialog.getWindow() is Null");
        }

        progressDialog.show();
        VdsAgent.showDialog(progressDialog);

        return progressDialog;
    }

    public static void dismissProgress() {
        if (progressDialog != null &&
                progressDialog.isShowing() &&
                !getActivity(progressDialog.getContext()).isFinishing()) {
            dismissQuietly();
        }

        // Cleared even when the dialog was not dismissed, so the next showProgress builds a fresh
        // dialog.
        progressDialog = null;
    }

    private static void dismissQuietly() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // If dismiss throws, the failure is swallowed and the reference is dropped.
            progressDialog = null;
        }
    }

    public static void showPrompt(Context context, String msg, boolean cancelable, @DrawableRes int imgId, int delayTime) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.wd_ui_CustomProgressDialog);
        builder.setCancelable(cancelable);
        dialog = builder.create();

        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        VdsAgent.showDialog(dialog);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.wd_ui_layout_dialog_prompt);

            ImageView imgPrompt = (ImageView) window.findViewById(R.id.img_prompt);
            TextView txtPrompt = (TextView) window.findViewById(R.id.tv_prompt);

            imgPrompt.setImageResource(imgId);

            if (TextUtils.isEmpty(msg)) {
                txtPrompt.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(txtPrompt, View.GONE);
            } else {
                txtPrompt.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(txtPrompt, View.VISIBLE);
                txtPrompt.setText(msg);
            }
        } else {
            throw new RuntimeException("AlertDialog.getWindow() is Null");
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);

        final AlertDialog finalDialog = dialog;
        // new Handler() binds to the calling thread's Looper, so showPrompt must run on a thread
        // that has one, normally the main thread; delayTime is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have closed through a tap or the back key, and dismissing
                // is skipped while the activity is finishing; any exception from dismiss is
                // ignored.
                if (finalDialog != null &&
                        finalDialog.isShowing() &&
                        !getActivity(finalDialog.getContext()).isFinishing()) {
                    try {
                        finalDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }, delayTime);
    }


    //------------------------------------------------------------------------------
    //
    // Private
    //
    //------------------------------------------------------------------------------

    private static Activity getActivity(Context context) {
        // Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, so a
        // ContextThemeWrapper around an Activity yields that Activity. Returns null for a null
        // context or for a chain that holds no Activity.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return getActivity(wrapper.getBaseContext());
        }

        return null;
    }

}
