/*
 * Collects dialog settings in one IosStyleDialogParams through chained setters; show then creates
 * an IosStyleFragmentDialog, hands it that same params object and shows it through the activity's
 * support fragment manager. The builder keeps its params reference after show, so later setter
 * calls change the object the dialog holds.
 */
package com.telvovan.ui.dialog.ios;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IosStyleDialogBuilder {

    private IosStyleDialogParams params;

    public IosStyleDialogBuilder() {
        this.params = IosStyleDialogParams.create();
    }

    public IosStyleDialogBuilder setTitle(CharSequence string) {
        params.title = string;
        return this;
    }

    public IosStyleDialogBuilder setMessage(CharSequence string) {
        params.message = string;
        return this;
    }

    public IosStyleDialogBuilder setConfirmText(CharSequence string) {
        params.confirmText = string;
        return this;
    }

    public IosStyleDialogBuilder setCancelText(CharSequence string) {
        params.cancelText = string;
        // Giving a cancel text is the only builder path that turns the cancel button on, since the
        // defaults keep a single button.
        params.showCancel = true;
        return this;
    }

    public IosStyleDialogBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
        params.confirmListener = listener;
        return this;
    }

    public IosStyleDialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
        params.cancelListener = listener;
        return this;
    }

    public IosStyleFragmentDialog show(FragmentActivity activity) {
        IosStyleFragmentDialog dialog = IosStyleFragmentDialog.newInstance();
        // The dialog is not added yet at this point, so it fills its views later in
        // onActivityCreated.
        dialog.setParams(params);

        FragmentManager mgr = activity.getSupportFragmentManager();
        dialog.show(mgr, "IosStyleFragmentDialog");
        VdsAgent.showDialogFragment(dialog,mgr,"IosStyleFragmentDialog");
        return dialog;
    }
}
