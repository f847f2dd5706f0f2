/*
 * Closes the given dialog on click; a stateless listener used for the permission dialog's left
 * button.
 */
package com.telvovan.zalbelor.ui.activity

import android.app.Dialog

import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog

internal object DismissClickListener : CustomAlertDialog.OnClickListener {

    override fun onClick(dialog: Dialog) {
        dialog.dismiss()
    }
}
