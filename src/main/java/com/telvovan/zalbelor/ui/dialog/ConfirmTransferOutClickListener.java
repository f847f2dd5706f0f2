/*
 * Forwards every click on the view it is attached to into the dialog's handleClick, passing the
 * clicked view along unchanged.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.view.View;

final class ConfirmTransferOutClickListener implements View.OnClickListener {
    private final ConfirmTransferOutWithoutPsdDlg dialog;
    ConfirmTransferOutClickListener(ConfirmTransferOutWithoutPsdDlg dialog){this.dialog = dialog;}
    @Override
    public void onClick(View v) {
        dialog.handleClick(v);
    }
}
