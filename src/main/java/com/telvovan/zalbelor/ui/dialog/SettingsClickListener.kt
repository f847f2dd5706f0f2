/*
 * Opens this app's system details settings page through a "package:" URI built from the context's
 * package name, then dismisses the dialog it was clicked in.
 */
package com.telvovan.zalbelor.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class SettingsClickListener(private val context: Context) : CustomAlertDialog.OnClickListener {
    override fun onClick(dialog: Dialog) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + context.packageName)
        intent.data = uri
        context.startActivity(intent)
        dialog.dismiss()
    }

}
