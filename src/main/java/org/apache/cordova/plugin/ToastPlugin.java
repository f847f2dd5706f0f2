/*
 * Shows plain toasts, success and failure prompts, and a loading indicator for the web page
 * through the dialog helpers. Each action answers the callback once the UI request has been made;
 * a timed loading indicator answers only when it is dismissed.
 */
package org.apache.cordova.plugin;

import android.os.Handler;

import com.telvovan.ui.dialog.DialogHelper;
import com.telvovan.ui.dialog.ToastHelper;
import com.telvovan.widget.res.Drawables;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * toast logic hanlder plugin object
 */

public class ToastPlugin extends CordovaPlugin {

    /**
     * Returns false only for unknown actions; a failed argument check still returns true.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean valid = true;
        switch (action) {
            case "toast":
                if(!checkParamVaild(args, 1, callbackContext)) return true;
                ToastHelper.show(mActivity, args.getString(0));
                callbackContext.success();
                break;
            case "toastSuccess":
                if(!checkParamVaild(args, 1, callbackContext)) return true;
                DialogHelper.showPrompt(mActivity,  args.getString(0), false, Drawables.wd_ui_prompt_success, 1500);
                callbackContext.success();
                break;
            case "toastFail":
                if(!checkParamVaild(args, 1, callbackContext)) return true;
                DialogHelper.showPrompt(mActivity,  args.getString(0), false, Drawables.wd_ui_prompt_failure, 1500);
                callbackContext.success();
                break;
            case "toastLoading":
                // Expects [text, seconds, flag]; the flag is passed to showLoading as its boolean.
                // A positive seconds value schedules the dismissal, so 3 posts it 3000 ms later.
                // With 0 or less, the indicator stays until dismissLoading is called, and this
                // call's callback is never answered.
                if(!checkParamVaild(args, 3, callbackContext)) return true;
                DialogHelper.showLoading(mActivity,  args.getBoolean(2), args.getString(0));
                int delayDismiss = args.getInt(1);
                if(delayDismiss > 0) {
                    // new Handler() binds to the current thread's looper, so this branch needs a
                    // thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            callbackContext.success();
                        }
                    }, delayDismiss * 1000);
                }
                break;
            case "dismissLoading":
                DialogHelper.dismissLoading();
                callbackContext.success();
                break;
            default:
                valid = false;
                break;
        }
        return valid;
    }
}
