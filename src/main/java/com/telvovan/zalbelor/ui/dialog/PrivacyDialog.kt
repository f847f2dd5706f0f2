/*
 * Shows a consent dialog that cannot be cancelled, with a message whose protocol names are made
 * tappable. newInstance puts the message and protocols into arguments, initVariables reads them
 * back, and initContent renders them. The two button callbacks live only in fields, so a fragment
 * that the system recreates has null listeners, and its buttons just dismiss. Both buttons run
 * their callback and then dismiss.
 */
package com.telvovan.zalbelor.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseDlgFrag
import com.telvovan.zalbelor.model.bean.ProtocolBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.views.CSSTextView

/**
 * @Description 隐私弹窗
 */
class PrivacyDialog : AppBaseDlgFrag<Any>() {

    private var message: String = ""

    /**
     * These are not in the arguments bundle, so they do not survive recreation.
     */
    private var leftClickListener : View.OnClickListener? = null
    private var rightClickListener : View.OnClickListener? = null

    private var protocols : ArrayList<ProtocolBean>? = null
    companion object {
        fun newInstance(msg: String, protocols : ArrayList<ProtocolBean>,
                        clickListener : View.OnClickListener?,  dimssListener: View.OnClickListener?): PrivacyDialog {
            val dialog = PrivacyDialog()
            dialog.leftClickListener = clickListener
            // dimssListener is wired to the right, agree-and-continue button.
            dialog.rightClickListener = dimssListener
            val bundle = Bundle()
            bundle.putString("extra_msg", msg)
            bundle.putParcelableArrayList("extra_protocol", protocols)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.dialog_privacy

    override fun createPresenter(): Any? {
        return null
    }


    override fun setupWindowAttr(view: View) {
        super.setupWindowAttr(view)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimDefault)

        // Back press and outside touches cannot close it, so the user has to pick a button.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
    }

    override fun initVariables() {
        super.initVariables()
        // A missing argument becomes an empty message, and missing protocols stay null.
        message = arguments?.getString("extra_msg") ?: ""
        protocols = arguments?.getParcelableArrayList("extra_protocol")
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

        requireView().findViewById<TextView>(R.id.tv_Title).text = "温馨提示"

        initContent()

        requireView().findViewById<Button>(R.id.btn_Left).text = "不同意"
        requireView().findViewById<Button>(R.id.btn_Left).setOnClickListener {
            // The caller's callback runs before the dialog is dismissed.
            leftClickListener?.onClick(it)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<Button>(R.id.btn_Right).text = "同意并继续"
        requireView().findViewById<Button>(R.id.btn_Right).setOnClickListener {
            rightClickListener?.onClick(it)
            dismissAllowingStateLoss()
        }
    }

    private fun initContent() {
        // The plain message is set first, and each protocol's text is then passed to
        // addClickableSpan with the blue link colour.
        requireView().findViewById<CSSTextView>(R.id.tv_Content).text = message

        protocols?.let { data ->
            if(!data.isEmpty()) {
                for (protocolBean in data) {
                    requireView().findViewById<CSSTextView>(R.id.tv_Content).addClickableSpan(protocolBean.protocol,
                            mContext.resources.getColor(R.color.textDefaultBlueColor), object: CSSTextView.OnClickSpan {
                        override fun onClick(text: String) {
                            // A protocol with an empty or null linkedUrl does nothing when tapped.
                            if (!TextUtils.isEmpty(protocolBean.linkedUrl)) {
                                ActivityNavigator.openWebPage(mContext, protocolBean.linkedUrl)
                            }
                        }
                    })
                }
            }
        }
    }
}
