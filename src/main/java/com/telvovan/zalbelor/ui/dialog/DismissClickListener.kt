/*
 * Dialog button handler that only closes the dialog it is given.
 */
package com.telvovan.zalbelor.ui.dialog

import android.app.Dialog

object DismissClickListener: CustomAlertDialog.OnClickListener{
    override fun onClick(dialog: Dialog) {
        dialog.dismiss()
    }

}
