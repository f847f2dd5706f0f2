/*
 * Supplies the dialog that ProgressSubscriber shows and hides around a request.
 */
package com.telvovan.base.architecture.base.subscriber;

import android.support.v7.app.AlertDialog;

public interface IProgressDialog {
    AlertDialog getDialog();
}
