/*
 * Click handler that forwards every click to a ShineButton, running its click handling as if it
 * were tapped.
 */
package com.telvovan.zalbelor.ui.adapter

import android.view.View
import com.telvovan.zalbelor.ui.views.shinebutton.ShineButton

internal class ShineButtonClickListener(private val button: ShineButton):View.OnClickListener {
    override fun onClick(v: View?) {
        button.callOnClick()
    }
}
