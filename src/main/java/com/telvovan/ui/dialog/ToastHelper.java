/*
 * Reuses one Toast, built from the application context, for every message, so each new message
 * replaces the text of the shared toast and is shown centered. getToast creates it lazily under
 * the class lock, and ensureToast calls getToast only while the field is still null.
 */
package com.telvovan.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastHelper {

    private static Toast toast;

    public synchronized static Toast getToast(Context context) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showToast(Context context, String message) {
        ensureToast(context);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    private static void ensureToast(Context context) {
        if (toast == null) {
            getToast(context);
        }
    }

}
