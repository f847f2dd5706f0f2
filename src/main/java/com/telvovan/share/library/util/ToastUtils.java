/*
 * Shows toasts from a string resource or from raw text, and does nothing when the context is null
 * or the text is empty.
 */
package com.telvovan.share.library.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastUtils {

    public static void showToastResource(Context context, @StringRes int resId, boolean isShort) {
        if (context != null) {
            String content = null;
            try {
                // A failed resource lookup is swallowed; content stays null and no toast is shown.
                content = context.getString(resId);
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(content)) {
                showToast(context, content, isShort);
            }
        }
    }

    public static void showToast(Context context, String content, boolean isShort) {
        if (context != null && !TextUtils.isEmpty(content)) {
            Toast toast = Toast.makeText(context, content, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.show();
            // Each toast that is shown is also handed to VdsAgent.showToast.
            VdsAgent.showToast(toast);
        }
    }

}
