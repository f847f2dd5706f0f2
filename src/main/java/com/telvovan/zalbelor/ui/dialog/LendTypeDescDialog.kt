/*
 * Shows a dialog that describes bid types, with two tag labels shown or hidden by compliance
 * flags, and closes on OK.
 */
package com.telvovan.zalbelor.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseDlgFrag
import com.telvovan.zalbelor.utils.ComplianceConfigManager

/**
 * @description 标的类型描述
 */
class LendTypeDescDialog : AppBaseDlgFrag<Any>() {
    /**
     * The dialog has no presenter.
     */
    override fun createPresenter(): Any? {
        return null
    }

    override fun getContentViewLayoutID(): Int = R.layout.dialog_lend_type_desc

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

        // Each label is shown only when its key is enabled; otherwise GONE removes it from the
        // layout.
        if (ComplianceConfigManager.getInstance(mContext).isEnabled("package_tag_show")) {
            view!!.findViewById<TextView>(R.id.tv_package_bid_tag).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_package_bid_tag).visibility = View.GONE
        }

        if (ComplianceConfigManager.getInstance(mContext).isEnabled("xplan_tag_show")) {
            view!!.findViewById<TextView>(R.id.tv_xplan_bid_tag).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_xplan_bid_tag).visibility = View.GONE
        }


        view!!.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // Allowing state loss keeps a tap after the state is saved from throwing.
            dismissAllowingStateLoss()
        }
    }



}
