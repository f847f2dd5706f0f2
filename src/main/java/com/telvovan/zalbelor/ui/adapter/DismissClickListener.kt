/*
 * Click handler that closes the given dialog, dismissing even after the host's state has been
 * saved.
 */
package com.telvovan.zalbelor.ui.adapter

import android.view.View
import com.telvovan.zalbelor.ui.dialog.CustomDialog

internal class DismissClickListener(private val dialog: CustomDialog):View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
