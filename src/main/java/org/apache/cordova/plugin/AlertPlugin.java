/*
 * Handles only the alert action: it reads the message and the optional title and button text,
 * shows a non-cancelable dialog on the UI thread, and answers the page with success once the
 * button is pressed.
 */
package org.apache.cordova.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a native alert for the page: "alert" with message, title and button text; the page is
 * answered when the button is pressed.
 */
public class AlertPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (!"alert".equals(action)) {
            return false;
        }
        // When checkParamVaild rejects the arguments, the call still counts as handled, so true is
        // returned and no dialog is shown.
        if (!checkParamVaild(args, 1, callbackContext)) return true;
        final String message = args.getString(0);
        final String title = args.optString(1, "");
        // Without a third argument the button reads 确定; without a second argument the title is
        // empty.
        final String button = args.optString(2, "确定");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so Back or an outside tap cannot close it; the
                // button is the only way out, and that ensures the page's callback always gets its
                // success.
                new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callbackContext.success();
                            }
                        })
                        .show();
            }
        });
        // Returned before the button is pressed; the page's callback stays open until onClick
        // answers it.
        return true;
    }
}
