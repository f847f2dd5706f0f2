/*
 * Handles a dialog button by opening the system application-details settings page for the
 * context's own package, then dismissing the dialog. The stored context must be able to start
 * activities.
 */
package com.telvovan.zalbelor.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog

internal class SettingsClickListener(private val context: Context) : CustomAlertDialog.OnClickListener {

    override fun onClick(dialog: Dialog) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse("package:" + context.packageName)
        intent.data = uri
        context.startActivity(intent)
        dialog.dismiss()
    }
}
